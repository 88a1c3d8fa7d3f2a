package com.evnotra.crazy.community;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.ListView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.MyFavoriteActivity;
import com.evnotra.crazy.activity.MyPostOrReplyActivity;
import com.evnotra.crazy.communitys.CommunityPostDetailActivity;
import com.evnotra.crazy.communitys.RecentViewsActivity;
import com.evnotra.crazy.FreshPreferences;
import com.evnotra.crazy.fragments.dialog.CommonDialogFragment;
import com.evnotra.crazy.https.ApiUrls;
import com.evnotra.crazy.https.HttpClient;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.crazy.views.OvulationPullDownView;
import com.evnotra.testing.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.server.RecordsEndpoints;
import standin.server.StandInServer;
import standin.server.Store;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** My posts, my replies and the posts I viewed are listed. */
@RunWith(RobolectricTestRunner.class)
public class MyPostsTest {

    @Rule
    public final FreshPreferences preferences = new FreshPreferences();

    static {
        StandInServer.start();
    }

    /**
     * Builds and sets up the screen with the intent, then waits up to five seconds until every
     * given text is part of the screen's joined texts. On failure, the assertion message is the
     * text the screen did show. Returns the activity for further checks.
     */
    private static <T extends Activity> T lists(Class<T> screen, Intent intent, String... texts) throws Exception {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        assertTrue(Screens.texts(activity).toString(), Screens.idleUntil(
                () -> java.util.Arrays.stream(texts).allMatch(Screens.texts(activity).toString()::contains), 5000));
        return activity;
    }

    @Test
    public void myPostsRepliesAndViewsAreListed() throws Exception {
        // A thread by some other account, which her reply points at.
        int other = CommunityUser.thread(CommunityUser.logIn(RuntimeEnvironment.getApplication()), "别人的帖子", "内容");
        Store.Account me = CommunityUser.logIn(RuntimeEnvironment.getApplication());
        int mine = CommunityUser.thread(me, "我的第一帖", "内容");
        List<Map<String, Object>> replies = RecordsEndpoints.replies(StandInServer.start());
        synchronized (replies) {
            Map<String, Object> reply = new LinkedHashMap<>();
            // The pid is one past the list's size, so it stays in step with the position the
            // record takes.
            reply.put("pid", replies.size() + 1);
            reply.put("tid", other);
            reply.put("authorid", me.uid);
            reply.put("author", me.username);
            reply.put("content", "我的回复");
            reply.put("dateline", 1700000000);
            replies.add(reply);
        }
        // The posts list is expected to show her subject beside the date DateUtil makes from
        // 1700000000.
        Intent posts = new Intent(RuntimeEnvironment.getApplication(), MyPostOrReplyActivity.class).putExtra("isPost", true);
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), CommunityPostDetailActivity.class)
                .putExtra(CommunityPostDetailActivity.TID, mine);
        // with the time it was sent as a date
        MyPostOrReplyActivity topics = lists(MyPostOrReplyActivity.class, posts, "我的第一帖", DateUtil.formatDate(1700000000L));
        // on a 320x470 screen the first post starts under the title bar: no blank band above it
        ListView rows = ((OvulationPullDownView) topics.findViewById(R.id.lvPost)).getListView();
        int[] at = new int[2];
        rows.getChildAt(rows.getHeaderViewsCount()).findViewById(R.id.tvTitle).getLocationInWindow(at);
        assertTrue("first post at y=" + at[1], at[1] < 100);
        // A copy of the posts intent with isPost false opens the replies list instead.
        lists(MyPostOrReplyActivity.class, new Intent(posts).putExtra("isPost", false), "我的回复");
        lists(CommunityPostDetailActivity.class, detail, "我的第一帖");
        // Has to follow the detail screen just opened, since that visit is the only one this test
        // makes to her thread.
        lists(RecentViewsActivity.class, new Intent(RuntimeEnvironment.getApplication(), RecentViewsActivity.class), "我的第一帖");
    }

    @Test
    public void deletedFavouriteStaysDeleted() throws Exception {
        Store.Account me = CommunityUser.logIn(RuntimeEnvironment.getApplication());
        // Each thread is made and then kept as a favourite with idtype tid, its id and its title,
        // the way a post's 收藏 sends it.
        for (String subject : new String[]{"留着的收藏", "要删的收藏"}) { // as a post's 收藏 keeps it
            ArrayMap<String, String> collect = new ArrayMap<>();
            collect.put("idtype", "tid");
            collect.put("id", String.valueOf(CommunityUser.thread(me, subject, "内容")));
            collect.put("title", subject);
            HttpClient.getInstance(RuntimeEnvironment.getApplication()).doPut(ApiUrls.COLLECT, collect);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyFavoriteActivity.class);
        MyFavoriteActivity favourites = lists(MyFavoriteActivity.class, intent, "留着的收藏", "要删的收藏");
        favourites.findViewById(R.id.tvEdit).performClick(); // 编辑
        assertTrue(Screens.idleUntil(() -> Screens.texts(favourites).contains("删除"), 2000));
        ((View) Screens.find(favourites.getWindow().getDecorView(), "要删的收藏").getParent()).findViewById(R.id.btnDel).performClick();
        // The delete button raises a dialog tagged favorite; its view is looked up only once that
        // fragment exists.
        Screens.idleUntil(() -> favourites.getSupportFragmentManager().findFragmentByTag("favorite") != null, 2000);
        View confirm = ((CommonDialogFragment) favourites.getSupportFragmentManager().findFragmentByTag("favorite")).getView();
        assertNull(Screens.find(confirm, "不")); // no second pair of buttons that does nothing
        confirm.findViewById(R.id.tv_right).performClick(); // 确定
        assertTrue(Screens.idleUntil(() -> !Screens.texts(favourites).contains("要删的收藏"), 5000));
        // Reopening loads the list afresh, so the deleted favourite staying away shows the delete
        // outlasted the screen it was made on.
        MyFavoriteActivity again = lists(MyFavoriteActivity.class, intent, "留着的收藏");
        assertFalse(Screens.texts(again).contains("要删的收藏"));
    }
}
