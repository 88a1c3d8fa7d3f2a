/*
 * Robolectric tests that seed threads and essence records into the store behind StandInServer,
 * open the board list or the all-essence list, and check what the ListView inside
 * OvulationPullDownView shows. Each test signs in with CommunityUser, posts through it, and then
 * polls the adapter with Screens.idleUntil, because rows arrive after the screen is set up. The
 * store is shared by every test in the run, so tests find their own threads by tid or subject
 * rather than by position. Tests that pin threads or add essences remove them again so other
 * boards' lists stay as those tests expect. The tids, essences and firstEssence helpers skip
 * adapter items that are not thread or essence entries, such as headers and the footer.
 */
package com.evnotra.crazy.community;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.communitys.AllEssencePostListActivity;
import com.evnotra.crazy.communitys.CommunityPostDetailActivity;
import com.evnotra.crazy.communitys.CommunityPostListActivity;
import com.evnotra.crazy.communitys.CommunityThreadListParcelable;
import com.evnotra.crazy.entity.EssencePost;
import com.evnotra.crazy.views.OvulationPullDownView;
import com.evnotra.crazy.FreshPreferences;
import com.evnotra.testing.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import standin.server.CrazyCommunityEndpoints;
import standin.server.CrazyEditorialEndpoints;
import standin.server.StandInServer;
import standin.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A board's post list shows the posts sent to it, under the board's name, and its essence threads; a tapped post opens. */
@RunWith(RobolectricTestRunner.class)
public class PostListTest {

    @Rule
    public final FreshPreferences preferences = new FreshPreferences();

    static {
        // Runs once when the class loads, so the server is up before the first test or rule
        // touches it.
        StandInServer.start();
    }

