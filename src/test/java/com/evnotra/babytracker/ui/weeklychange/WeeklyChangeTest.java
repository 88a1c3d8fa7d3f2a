/*
 * Checks two screens fed by the server from StandInServer: the weekly change screen for a given
 * week and the post feed that PostFragment shows. The first test puts a week's content into the
 * server's store, opens that week and expects the read button to turn disabled once it is clicked.
 * The second puts posts and an advertisement in a forum of its own and refreshes the feed through
 * SwipeRefreshLayout's private listener. It then hides the advertisement from its share sheet and
 * expects the row that takes its place to show the ll_last bar. Both tests log in first, and each
 * logs out afterwards.
 */
package com.evnotra.babytracker.ui.weeklychange;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.TrackerApplication;
import com.evnotra.babytracker.entity.DynamicPosts;
import com.evnotra.babytracker.ui.TrackerUser;
import com.evnotra.babytracker.ui.home.PostFragment;
import com.evnotra.babytracker.ui.other.CommonActivity;
import com.evnotra.babytracker.ui.weeklychange.adapter.WeeklyChangeAdpter;
import com.evnotra.babytracker.ui.weeklychange.view.WeeklyChangeActivity;
import com.evnotra.testing.Screens;
import com.github.jdsjlzx.recyclerview.LuRecyclerViewAdapter;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.server.StandInServer;
import standin.server.Store;

