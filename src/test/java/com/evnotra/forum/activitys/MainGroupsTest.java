package com.evnotra.forum.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.evnotra.forum.AppContext;
import com.evnotra.forum.R;
import com.evnotra.forum.utils.cache.CachePreferences;
import com.evnotra.testing.Screens;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.server.StandInServer;
import standin.server.Store;

/** Job 84, groups: the group tab lists the user's groups and opens one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContext.class)
public class MainGroupsTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = StandInServer.start();
    }

    @Test
    public void groupTabListsJoinedGroupsAndOpensOne() throws Exception {
        Store.Account account = server.store.newAccount();
        account.username = "groups" + account.uid;
        AppContext app = AppContext.getInstance();
        CachePreferences.saveLoginDatas(app, account.uid, server.store.login(account), "", "auth", account.username);
        CachePreferences.saveFids(app, "1,3");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.cb_tab_group).performClick();
        assertTrue(Screens.idleUntil(() -> main.findViewById(R.id.lv_list) != null, 10000));
        final ListView list = (ListView) main.findViewById(R.id.lv_list);
        assertTrue(Screens.idleUntil(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 2, 10000));

        list.performItemClick(null, 1, 1);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(GroupDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(3, open.getIntExtra("intentFid", 0));
        assertEquals("育儿圈", open.getStringExtra("title"));
    }
}