    @Test
    public void boardListsItsPosts() throws Exception {
        Store.Account me = CommunityUser.logIn(RuntimeEnvironment.getApplication());
        // CommunityUser.thread returns the new thread's tid, and the code below treats the threads
        // list at index tid - 1 as that thread's record.
        int tid = CommunityUser.thread(me, "三十五岁备孕心得", "坚持运动");
        // The record is changed while holding the store's monitor, so the edit does not interleave
        // with other code that synchronizes on the store.
        synchronized (StandInServer.start().store) {
            CrazyCommunityEndpoints.threads(StandInServer.start()).get(tid - 1).put("views", 12);
        }
        // Both records share tid 9000 and the test's board fid, so both must appear in this
        // board's essence row.
        for (String subject : new String[]{"精华一", "精华二"}) {   // an editor's essence threads of the board
            Map<String, Object> essence = new HashMap<>();
            essence.put("fid", CommunityUser.FID);
            essence.put("tid", 9000);
            essence.put("subject", subject);
            essence.put("author", "编辑");
            essence.put("views", 2);
            CrazyEditorialEndpoints.essences(StandInServer.start()).add(essence);
        }
        // The list is opened only after all the seeding above, so its first load already sees the
        // views count and both essences.
        CommunityPostListActivity list = openBoard();
        ListView posts = ((OvulationPullDownView) list.findViewById(R.id.community_list)).getListView();
        // A one-element array lets the lambda record the found position, because a lambda may only
        // capture effectively final locals.
        int[] at = {-1};
        assertTrue(Screens.idleUntil(() -> {
            // The adapter is null until the first load, so the null check keeps the poll from
            // failing while the list is still empty.
            for (int i = 0; posts.getAdapter() != null && i < posts.getAdapter().getCount(); i++) {
                Object item = posts.getAdapter().getItem(i);
                if (item instanceof CommunityThreadListParcelable
                        && "三十五岁备孕心得".equals(((CommunityThreadListParcelable) item).getSubject())) {
                    at[0] = i;
                    return true;
                }
            }
            return false;
        }, 5000));
        assertTrue(Screens.texts(list).contains("好孕交流"));
        // Passing null as convertView builds a fresh row for that position, so the check works
        // even when the row is off screen.
        View post = posts.getAdapter().getView(at[0], null, posts); // its views and replies, counted
        assertEquals("12", ((TextView) post.findViewById(R.id.community_listview_item_looktimes)).getText().toString());
        // Nobody has replied to the new thread, so the reply count is 0, while the views count is
        // the 12 set above.
        assertEquals("0", ((TextView) post.findViewById(R.id.community_listview_item_feedback)).getText().toString());
        View essences = null;   // the essence row holds both threads in their boxes
        // The loop stops at the first row that has an rl_post_2 box, which is the essence row. The
        // later lookups fail with a NullPointerException if no such row exists.
        for (int i = 0; essences == null && i < posts.getAdapter().getCount(); i++) {
            View row = posts.getAdapter().getView(i, null, posts);
            essences = row.findViewById(R.id.rl_post_2) != null ? row : null;
        }
        // The second essence added, 精华二, is expected in the second box, so the boxes follow the
        // order the records were added in.
        assertEquals("精华二", ((TextView) essences.findViewById(R.id.rl_post_2).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("2", ((TextView) essences.findViewById(R.id.rl_post_2).findViewById(R.id.tv_readcount)).getText().toString());
    }

    @Test
    public void loadMoreAddsNewRowsOnly() throws Exception {
        Store.Account me = CommunityUser.logIn(RuntimeEnvironment.getApplication());
        int tid = CommunityUser.thread(me, "翻页之前的帖子", "内容");
        CommunityPostListActivity list = openBoard();
        ListView posts = ((OvulationPullDownView) list.findViewById(R.id.community_list)).getListView();
        assertTrue(Screens.idleUntil(() -> tids(posts).contains(tid), 5000));
        // The count before loading more is the lower bound that the check after the tap holds the
        // list to.
        int shown = tids(posts).size();
        // the footer she taps: 点击加载更多
        TextView more = (TextView) ((ViewGroup) posts.getAdapter().getView(posts.getAdapter().getCount() - 1, null, posts)).getChildAt(0);
        more.performClick();
        // The wait ends once the footer no longer reads 正在加载... (loading), which means the page
        // request has finished, whether or not it brought rows.
        assertTrue(Screens.idleUntil(() -> !"正在加载...".equals(more.getText().toString()), 5000));
        List<Integer> tids = tids(posts);
        // A HashSet as large as the list means no tid appears twice, so the page's rows were added
        // without repeating rows already shown. On failure the message prints the tids.
        assertTrue(tids.toString(), tids.size() >= shown && new HashSet<>(tids).size() == tids.size());
    }

    @Test
    public void scrolledToTheFootLoadsTheNextPage() throws Exception {
        Store.Account me = CommunityUser.logIn(RuntimeEnvironment.getApplication());
        // This thread is created before the 20 others, so with 20 newer threads it falls outside
        // the first page and shows only after the next page loads.
        int oldest = CommunityUser.thread(me, "第二页的帖子", "内容");
        for (int i = 1; i <= 20; i++) {   // a first page of 20 newer ones
            CommunityUser.thread(me, "第一页的帖子" + i, "内容");
        }
        CommunityPostListActivity list = openBoard();
        ListView posts = ((OvulationPullDownView) list.findViewById(R.id.community_list)).getListView();
        assertTrue(Screens.idleUntil(() -> tids(posts).size() >= 20, 5000));
        // Each pass is one swipe. The loop gives up after 40 swipes, and the assert below then
        // reports the failure.
        for (int i = 0; i < 40 && !tids(posts).contains(oldest); i++) {   // her finger draws the list up to its foot
            // The swipe starts at the list's horizontal middle, 10 pixels above its bottom edge.
            float x = posts.getWidth() / 2f, y = posts.getHeight() - 10;
            long now = SystemClock.uptimeMillis();
            posts.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            // The loop runs 13 times (moved 0, 20, … 240), so each swipe drags the finger 260
            // pixels up, with event times 10 ms apart.
            for (int moved = 0; moved < 250; moved += 20) {
                posts.dispatchTouchEvent(MotionEvent.obtain(now, now += 10, MotionEvent.ACTION_MOVE, x, y -= 20, 0));
            }
            // The finger lifts 1000 ms after the down event, at the last moved point.
            posts.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, x, y, 0));
            // The wait is short and its result is ignored, because the loop condition checks for
            // the thread again before the next swipe.
            Screens.idleUntil(() -> tids(posts).contains(oldest), 300);
        }
        assertTrue(tids(posts).contains(oldest));
    }