/** The weekly change of mother and baby shows the server's week; reading it clocks the user in. Its post rows, as the
 * home feed shows them, follow an advertisement hidden above them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TrackerApplication.class)
public class WeeklyChangeTest {

    /**
     * Runs after each test, so the next test logs in afresh.
     */
    @After
    public void logOut() {
        TrackerUser.logOut();
    }

    @Test
    public void weekIsShownAndReadingItClocksIn() throws Exception {
        TrackerUser.logIn("13800000173");
        Store store = StandInServer.start().store;
        Map<String, Object> node = new LinkedHashMap<>();
        node.put("node_title", "宝宝的变化");
        node.put("node_content", "宝宝开始长指甲了");
        // The week holds one node (a title and its text) under content, plus words 9 and need_time
        // 1.
        Map<String, Object> week = new LinkedHashMap<>();
        week.put("content", Collections.singletonList(node));
        week.put("words", 9);
        week.put("need_time", 1);
        // Keyed by week 20, the same number passed to WeeklyChangeActivity.launch below.
        store.trackerWeeklyChanges.put(20, week);

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        WeeklyChangeActivity.launch(home, 20);
        Activity change = TrackerUser.next(home);
        // The node's text appearing on screen shows that the server's week was loaded.
        assertTrue(Screens.idleUntil(() -> Screens.texts(change).contains("宝宝开始长指甲了"), 10000));

        Button read = change.findViewById(R.id.btn_readcomplete);
        // The button is enabled before reading and turns disabled after the click, so the wait is
        // on its enabled state.
        assertTrue(read.isEnabled());
        read.performClick();
        assertTrue(Screens.idleUntil(() -> !read.isEnabled(), 10000));
        assertFalse(read.isEnabled());
    }

    @Test
    public void hidingTheAdvertisementAtTheLastSeenBarMovesTheBarToThePostBelow() throws Exception {
        TrackerUser.logIn("13800000417");
        Store store = StandInServer.start().store;
        // Forum 417 is also the forum used by the post helper and the advertisement.
        store.trackerForumNames.put(417, "孕期");   // a forum of its own, so other feeds keep their posts
        Store.Account sister = store.newAccount();
        String token = store.login(sister);
        // Her post is the older item; the advertisement with tid 417103 is newer.
        post(token, "胎动越来越明显了");
        // an advertisement, newer than her post
        Map<String, Object> ad = new LinkedHashMap<>();
        ad.put("tid", 417103);
        ad.put("fid", 417);
        ad.put("post_type", 2);
        ad.put("ad_id", 417103);
        ad.put("message", "孕妇枕限时领");
        // The image and the link point at the server's own URL, read from the SERVER_PROPERTY
        // system property.
        ad.put("image_url", System.getProperty(StandInServer.SERVER_PROPERTY) + "/files/0");
        ad.put("link", System.getProperty(StandInServer.SERVER_PROPERTY) + "/");
        // Put straight into the server's threads, and removed in finally so other feeds do not
        // show it.
        store.trackerThreads.put(417103, ad);
        try {
            Activity home = Robolectric.buildActivity(Activity.class).setup().get();
            CommonActivity.launch(home, PostFragment.class);
            FragmentActivity feedPage = (FragmentActivity) TrackerUser.next(home);
            assertTrue(Screens.idleUntil(() -> Screens.texts(feedPage).contains("孕妇枕限时领"), 10000));
            RecyclerView feed = feedPage.findViewById(R.id.rv);
            // The LuRecyclerViewAdapter wraps the real adapter; the polls below read this same
            // list, so they rely on the adapter updating it in place.
            WeeklyChangeAdpter adapter = (WeeklyChangeAdpter) ((LuRecyclerViewAdapter) feed.getAdapter()).getInnerAdapter();
            List<DynamicPosts.PostDetail> posts = adapter.getData();

            // a newer post, then a pull to refresh: the bar marks the first post seen before, the advertisement
            post(token, "今天产检一切正常");
            // The refresh listener is private, so it is read by reflection and called directly, as
            // a pull would call it.
            Field pull = SwipeRefreshLayout.class.getDeclaredField("mListener");
            pull.setAccessible(true);
            // New rows arrive at the top, so the number of new rows, seen, is also the index of
            // the first row seen before; with 2 rows before and 3 after, seen = 1, and row 1 must
            // be the advertisement.
            int before = posts.size();
            ((SwipeRefreshLayout.OnRefreshListener) pull.get(feedPage.findViewById(R.id.refresh))).onRefresh();
            assertTrue(Screens.idleUntil(() -> posts.size() > before, 10000));
            int seen = posts.size() - before;
            assertTrue(posts.get(seen).isAD());
            ((LinearLayoutManager) feed.getLayoutManager()).scrollToPositionWithOffset(seen, 0);
            assertTrue(Screens.idleUntil(() -> feed.findViewHolderForAdapterPosition(seen + 1) != null, 5000));

            // The share button on the advertisement's row opens a bottom list, and pending
            // transactions are run so its tag can be found.
            feed.findViewHolderForAdapterPosition(seen).itemView.findViewById(R.id.iv_share).performClick();
            feedPage.getSupportFragmentManager().executePendingTransactions();
            // The list's item 0 is clicked.
            ListView choices = ((DialogFragment) feedPage.getSupportFragmentManager()
                    .findFragmentByTag("BottomListDialogFragment")).getView().findViewById(R.id.lv_item_box);
            choices.performItemClick(choices, 0, 0);   // 隐藏此条
            // After hiding, index seen no longer holds the advertisement, and the post now at that
            // index shows the ll_last bar.
            assertTrue(Screens.idleUntil(() -> !posts.get(seen).isAD()
                    && feed.findViewHolderForAdapterPosition(seen).itemView.findViewById(R.id.ll_last).getVisibility() == View.VISIBLE, 5000));
        } finally {
            store.trackerThreads.remove(417103);
        }
    }

    /** She posts the message in forum 417. */
    private static void post(String token, String message) throws Exception {
        // A PUT to thread_add.json in forum 417 with a fixed subject; the response is opened and
        // closed so the request completes, and its code is not checked.
        HttpURLConnection put = (HttpURLConnection) new URL(System.getProperty(StandInServer.SERVER_PROPERTY)
                + "/common/bbs2/thread_add.json?fid=417&subject=s&message=" + URLEncoder.encode(message, "UTF-8")
                + "&access_token=" + token).openConnection();
        put.setRequestMethod("PUT");
        put.getInputStream().close();
    }
}
