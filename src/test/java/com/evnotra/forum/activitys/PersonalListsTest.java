package com.evnotra.forum.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotra.forum.AppContext;
import com.evnotra.forum.R;
import com.evnotra.forum.adapters.MyPostAdapter;
import com.evnotra.forum.utils.cache.CachePreferences;
import com.evnotra.testing.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

import standin.server.StandInServer;
import standin.server.Store;

/** The user's own lists: the threads she opened (the home tab's "recently viewed") and those she sent ("my threads"). */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContext.class)
public class PersonalListsTest {

    @Test
    public void openedThreadIsListedUnderRecentlyViewed() throws Exception {
        StandInServer server = StandInServer.start();
        Store.Account me = server.store.newAccount();
        me.username = "viewer" + me.uid;
        CachePreferences.saveLoginDatas(AppContext.getInstance(), me.uid, server.store.login(me), "", "auth", me.username);
        Map<String, Object> thread = PostDetailActivityTest.thread(server.store, 2, "待产包清单", "妈妈包和宝宝包各准备什么");

        Intent open = new Intent(AppContext.getInstance(), PostDetailActivity.class).putExtra("tid", (Integer) thread.get("tid"));
        final PostDetailActivity post = Robolectric.buildActivity(PostDetailActivity.class, open).setup().get();
        assertTrue(Screens.idleUntil(() -> post.adapter.getCount() == 1, 10000));

        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(Screens.idleUntil(() -> main.homeFragment != null && main.homeFragment.getView() != null, 10000));
        main.homeFragment.getView().findViewById(R.id.rl_tab_five).performClick();
        final ListView list = (ListView) main.homeFragment.getView().findViewById(R.id.listview);
        assertTrue(Screens.idleUntil(() -> list.getAdapter() != null
                && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount(), 10000));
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
        thread.put("author", me.username);
        thread.put("authorid", me.uid);

        final MyPostActivity mine = Robolectric.buildActivity(MyPostActivity.class).setup().get();
        final ListView list = (ListView) mine.findViewById(R.id.lv_content);
        assertTrue(Screens.idleUntil(() -> list.getAdapter().getCount() == 1, 10000));
        assertEquals("宝宝湿疹怎么护理", ((MyPostAdapter) list.getAdapter()).getPost(0).subject);
    }
}