    /** The board's post list, as the community page opens it. */
    private static CommunityPostListActivity openBoard() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommunityPostListActivity.class);
        intent.putExtra("fid", CommunityUser.FID);
        // setup() drives the activity through create, start, resume and visible, so the list
        // starts its first load here.
        return Robolectric.buildActivity(CommunityPostListActivity.class, intent).setup().get();
    }

    /** The threads (tid) the list shows, in its order. */
    private static List<Integer> tids(ListView posts) {
        List<Integer> tids = new ArrayList<>();
        // The list restarts from the adapter on every call, so it reflects whatever the latest
        // load put there.
        for (int i = 0; posts.getAdapter() != null && i < posts.getAdapter().getCount(); i++) {
            if (posts.getAdapter().getItem(i) instanceof CommunityThreadListParcelable) {
                tids.add(((CommunityThreadListParcelable) posts.getAdapter().getItem(i)).getTid());
            }
        }
        return tids;
    }

    @Test
    public void tappedPostOpens() throws Exception {
        Store.Account me = CommunityUser.logIn(RuntimeEnvironment.getApplication());
        int tid = CommunityUser.thread(me, "打卡第一天", "今天测了体温");
        CommunityPostListActivity list = openBoard();
        ListView posts = ((OvulationPullDownView) list.findViewById(R.id.community_list)).getListView();
        // The position stays -1 until the post's row is found, and the return condition below
        // keeps waiting until then.
        int[] at = {-1};   // the list position of the post's row
        assertTrue(Screens.idleUntil(() -> {
            for (int i = 0; posts.getAdapter() != null && i < posts.getAdapter().getCount(); i++) {
                Object item = posts.getAdapter().getItem(i);
                if (item instanceof CommunityThreadListParcelable && ((CommunityThreadListParcelable) item).getTid() == tid) {
                    at[0] = i;
                    // The wait runs again if the row is not yet laid out, so the selection is set
                    // on each pass until the row is on screen.
                    posts.setSelection(i);   // scrolled to, under the threads other tests posted
                }
            }
            // getChildAt takes an index among the visible children, so the adapter position minus
            // the first visible position gives the child. It returns null while that row is not
            // laid out.
            return at[0] >= 0 && posts.getChildAt(at[0] - posts.getFirstVisiblePosition()) != null;
        }, 5000));
        View row = posts.getChildAt(at[0] - posts.getFirstVisiblePosition());
        // The tap lands at the centre of the row, using the row's position inside the ListView.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        posts.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and an up at the same point 50 ms apart make a tap, which the list handles as a
        // click on that row.
        posts.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity below
        // still returns it.
        Screens.idleUntil(() -> shadowOf(list).peekNextStartedActivity() != null, 2000);
        Intent next = shadowOf(list).getNextStartedActivity();
        // Comparing a null-safe class name gives a readable assertion failure when no activity
        // started, instead of a NullPointerException.
        assertEquals(CommunityPostDetailActivity.class.getName(), next == null ? null : next.getComponent().getClassName());
        assertEquals(tid, next.getIntExtra(CommunityPostDetailActivity.TID, 0));
    }

    @Test
    public void severalThreadsShowOnTheScreen() throws Exception {
        Store.Account me = CommunityUser.logIn(RuntimeEnvironment.getApplication());
        for (String subject : new String[]{"第一帖", "第二帖", "第三帖"}) {
            CommunityUser.thread(me, subject, "内容");
        }
        CommunityPostListActivity list = openBoard();
        ListView posts = ((OvulationPullDownView) list.findViewById(R.id.community_list)).getListView();
        // Three threads are posted, but the test asks only that at least two title rows are
        // counted by Screens.wholeRows.
        assertTrue(Screens.idleUntil(() -> Screens.wholeRows(posts, R.id.community_listview_item_title) >= 2, 5000));
    }

    @Test
    public void severalPinnedThreadsShowOnTheScreen() throws Exception {
        Store.Account me = CommunityUser.logIn(RuntimeEnvironment.getApplication());
        List<Map<String, Object>> pinned = new ArrayList<>();
        for (String subject : new String[]{"置顶一", "置顶二", "置顶三"}) {
            // Each subject's record is fetched by the tid that CommunityUser.thread returns, at
            // index tid - 1, so the loop posts and collects in one step.
            pinned.add(CrazyCommunityEndpoints.threads(StandInServer.start()).get(CommunityUser.thread(me, subject, "内容") - 1));
        }
        synchronized (StandInServer.start().store) {
            // A displayorder of 1 is what this test sets to make the board list show the threads
            // with the pinned label checked below.
            pinned.forEach(thread -> thread.put("displayorder", 1));
        }
        CommunityPostListActivity list = openBoard();
        ListView posts = ((OvulationPullDownView) list.findViewById(R.id.community_list)).getListView();
        // The rows are counted by community_list_stick_text, the view that only pinned rows are
        // looked up by.
        assertTrue(Screens.idleUntil(() -> Screens.wholeRows(posts, R.id.community_list_stick_text) >= 2, 5000));
        synchronized (StandInServer.start().store) {   // the other tests' boards have none pinned
            pinned.forEach(thread -> thread.remove("displayorder"));
        }
    }

    @Test
    public void essenceSortReordersTheList() throws Exception {
        Store.Account me = CommunityUser.logIn(RuntimeEnvironment.getApplication());
        CommunityUser.thread(me, "精华旁的帖子", "内容");
        List<Map<String, Object>> mine = new ArrayList<>();
        // Each entry holds tid, subject, views and lastpost. The first has the larger lastpost and
        // is expected to lead by default, while the second leads by views (999 against 1).
        for (Object[] e : new Object[][]{{9101, "刚有人回复的精华", 1, 1900000000}, {9102, "看的人最多的精华", 999, 1}}) {
            Map<String, Object> essence = new HashMap<>();
            essence.put("fid", CommunityUser.FID);
            essence.put("tid", e[0]);
            essence.put("subject", e[1]);
            essence.put("author", "编辑");
            essence.put("views", e[2]);
            essence.put("lastpost", e[3]);
            mine.add(essence);
        }
        // These records are added to the same essence list every test reads, and they are removed
        // again at the end.
        CrazyEditorialEndpoints.essences(StandInServer.start()).addAll(mine);
        CommunityPostListActivity board = openBoard();
        ListView boardPosts = ((OvulationPullDownView) board.findViewById(R.id.community_list)).getListView();
        View[] all = {null};   // 全部精华
        assertTrue(Screens.idleUntil(() -> {
            // The loop stops at the first row that has the tv_all1 view, which opens the
            // all-essence list.
            for (int i = 0; all[0] == null && boardPosts.getAdapter() != null && i < boardPosts.getAdapter().getCount(); i++) {
                all[0] = boardPosts.getAdapter().getView(i, null, boardPosts).findViewById(R.id.tv_all1);
            }
            return all[0] != null;
        }, 5000));
        all[0].performClick();
        // The all-essence screen is built from the intent the board started, so it gets the same
        // extras the board passed.
        AllEssencePostListActivity list = Robolectric.buildActivity(AllEssencePostListActivity.class,
                shadowOf(board).getNextStartedActivity()).setup().get();
        ListView posts = ((OvulationPullDownView) list.findViewById(R.id.community_list)).getListView();
        assertTrue(Screens.idleUntil(() -> "刚有人回复的精华".equals(firstEssence(posts)), 5000));
        list.findViewById(R.id.btn_title_right).performClick();   // 排序
        // The sort button opens a popup, and the option labelled 最多浏览 (most viewed) is found in
        // the latest popup window's content.
        Screens.find(shadowOf(list.getApplication()).getLatestPopupWindow().getContentView(), "最多浏览").performClick();
        // After the sort, the essence with 999 views must come first, ahead of the one with the
        // larger lastpost.
        assertTrue(Screens.idleUntil(() -> "看的人最多的精华".equals(firstEssence(posts)), 5000));
        synchronized (StandInServer.start().store) {   // the other tests' boards have only their own
            CrazyEditorialEndpoints.essences(StandInServer.start()).removeAll(mine);
        }
    }

    @Test
    public void essenceListPulledDownShowsEachThreadOnce() throws Exception {
        CommunityUser.logIn(RuntimeEnvironment.getApplication());
        List<Map<String, Object>> mine = new ArrayList<>();
        for (String subject : new String[]{"下拉前的精华一", "下拉前的精华二"}) {
            Map<String, Object> essence = new HashMap<>();
            // The fid is used by no other test, so only these two essences can appear in this
            // list.
            essence.put("fid", 7301);   // a board of its own
            // The tid is taken before the record is added, so the two essences get 9301 and 9302.
            essence.put("tid", 9301 + mine.size());
            essence.put("subject", subject);
            essence.put("author", "编辑");
            mine.add(essence);
        }
        CrazyEditorialEndpoints.essences(StandInServer.start()).addAll(mine);
        // The all-essence screen reads its board from the extra_data extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllEssencePostListActivity.class).putExtra("extra_data", 7301);
        AllEssencePostListActivity list = Robolectric.buildActivity(AllEssencePostListActivity.class, intent).setup().get();
        OvulationPullDownView pull = list.findViewById(R.id.community_list);
        ListView posts = pull.getListView();
        assertTrue(Screens.idleUntil(() -> essences(posts).size() == 2, 5000));
        // The current adapter is kept so the wait below can tell when the refresh has set a new
        // one.
        Object before = posts.getAdapter();
        pull.refreshView();   // she pulls the list down
        // A new adapter object shows that the pulled-down reload has finished.
        assertTrue(Screens.idleUntil(() -> posts.getAdapter() != before, 5000));
        // Exactly the same two subjects, in order, mean the reload replaced the rows instead of
        // appending the same threads again.
        assertEquals(Arrays.asList("下拉前的精华一", "下拉前的精华二"), essences(posts));
        synchronized (StandInServer.start().store) {
            CrazyEditorialEndpoints.essences(StandInServer.start()).removeAll(mine);
        }
    }

    /** The subjects of the essence threads the list shows, in its order. */
    private static List<String> essences(ListView posts) {
        // Items that are not EssencePost entries are skipped, so the result holds only essence
        // subjects.
        List<String> subjects = new ArrayList<>();
        for (int i = 0; posts.getAdapter() != null && i < posts.getAdapter().getCount(); i++) {
            if (posts.getAdapter().getItem(i) instanceof EssencePost) {
                subjects.add(((EssencePost) posts.getAdapter().getItem(i)).subject);
            }
        }
        return subjects;
    }

    /** The subject of the essence list's first thread, or null. */
    private static String firstEssence(ListView posts) {
        // The loop returns at the first EssencePost. It returns null both when the adapter is null
        // and when no essence has loaded yet.
        for (int i = 0; posts.getAdapter() != null && i < posts.getAdapter().getCount(); i++) {
            if (posts.getAdapter().getItem(i) instanceof EssencePost) {
                return ((EssencePost) posts.getAdapter().getItem(i)).subject;
            }
        }
        return null;
    }
}
