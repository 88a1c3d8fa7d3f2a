/*
 * Stand-in server (see StandInServer): the babytracker program's community search
 * (com.evnotra.babytracker.api.BabyTrackerApi.fetchSearch, entity SearchAllEntity), answered from
 * what the server holds: the posts published through BabyTrackerContentEndpoints and the users
 * registered, those whose text holds the keyword, a page at a time.
 * type: the search page's tab, 0 all, 1 posts (动态), 2 users, 3 stories, 4 topics, 5 questions;
 * stories, topics and questions are those the editors put up (Store.trackerSearchStories, trackerSearchTopics,
 * trackerSearchQuestions) whose title, name or content holds the keyword. Refusal: 110 no keyword.
 */
package standin.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class TrackerSearchEndpoints {

    private TrackerSearchEndpoints() {
    }

    static void register(final StandInServer server) {
        final Store store = server.store;
        server.on("/trackerapi/yunji/restful/search.json", new StandInServer.Endpoint() {
            @Override
            public Object answer(StandInServer.Call call) {
                String keyword = call.param("query");
                if (keyword.isEmpty()) {
                    return StandInServer.error(AccountEndpoints.EMPTY_FIELD, "请输入关键词");
                }
                String type = call.param("type");
                int page = number(call, "page", 1);
                int limit = number(call, "limit", 20);
                List<Object> words = Collections.<Object>singletonList(keyword);

                List<Map<String, Object>> posts = new ArrayList<>();
                for (Map<String, Object> thread : store.trackerThreads.values()) {
                    if (holds(thread.get("subject"), keyword) || holds(thread.get("message"), keyword)) {
                        Map<String, Object> item = new LinkedHashMap<>();
                        item.put("view_type", 1);
                        item.put("uid", thread.get("authorid"));
                        item.put("username", thread.get("author"));
                        item.put("subject", thread.get("subject"));
                        item.put("content", thread.get("message"));
                        item.put("url", call.serverUrl + "/trackerapi/yunji/feeds/" + thread.get("tid"));
                        item.put("words", words);
                        posts.add(0, item);
                    }
                }
                List<Map<String, Object>> users = new ArrayList<>();
                for (Store.Account account : store.accounts.values()) {
                    if (holds(account.username, keyword)) {
                        Map<String, Object> item = new LinkedHashMap<>();
                        item.put("view_type", 2);
                        item.put("uid", account.uid);
                        item.put("username", account.username);
                        item.put("avatar", "");
                        item.put("is_admin", 0);
                        item.put("words", words);
                        users.add(item);
                    }
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("dt_list", type.equals("0") || type.equals("1") ? page(posts, page, limit) : new ArrayList<>());
                data.put("user_list", type.equals("0") || type.equals("2") ? page(users, page, limit) : new ArrayList<>());
                data.put("tape_list", type.equals("0") || type.equals("3") ? page(found(store.trackerSearchStories, 3, keyword), page, limit) : new ArrayList<>());
                data.put("topic_list", type.equals("0") || type.equals("4") ? page(found(store.trackerSearchTopics, 4, keyword), page, limit) : new ArrayList<>());
                data.put("ask_list", type.equals("0") || type.equals("5") ? page(found(store.trackerSearchQuestions, 5, keyword), page, limit) : new ArrayList<>());
                return StandInServer.ok(data);
            }
        });
    }

    /** The editors' items whose title, name or content holds the keyword, as items of the tab viewType. */
    private static List<Map<String, Object>> found(List<Map<String, Object>> items, int viewType, String keyword) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> item : items) {
            if (holds(item.get("title"), keyword) || holds(item.get("name"), keyword) || holds(item.get("content"), keyword)) {
                Map<String, Object> copy = new LinkedHashMap<>(item);
                copy.put("view_type", viewType);
                copy.put("words", Collections.<Object>singletonList(keyword));
                found.add(copy);
            }
        }
        return found;
    }

    private static boolean holds(Object text, String keyword) {
        return text != null && text.toString().toLowerCase().contains(keyword.toLowerCase());
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> all, int page, int limit) {
        int from = Math.min(all.size(), Math.max(0, (page - 1) * limit));
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + limit)));
    }

    private static int number(StandInServer.Call call, String name, int otherwise) {
        String value = call.param(name);
        return value.matches("-?\\d+") ? Integer.parseInt(value) : otherwise;
    }
}
