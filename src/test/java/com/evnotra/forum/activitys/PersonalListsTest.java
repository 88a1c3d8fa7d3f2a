/*
 * Drives three of the user's own list screens against a StandInServer started fresh in each test,
 * with the user logged in by saving a new account's login through CachePreferences. Threads are
 * seeded with PostDetailActivityTest.thread, which appends them to the server store. The screens
 * fetch them over HTTP, so every check waits with Screens.idleUntil for a list to fill before
 * reading its rows. The recently viewed test must open PostDetailActivity before MainActivity,
 * since only an opened thread is listed. The favourites test adds a favourite from the thread
 * page, then reads and cancels it in MyFavActivity.
 */
package com.evnotra.forum.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotra.forum.AppContext;
import com.evnotra.forum.R;
import com.evnotra.forum.adapters.MyPostAdapter;
import com.evnotra.forum.adapters.RecentListAdapter;
import com.evnotra.forum.utils.cache.CachePreferences;
import com.evnotra.testing.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import java.util.Map;

import standin.server.StandInServer;
import standin.server.Store;

/** The user's own lists: the threads she opened (the home tab's "recently viewed"), those she sent ("my threads", with their dates) and her favourites. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContext.class)
public class PersonalListsTest {

    @Test
    public void openedThreadIsListedUnderRecentlyViewed() throws Exception {
        StandInServer server = StandInServer.start();
        Store.Account me = server.store.newAccount();
        me.username = "viewer" + me.uid;
        CachePreferences.saveLoginDatas(AppContext.getInstance(), me.uid, server.store.login(me), "", "auth", me.username);
        // The thread is posted into group 2 by a separate author account; only opening it, below,
        // ties it to this user.
        Map<String, Object> thread = PostDetailActivityTest.thread(server.store, 2, "待产包清单", "妈妈包和宝宝包各准备什么");

        Intent open = new Intent(AppContext.getInstance(), PostDetailActivity.class).putExtra("tid", (Integer) thread.get("tid"));
        final PostDetailActivity post = Robolectric.buildActivity(PostDetailActivity.class, open).setup().get();
        // Waiting for the one floor means the thread has finished loading before the home screen
        // is built.
        assertTrue(Screens.idleUntil(() -> post.adapter.getCount() == 1, 10000));

        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(Screens.idleUntil(() -> main.homeFragment != null && main.homeFragment.getView() != null, 10000));
        // rl_tab_five switches the home fragment's list to the recently viewed tab, and the same
        // list view that showed the feed then shows those threads.
        main.homeFragment.getView().findViewById(R.id.rl_tab_five).performClick();
        final ListView list = (ListView) main.homeFragment.getView().findViewById(R.id.listview);
        // the home feed may already be listed (threads other screens sent): wait for the recently viewed list
        assertTrue(Screens.idleUntil(() -> list.getAdapter() instanceof HeaderViewListAdapter
                && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() instanceof RecentListAdapter
                && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount(), 10000));
        // Row headerViewsCount is the first data row, so this reads the first recently viewed
        // entry.
        TextView subject = (TextView) list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.tv_content);
        assertEquals("待产包清单", subject.getText().toString());
    }

    @Test
    public void sentThreadIsListedUnderMyThreads() throws Exception {
        StandInServer server = StandInServer.start();
        Store.Account me = server.store.newAccount();
        me.username = "poster" + me.uid;
        CachePreferences.saveLoginDatas(AppContext.getInstance(), me.uid, server.store.login(me), "", "auth", me.username);
        Map<String, Object> thread = PostDetailActivityTest.thread(server.store, 3, "宝宝湿疹怎么护理", "求经验");
        // Making this user the author is what puts the thread in MyPostActivity's list; without it
        // the list stays empty and the wait times out.
        thread.put("author", me.username);
        thread.put("authorid", me.uid);

        final MyPostActivity mine = Robolectric.buildActivity(MyPostActivity.class).setup().get();
        final ListView list = (ListView) mine.findViewById(R.id.lv_content);
        assertTrue(Screens.idleUntil(() -> list.getAdapter().getCount() == 1, 10000));
        assertEquals("宝宝湿疹怎么护理", ((MyPostAdapter) list.getAdapter()).getPost(0).subject);
        // The expected text is the stored dateline (whole seconds kept as a string) times 1000,
        // formatted in the default time zone; it must match tv_item_datetime to the minute.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(Long.parseLong((String) thread.get("dateline")) * 1000)),
                ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_item_datetime)).getText().toString());
    }

    @Test
    public void favouriteIsKeptOnceAndCancelled() throws Exception {
        StandInServer server = StandInServer.start();
        Store.Account me = server.store.newAccount();
        me.username = "keeper" + me.uid;
        CachePreferences.saveLoginDatas(AppContext.getInstance(), me.uid, server.store.login(me), "", "auth", me.username);
        Map<String, Object> thread = PostDetailActivityTest.thread(server.store, 1, "备孕叶酸吃多久", "提前三个月");

        Intent open = new Intent(AppContext.getInstance(), PostDetailActivity.class).putExtra("tid", (Integer) thread.get("tid"));
        final PostDetailActivity post = Robolectric.buildActivity(PostDetailActivity.class, open).setup().get();
        assertTrue(Screens.idleUntil(() -> post.adapter.getCount() == 1, 10000));
        // The same menu path runs twice: the first tap must report success and the second that the
        // thread is already kept, which shows a favourite is stored once.
        for (String toast : new String[] {"收藏成功", "您已经收藏过了"}) {
            post.findViewById(R.id.btn_more_menu).performClick();
            // The favourite button sits in the popup window that the more menu opens, so it is
            // found through the latest popup's content view.
            shadowOf(post.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_forv).performClick();
            assertTrue(Screens.idleUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()), 10000));
        }

        final MyFavActivity favs = Robolectric.buildActivity(MyFavActivity.class).setup().get();
        final ListView list = (ListView) favs.findViewById(R.id.lv_content);
        assertTrue(Screens.idleUntil(() -> list.getAdapter().getCount() == 1, 10000));
        // The cancel button is clicked on a row view built fresh by the adapter, not on a row laid
        // out on screen.
        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_cancel_fav).performClick();
        assertTrue(Screens.idleUntil(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()) && list.getAdapter().getCount() == 0, 10000));
        // A second MyFavActivity loads again from the server, so an empty list here shows the
        // cancel was kept there and not only dropped from the first screen's adapter.
        final MyFavActivity again = Robolectric.buildActivity(MyFavActivity.class).setup().get();
        // An empty list looks the same before and after loading, so no condition can tell when
        // loading ends; this condition never holds, and the call just idles the full 1500 ms.
        Screens.idleUntil(() -> false, 1500);
        assertEquals(0, ((ListView) again.findViewById(R.id.lv_content)).getAdapter().getCount());
        // the title bar: 返回 beside 我的收藏, which goes back
        assertEquals(Screens.find(again.getWindow().getDecorView(), "返回").getParent(), again.findViewById(R.id.tv_title).getParent());
        // Tapping the back row must finish the activity.
        Screens.tapRow(again.getWindow().getDecorView(), "返回");
        assertTrue(again.isFinishing());
    }
}
