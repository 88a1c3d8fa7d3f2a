package com.evnotra.babytracker.ui.post;

import static com.evnotra.testing.Screens.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.TrackerApplication;
import com.evnotra.babytracker.entity.PostDetail;
import com.evnotra.babytracker.ui.TrackerUser;
import com.evnotra.babytracker.ui.other.CommonActivity;
import com.evnotra.babytracker.ui.post.detail.fragment.PostDetailFragment;
import com.evnotra.babytracker.ui.post.detail.fragment.PostReplyDetailFragment;
import com.evnotra.testing.Screens;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.server.StandInServer;
import standin.server.Store;
import standin.server.TrackerEditorialEndpoints;

/** From the community tab, publish a post, see it opened with when it was written, reply to it; report another's post; under her own new post, one box of posts she may like. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TrackerApplication.class)
public class CommunityPostTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    @After
    public void logOut() {
        TrackerUser.logOut();
    }

    @Test
    public void publishPostThenReply() throws Exception {
        Store.Account user = TrackerUser.logIn("13800000076");
        // her due date as her data keeps it: today she is 20 weeks and 3 days pregnant
        Map<String, Object> profile = new HashMap<>();
        profile.put("duedate", String.valueOf(System.currentTimeMillis() / 1000 + (280 - 143) * 86400L));
        StandInServer.start().store.trackerProfiles.put(user.uid, profile);
        Activity detail = publish("第一次发帖说说孕期", "今天胎动很多，宝宝很活泼");
        // the post's text in the detail's header
        ViewGroup text = detail.findViewById(R.id.ll_post_main);
        assertTrue(Screens.idleUntil(() -> text.getChildCount() > 0, 10000));
        assertEquals("今天胎动很多，宝宝很活泼", ((TextView) text.getChildAt(0)).getText().toString());
        // written when: the day, and her week of pregnancy then
        String written = ((TextView) detail.findViewById(R.id.tv_time)).getText().toString();
        assertTrue(written, written.startsWith("写于 ") && written.endsWith(" 孕20周3天"));
        // like and keep the post: opened again, it shows both from the server
        detail.findViewById(R.id.iv_like).performClick();
        assertTrue(Screens.idleUntil(() -> detail.findViewById(R.id.iv_like).isSelected(), 10000));
        detail.findViewById(R.id.iv_collect).performClick();
        assertTrue(Screens.idleUntil(() -> detail.findViewById(R.id.iv_collect).isSelected(), 10000));
        Activity again = Robolectric.buildActivity(detail.getClass(), detail.getIntent()).setup().get();
        assertTrue(Screens.idleUntil(() -> again.findViewById(R.id.iv_like).isSelected() && again.findViewById(R.id.iv_collect).isSelected(), 10000));
        assertEquals("1", ((TextView) again.findViewById(R.id.tv_like_num)).getText().toString());

        ((EditText) detail.findViewById(R.id.et_reply)).setText("恭喜恭喜");
        detail.findViewById(R.id.tv_send).performClick();
        // the server kept the reply as a new floor of the post, and its page opens
        assertTrue(Screens.idleUntil(() -> shadowOf(detail).peekNextStartedActivity() != null, 10000));
        Intent floor = shadowOf(detail).getNextStartedActivity();
        assertEquals(PostReplyDetailFragment.class, floor.getSerializableExtra("CommonActivity"));
        assertEquals(detail.getIntent().getIntExtra("tid", 0), floor.getIntExtra("tid", -1));
        assertTrue(floor.getIntExtra("pid", 0) > 0);
        // the reply's own page loads the floor from the server
        Activity reply = Robolectric.buildActivity(CommonActivity.class, floor).setup().get();
        ListView floors = reply.findViewById(R.id.lv);
        assertTrue(Screens.idleUntil(() -> floors.getAdapter().getCount() > 0, 10000));
        assertEquals(floor.getIntExtra("pid", 0), ((PostDetail.DataEntity) floors.getAdapter().getItem(0)).getPid());
        // the floor, as tall as its content, shows its text on the first screen
        assertTrue(Screens.idleUntil(() -> find(floors, "恭喜恭喜") != null, 3000));
        View said = find(floors, "恭喜恭喜");
        int[] at = new int[2];
        int[] list = new int[2];
        said.getLocationInWindow(at);
        floors.getLocationInWindow(list);
        assertTrue(at[1] + said.getHeight() <= list[1] + floors.getHeight());
    }

    @Test
    public void reportAnotherMothersPost() throws Exception {
        // a post of another user, kept by the server
        Store store = StandInServer.start().store;
        Store.Account author = store.newAccount();
        HttpURLConnection put = (HttpURLConnection) new URL(System.getProperty(StandInServer.SERVER_PROPERTY)
                + "/common/bbs2/thread_add.json?fid=1&subject=s&message=m&access_token=" + store.login(author)).openConnection();
        put.setRequestMethod("PUT");
        String tid = new Gson().fromJson(new InputStreamReader(put.getInputStream(), "UTF-8"), JsonObject.class)
                .getAsJsonObject("data").get("tid").getAsString();

        TrackerUser.logIn("13800000077");
        Activity detail = Robolectric.buildActivity(CommonActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                CommonActivity.class).putExtra("tid", Integer.parseInt(tid))
                .putExtra("CommonActivity", PostDetailFragment.class)).setup().get();
        ViewGroup text = detail.findViewById(R.id.ll_post_main);
        assertTrue(Screens.idleUntil(() -> text.getChildCount() > 0, 10000));
        detail.findViewById(R.id.ib_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : ((FragmentActivity) detail).getSupportFragmentManager().getFragments()) {
            View report = find(f.getView(), "举报");
            if (report != null) {
                report.performClick();
            }
        }

        Activity report = TrackerUser.next(detail);
        assertEquals(1, java.util.Collections.frequency(Screens.texts(report), "返回")); // no second back that does nothing
        ListView reasons = report.findViewById(R.id.listview);
        reasons.performItemClick(reasons.getChildAt(1), 1, 1);
        assertTrue(((android.widget.CheckedTextView) reasons.getChildAt(1).findViewById(R.id.ctv_reason)).isChecked());
        report.findViewById(R.id.tv_right).performClick();
        // the server kept the report: the screen closes on its success only
        assertTrue(Screens.idleUntil(report::isFinishing, 10000));
    }

    @Test
    public void ownNewPostShowsOneGuessYouLike() throws Exception {
        // three of the forum's best threads, as an editor put them up
        List<Map<String, Object>> best = TrackerEditorialEndpoints.of(StandInServer.start()).bestThreads;
        best.clear();
        for (String subject : new String[] {"猜你喜欢之一：孕吐", "猜你喜欢之二：胎教", "猜你喜欢之三：待产包"}) {
            Map<String, Object> thread = new HashMap<>();
            thread.put("tid", 7800 + best.size());
            thread.put("subject", subject);
            thread.put("author", "编辑");
            best.add(thread);
        }
        TrackerUser.logIn("13800076010");
        // her own post with no reply yet: one box of the three threads under it, also after the authors load
        Activity detail = publish("新帖发出还没有人回", "有没有同月份的妈妈");
        assertTrue(Screens.idleUntil(() -> Screens.texts(detail).contains("猜你喜欢之三：待产包"), 10000));
        Screens.idleUntil(() -> Collections.frequency(Screens.texts(detail), "猜你喜欢之一：孕吐") > 1, 3000);
        assertEquals(1, Collections.frequency(Screens.texts(detail), "猜你喜欢之一：孕吐"));
        assertEquals(1, ((ViewGroup) detail.findViewById(R.id.fl_guess_youlike_space)).getChildCount());
    }

    @Test
    public void bestAnswerStaysAfterHerReply() throws Exception {
        Store store = StandInServer.start().store;
        Store.Account user = TrackerUser.logIn("13800076011");
        Activity detail = publish("孕晚期晚上睡不好怎么办", "到了孕晚期晚上总是醒来好几次");
        int tid = detail.getIntent().getIntExtra("tid", 0);
        // another mother answers, and she picks that answer as the best
        String server = System.getProperty(StandInServer.SERVER_PROPERTY);
        HttpURLConnection answer = (HttpURLConnection) new URL(server + "/common/bbs2/post_list.json?tid=" + tid
                + "&pid=0&message=" + URLEncoder.encode("左侧卧睡好一些", "UTF-8") + "&access_token=" + store.login(store.newAccount())).openConnection();
        answer.setRequestMethod("PUT");
        int best = new Gson().fromJson(new InputStreamReader(answer.getInputStream(), "UTF-8"), JsonObject.class)
                .getAsJsonObject("data").get("pid").getAsInt();
        HttpURLConnection pick = (HttpURLConnection) new URL(server + "/common/tongji/best_answer.json?tid=" + tid
                + "&pid=" + best + "&access_token=" + store.login(user)).openConnection();
        pick.setRequestMethod("PUT");
        assertEquals(200, pick.getResponseCode());
        // opened again: the best answer on top, and among the floors
        Activity again = Robolectric.buildActivity(detail.getClass(), detail.getIntent()).setup().get();
        ListView floors = again.findViewById(R.id.lv);
        assertTrue(Screens.idleUntil(() -> floorsWith(floors, best) == 2, 10000));
        // she replies too; the page reloads with her reply and still the best answer
        ((EditText) again.findViewById(R.id.et_reply)).setText("谢谢，试试看");
        again.findViewById(R.id.tv_send).performClick();
        assertTrue(Screens.idleUntil(() -> shadowOf(again).peekNextStartedActivity() != null, 10000));
        int mine = shadowOf(again).getNextStartedActivity().getIntExtra("pid", 0);
        assertTrue(Screens.idleUntil(() -> floorsWith(floors, mine) == 1, 10000));
        assertEquals(2, floorsWith(floors, best));
    }

    private static int floorsWith(ListView floors, int pid) {
        int count = 0;
        for (int i = 0; i < floors.getAdapter().getCount(); i++) {
            Object item = floors.getAdapter().getItem(i);
            if (item instanceof PostDetail.DataEntity && ((PostDetail.DataEntity) item).getPid() == pid) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void nativeColumnWithoutItsOwnPageShowsItsTab() throws Exception {
        // an editor's native column (type 0) that has no page of its own in the program
        List<Map<String, Object>> tabs = StandInServer.start().store.trackerBbsTabs;
        Map<String, Object> column = new HashMap<>();
        column.put("column_id", 7612);
        column.put("column_name", "原生栏目7612");
        column.put("type", 0);
        tabs.add(column);
        try {
            TrackerUser.logIn("13800076012");
            Activity main = TrackerUser.startOnCommunityTab();
            assertTrue(Screens.idleUntil(() -> Screens.texts(main).contains("原生栏目7612"), 10000));
        } finally {
            tabs.remove(column);
        }
    }

    /** From the community tab she taps post, writes the title and text and sends: her new post's page. */
    private static Activity publish(String title, String content) throws Exception {
        Activity main = TrackerUser.startOnCommunityTab();
        main.findViewById(R.id.ib_post).performClick();
        Activity publish = TrackerUser.next(main);
        ((EditText) publish.findViewById(R.id.et_title)).setText(title);
        ((EditText) publish.findViewById(R.id.et_content)).setText(content);
        publish.findViewById(R.id.tv_right).performClick();
        return TrackerUser.next(publish);
    }
}
