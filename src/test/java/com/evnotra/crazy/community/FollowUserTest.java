package com.evnotra.crazy.community;

import android.content.Intent;
import android.database.DataSetObserver;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotra.crazy.FreshPreferences;
import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.MainActivity;
import com.evnotra.crazy.activity.UserInfoActivity;
import com.evnotra.crazy.communitys.CommunityPostDetailActivity;
import com.evnotra.crazy.communitys.FollowListActivity;
import com.evnotra.crazy.communitys.sister.SisterFragment;
import com.evnotra.crazy.entity.MyPost;
import com.evnotra.crazy.entity.Sister;
import com.evnotra.testing.Screens;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.server.CrazyExtraEndpoints;
import standin.server.StandInServer;
import standin.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * On another user's profile (with her posts, each naming its forum) the user follows her; the follow is kept, her
 * fans list shows the user and her posts reach the sisters feed of the community tab; the sisters tab's strip offers 关注 too;
 * her page counts the likes her posts got.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowUserTest {

    @Rule
    public final FreshPreferences preferences = new FreshPreferences();

    @Test
    public void followFromTheProfile() throws Exception {
        Store.Account sister = CommunityUser.logIn(RuntimeEnvironment.getApplication());
        // The checks below expect the follower to be me, the later of the two logins.
        Store.Account me = CommunityUser.logIn(RuntimeEnvironment.getApplication());
        CommunityUser.thread(sister, "她的备孕日记", "第一天");
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class,
                new android.content.Intent().putExtra("uid", sister.uid)).setup().get();
        TextView follow = profile.findViewById(R.id.tv_bottom_1);
        // The assertion message is the screen's texts, so a failure shows what was on screen. The
        // wait ends only once the button, her name and her first post have all loaded.
        assertTrue(Screens.texts(profile).toString(), Screens.idleUntil(() -> "关注".equals(follow.getText().toString())
                && Screens.texts(profile).contains(sister.username)
                && "她的备孕日记".equals(title(((ListView) profile.findViewById(R.id.pzil_user_info)))), 5000));
        ListView posts = profile.findViewById(R.id.pzil_user_info);
        for (int i = 0; i < posts.getAdapter().getCount(); i++) {
            // Only post rows are checked; any other row type is skipped. getView with a null
            // convertView inflates a fresh row to search.
            if (posts.getAdapter().getItem(i) instanceof MyPost) { // her post's row names its forum
                assertNotNull(Screens.find(posts.getAdapter().getView(i, null, posts), "好孕交流"));
            }
        }

        follow.performClick();
        assertTrue(Screens.idleUntil(() -> "已关注".equals(follow.getText().toString()), 5000));
        // The follow stored last must be exactly me following her.
        List<int[]> follows = CrazyExtraEndpoints.follows(StandInServer.start());
        assertEquals(me.uid, follows.get(follows.size() - 1)[0]);
        assertEquals(sister.uid, follows.get(follows.size() - 1)[1]);

        profile.findViewById(R.id.tv_fans_num).performClick();
        Intent fans = shadowOf(profile).getNextStartedActivity();
        assertEquals(FollowListActivity.class.getName(), fans.getComponent().getClassName());
        FollowListActivity fansList = Robolectric.buildActivity(FollowListActivity.class, fans).setup().get();
        // The fans list loads asynchronously, so the test polls until my username shows.
        assertTrue(Screens.texts(fansList).toString(), Screens.idleUntil(() -> Screens.texts(fansList).contains(me.username), 5000));

        MainActivity main = sistersTab();
        // Her post heads the sisters feed only because me now follows her.
        assertTrue(Screens.idleUntil(() -> main.findViewById(R.id.pdv) != null && "她的备孕日记".equals(title(feed(main))), 5000));

        // a pull-down's page replaces the feed and a load-more's (here empty) adds to it, whichever answer comes last
        ListView feed = feed(main);
        SisterFragment sisters = sisters(main.getSupportFragmentManager());
        // A one-element array lets the observer below change the count.
        int[] answers = {0};
        feed.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                answers[0]++;
            }
        });
        // Both requests are started back to back, so their answers may arrive in either order.
        sisters.onRefresh();
        sisters.onMore();
        // Two onChanged calls mean both answers have been applied.
        assertTrue(Screens.idleUntil(() -> answers[0] == 2, 5000));
        // ListView.getAdapter counts header and footer views when there are any, so the expected
        // count is her one post plus those. A duplicate post or a lost refresh would change the
        // count.
        assertEquals(1 + feed.getHeaderViewsCount() + feed.getFooterViewsCount(), feed.getAdapter().getCount());

        // 我关注的 N 姐妹 at the feed's head opens the sisters she follows
        Screens.tapRow(main.getWindow().getDecorView(), "我关注的");
        assertEquals(FollowListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void herPageCountsTheLikesHerPostsGot() throws Exception {
        Store.Account sister = CommunityUser.logIn(RuntimeEnvironment.getApplication());
        // The second login below makes another account the liker of her post.
        int tid = CommunityUser.thread(sister, "她的备孕日记", "第一天");
        CommunityUser.logIn(RuntimeEnvironment.getApplication());
        CommunityPostDetailActivity post = Robolectric.buildActivity(CommunityPostDetailActivity.class,
                new Intent().putExtra(CommunityPostDetailActivity.TID, tid)).setup().get();
        assertTrue(Screens.idleUntil(() -> Screens.texts(post).contains("第一天"), 5000));
        post.findViewById(R.id.btn_praise).performClick(); // she likes the post
        assertTrue(Screens.idleUntil(() -> "1".equals(((TextView) post.findViewById(R.id.btn_praise)).getText().toString()), 5000));
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class, new Intent().putExtra("uid", sister.uid)).setup().get();
        TextView praise = profile.findViewById(R.id.tv_praise_num);
        // The label is matched exactly, including the two spaces.
        assertTrue(praise.getText().toString(), Screens.idleUntil(() -> "获赞  1".equals(praise.getText().toString()), 5000));
    }

    @Test
    public void followFromTheSistersStrip() throws Exception {
        Store.Account author = CommunityUser.logIn(RuntimeEnvironment.getApplication());
        CommunityUser.thread(author, "她的孕期日记", "第一天");
        Store.Account me = CommunityUser.logIn(RuntimeEnvironment.getApplication());
        MainActivity main = sistersTab();
        // The strip is built asynchronously, so the test polls until it offers 关注 before tapping
        // it.
        assertTrue(Screens.idleUntil(() -> main.findViewById(R.id.ptr_hsv) != null
                && Screens.find(main.findViewById(R.id.ptr_hsv), "关注") != null, 5000));
        Screens.tapRow(main.findViewById(R.id.ptr_hsv), "关注");
        assertTrue(Screens.idleUntil(() -> Screens.find(main.findViewById(R.id.ptr_hsv), "已关注") != null, 5000));
        List<int[]> follows = CrazyExtraEndpoints.follows(StandInServer.start());
        // Only the follower is checked here, not whom the follow names.
        assertEquals(me.uid, follows.get(follows.size() - 1)[0]);
    }

    @Test
    public void feedAtItsFootAsksOnceForMore() throws Exception {
        Store.Account sister = CommunityUser.logIn(RuntimeEnvironment.getApplication());
        Store.Account me = CommunityUser.logIn(RuntimeEnvironment.getApplication());
        // With eight posts the first page is longer than the screen and the next page is empty.
        for (int day = 1; day <= 8; day++) { // one page, longer than the screen; the next page is empty
            CommunityUser.thread(sister, "她的日记" + day, "第" + day + "天");
        }
        synchronized (StandInServer.start().store) {
            // The follow is seeded straight into the store, under its lock, so the feed shows her
            // posts.
            CrazyExtraEndpoints.follows(StandInServer.start()).add(new int[]{me.uid, sister.uid});
        }
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true); // her finger is on the screen
        MainActivity main = sistersTab();
        assertTrue(Screens.idleUntil(() -> main.findViewById(R.id.pdv) != null && "她的日记8".equals(title(feed(main))), 5000));
        ListView feed = feed(main);
        int[] answers = {0};
        feed.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                answers[0]++;
            }
        });
        // Drags continue until the first data change is seen, for at most 10 drags.
        for (int i = 0; i < 10 && answers[0] == 0; i++) {
            drag(feed, 250); // she scrolls down to the foot: the next page is asked
        }
        // The condition is never true, so this just idles for 2000 ms and lets any further request
        // finish before counting.
        Screens.idleUntil(() -> false, 2000);
        assertEquals(1, answers[0]); // once: it brought nothing
        // The test drags until the last row is visible, at most 10 times, to be certain the list
        // is at its foot.
        for (int i = 0; i < 10 && feed.getLastVisiblePosition() < feed.getCount() - 1; i++) {
            drag(feed, 250); // at the foot again: nothing more is asked
        }
        Screens.idleUntil(() -> false, 2000);
        assertEquals(feed.getCount() - 1, feed.getLastVisiblePosition());
        assertEquals(1, answers[0]);
    }

    @Test
    public void feedPageThatFailedIsAskedAgain() throws Exception {
        Store.Account sister = CommunityUser.logIn(RuntimeEnvironment.getApplication());
        Store.Account me = CommunityUser.logIn(RuntimeEnvironment.getApplication());
        // Twelve posts give one full page of 10 and a second page of 2.
        for (int day = 1; day <= 12; day++) { // two pages: 10 and 2
            CommunityUser.thread(sister, "她的孕记" + day, "第" + day + "天");
        }
        synchronized (StandInServer.start().store) {
            CrazyExtraEndpoints.follows(StandInServer.start()).add(new int[]{me.uid, sister.uid});
        }
        MainActivity main = sistersTab();
        assertTrue(Screens.idleUntil(() -> main.findViewById(R.id.pdv) != null && "她的孕记12".equals(title(feed(main))), 5000));
        SisterFragment sisters = sisters(main.getSupportFragmentManager());
        com.evnotra.crazy.utils.SPUtil sp = new com.evnotra.crazy.utils.SPUtil(RuntimeEnvironment.getApplication());
        String token = sp.getAccessToken();
        // The real token is saved first and put back afterwards.
        sp.setAccessToken("lapsed"); // the next page is refused
        sisters.onMore();
        // The refused page shows the 请先登录 toast; the test waits for it before retrying.
        assertTrue(Screens.idleUntil(() -> "请先登录".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 5000));
        sp.setAccessToken(token);
        sisters.onMore(); // asked again: her two oldest posts come
        ListView feed = feed(main);
        // All 12 posts appear only if the retry asks for the same page that was refused.
        assertTrue(Screens.idleUntil(() -> feed.getAdapter().getCount() == 12 + feed.getHeaderViewsCount() + feed.getFooterViewsCount(), 5000));
    }

    /** Her finger drawn up the list by dy, in small moves. */
    private static void drag(ListView list, int dy) throws Exception {
        // The touch starts at the horizontal centre, 10 px above the list's bottom.
        float x = list.getWidth() / 2f, y = list.getHeight() - 10;
        long now = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // Each move is 20 px up, so dy 250 gives 13 moves, 260 px in all.
        for (int moved = 0; moved < dy; moved += 20) {
            y -= 20;
            // Each move's event time is 10 ms after the previous one.
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now += 10, android.view.MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The finger lifts where the last move ended, a second later, so the drag ends at rest
        // rather than as a quick swipe.
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 1000, android.view.MotionEvent.ACTION_UP, x, y, 0));
        // After the gesture the test idles for a second so that scrolling and any load it started
        // can settle.
        Screens.idleUntil(() -> false, 1000);
    }

    /** The community tab of the main screen, on its 姐妹 page. */
    private static MainActivity sistersTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The bbs button switches to the community tab, whose TabLayout appears only after that.
        main.findViewById(R.id.rb_bbs).performClick();
        Screens.idleUntil(() -> main.findViewById(R.id.tl) != null, 5000);
        ((TabLayout) main.findViewById(R.id.tl)).getTabAt(2).select();
        // Tab 2 is selected without waiting for the feed, so callers poll for R.id.pdv themselves.
        return main;
    }

    /** The sisters feed's list. */
    private static ListView feed(MainActivity main) {
        // The feed's ListView sits inside the pull-down view, so it is read from there.
        return ((com.evnotra.crazy.views.OvulationPullDownView) main.findViewById(R.id.pdv)).getListView();
    }

    private static SisterFragment sisters(FragmentManager fragments) {
        // The search is depth first through each fragment's child fragments, and it returns the
        // first SisterFragment found.
        for (Fragment fragment : fragments.getFragments()) {
            SisterFragment found = fragment instanceof SisterFragment ? (SisterFragment) fragment
                    : fragment == null ? null : sisters(fragment.getChildFragmentManager());
            if (found != null) {
                return found;
            }
        }
        // Null is returned when no SisterFragment is attached yet.
        return null;
    }

    /** The title of the first post or feed entry of a list. */
    private static String title(ListView list) {
        // Rows of other types, such as headers, are skipped. The result is null while there is no
        // adapter or no post row.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof MyPost) {
                return ((MyPost) item).subject;
            }
            if (item instanceof Sister.DataEntity.FeedflowEntity) {
                return ((Sister.DataEntity.FeedflowEntity) item).getTitle();
            }
        }
        return null;
    }
}
