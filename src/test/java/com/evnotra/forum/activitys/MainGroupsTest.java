package com.evnotra.forum.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;

import standin.server.StandInServer;
import standin.server.Store;

/** Job 84, groups: the group tab lists the user's groups and opens one; a group is joined from the list's footer and quit by a long press. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContext.class)
public class MainGroupsTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = StandInServer.start();
        PostDetailActivityTest.editors(server.store);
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

    @Test
    public void joinsFromTheFooterAndQuitsByLongPress() throws Exception {
        Store.Account account = server.store.newAccount();
        account.username = "joiner" + account.uid;
        CachePreferences.saveLoginDatas(AppContext.getInstance(), account.uid, server.store.login(account), "", "auth", account.username);
        server.store.forumGroups.put(account.uid, new ArrayList<>(Arrays.asList("1")));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.cb_tab_group).performClick();
        assertTrue(Screens.idleUntil(() -> main.findViewById(R.id.ll_footer) != null
                && ((ViewGroup) main.findViewById(R.id.ll_footer)).getChildCount() == 3, 10000));
        ViewGroup footer = (ViewGroup) main.findViewById(R.id.ll_footer);
        assertEquals("怀孕圈", ((TextView) footer.getChildAt(0).findViewById(R.id.tv_footer_title)).getText().toString());
        footer.getChildAt(0).findViewById(R.id.btn_add).performClick();
        assertTrue(Screens.idleUntil(() -> server.store.forumGroups.get(account.uid).equals(Arrays.asList("1", "2")), 10000));

        final ListView list = (ListView) main.findViewById(R.id.lv_list);
        assertTrue(Screens.idleUntil(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 2, 10000));
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Screens.idleUntil(() -> server.store.forumGroups.get(account.uid).equals(Arrays.asList("2")), 10000));
    }
}
