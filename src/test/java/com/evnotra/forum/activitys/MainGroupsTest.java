package com.evnotra.forum.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotra.forum.AppContext;
import com.evnotra.forum.R;
import com.evnotra.forum.po.PoGroup;
import com.evnotra.forum.utils.cache.CachePreferences;
import com.evnotra.testing.Screens;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.server.StandInServer;
import standin.server.Store;

/**
 * Groups: the group tab lists the user's groups and opens one; a group is joined from the list's footer and
 * quit by a long press; the groups of the initial settings stay hers; all groups are listed by category.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContext.class)
public class MainGroupsTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = StandInServer.start();
        PostDetailActivityTest.editors(server.store);
    }

    /** A new account, logged in to the forum under the name prefix + uid. */
    private Store.Account logIn(String prefix) {
        Store.Account account = server.store.newAccount();
        account.username = prefix + account.uid;
        // The login is saved locally, so any MainActivity built afterwards runs as this account.
        CachePreferences.saveLoginDatas(AppContext.getInstance(), account.uid, server.store.login(account), "", "auth", account.username);
        return account;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void groupTabListsJoinedGroupsAndOpensOne() throws Exception {
        Store.Account account = server.store.newAccount();
        account.username = "groups" + account.uid;
        AppContext app = AppContext.getInstance();
        CachePreferences.saveLoginDatas(app, account.uid, server.store.login(account), "", "auth", account.username);
        // This test sets the groups only through the locally saved fids "1,3", and the list is
        // expected to show two groups.
        CachePreferences.saveFids(app, "1,3");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.cb_tab_group).performClick();
        assertTrue(Screens.idleUntil(() -> main.findViewById(R.id.lv_list) != null, 10000));
        final ListView list = (ListView) main.findViewById(R.id.lv_list);
        // The adapter count includes footer views, so they are subtracted to count only groups.
        assertTrue(Screens.idleUntil(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 2, 10000));

        // both groups are on the 320x470 screen; a tap on a group's name opens it
        assertTrue(Screens.idleUntil(() -> Screens.find(list, "育儿圈") != null, 2000));
        for (String name : new String[] {"备孕交流", "育儿圈"}) {
            // getGlobalVisibleRect returns true only when part of the view is on screen, so both
            // names must actually be visible.
            assertTrue(name, Screens.find(list, name) != null && Screens.find(list, name).getGlobalVisibleRect(new Rect()));
        }
        Screens.show(main, "forum-my-groups");
        View name = Screens.find(list, "育儿圈");
        // The position comes from the tapped name view, so the click lands on the row that holds
        // 育儿圈.
        list.performItemClick(name, list.getPositionForView(name), 1);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(GroupDetailsActivity.class.getName(), open.getComponent().getClassName());
        // 育儿圈 is opened as fid 3, with its name passed as the title.
        assertEquals(3, open.getIntExtra("intentFid", 0));
        assertEquals("育儿圈", open.getStringExtra("title"));
    }

    @Test
    public void joinsFromTheFooterAndQuitsByLongPress() throws Exception {
        Store.Account account = logIn("joiner");
        server.store.forumGroups.put(account.uid, new ArrayList<>(Arrays.asList("1")));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.cb_tab_group).performClick();
        assertTrue(Screens.idleUntil(() -> main.findViewById(R.id.ll_footer) != null
                && ((ViewGroup) main.findViewById(R.id.ll_footer)).getChildCount() == 3, 10000));
        ViewGroup footer = (ViewGroup) main.findViewById(R.id.ll_footer);
        assertEquals("怀孕圈", ((TextView) footer.getChildAt(0).findViewById(R.id.tv_footer_title)).getText().toString());
        footer.getChildAt(0).findViewById(R.id.btn_add).performClick();
        // Joining the first footer row, 怀孕圈, appends "2" after "1".
        assertTrue(Screens.idleUntil(() -> server.store.forumGroups.get(account.uid).equals(Arrays.asList("1", "2")), 10000));

        final ListView list = (ListView) main.findViewById(R.id.lv_list);
        assertTrue(Screens.idleUntil(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 2, 10000));
        // The long-click listener is called directly with position 0 and no view; since only "2"
        // is left afterwards, row 0 held group 1.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        // The positive button confirms the quit.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Screens.idleUntil(() -> server.store.forumGroups.get(account.uid).equals(Arrays.asList("2")), 10000));
    }

    @Test
    public void aQuitGroupStaysGoneWhenAnotherIsJoined() throws Exception {
        Store.Account account = logIn("leaver");
        server.store.forumGroups.put(account.uid, new ArrayList<>(Arrays.asList("1", "3")));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.cb_tab_group).performClick();
        assertTrue(Screens.idleUntil(() -> main.findViewById(R.id.ll_footer) != null
                && ((ViewGroup) main.findViewById(R.id.ll_footer)).getChildCount() > 0, 10000));
        final ListView list = (ListView) main.findViewById(R.id.lv_list);
        assertEquals(2, list.getAdapter().getCount() - list.getFooterViewsCount());
        // she quits 育儿圈 (fid 3), then joins 怀孕圈 (fid 2) from the footer
        int quit = ((PoGroup) list.getAdapter().getItem(0)).getFid() == 3 ? 0 : 1;
        list.getOnItemLongClickListener().onItemLongClick(list, null, quit, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Screens.idleUntil(() -> server.store.forumGroups.get(account.uid).equals(Arrays.asList("1")), 10000));
        ViewGroup footer = (ViewGroup) main.findViewById(R.id.ll_footer);
        assertEquals("怀孕圈", ((TextView) footer.getChildAt(0).findViewById(R.id.tv_footer_title)).getText().toString());
        footer.getChildAt(0).findViewById(R.id.btn_add).performClick();
        // The list drops to 1 after the quit, so the test waits for the join to change that count.
        // It then checks that the order is 1, 2 and that 3 did not come back.
        assertTrue(Screens.idleUntil(() -> list.getAdapter().getCount() - list.getFooterViewsCount() != 1, 10000));
        List<Integer> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            shown.add(((PoGroup) list.getAdapter().getItem(i)).getFid());
        }
        assertEquals(Arrays.asList(1, 2), shown);
    }

    @Test
    public void groupsOfTheInitialSettingsStayAfterAJoinAndARestart() throws Exception {
        Store.Account account = logIn("starter");
        final InitSettingActivity init = Robolectric.buildActivity(InitSettingActivity.class).setup().get();
        // The same identity choice as in LoginActivityTest leaves this account with groups 2 and
        // 4.
        init.findViewById(R.id.rl_two).performClick();
        init.findViewById(R.id.btn_begin).performClick();
        assertTrue(Screens.idleUntil(() -> shadowOf(init).peekNextStartedActivity() != null, 10000));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(init).getNextStartedActivity()).setup().get();
        main.findViewById(R.id.cb_tab_group).performClick();
        assertTrue(Screens.idleUntil(() -> main.findViewById(R.id.ll_footer) != null
                && ((ViewGroup) main.findViewById(R.id.ll_footer)).getChildCount() == 3, 10000));
        ViewGroup footer = (ViewGroup) main.findViewById(R.id.ll_footer);
        assertEquals("备孕交流", ((TextView) footer.getChildAt(0).findViewById(R.id.tv_footer_title)).getText().toString());
        footer.getChildAt(0).findViewById(R.id.btn_add).performClick();
        // Joining 备孕交流 appends "1", so the store's list keeps the setting's groups first: 2, 4, 1.
        assertTrue(Screens.idleUntil(() -> server.store.forumGroups.get(account.uid).equals(Arrays.asList("2", "4", "1")), 10000));

        // A second MainActivity built without an intent stands for a restart. It must list all
        // three groups and keep the local fids in join order.
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class).setup().get();
        restarted.findViewById(R.id.cb_tab_group).performClick();
        assertTrue(Screens.idleUntil(() -> restarted.findViewById(R.id.lv_list) != null, 10000));
        final ListView list = (ListView) restarted.findViewById(R.id.lv_list);
        assertTrue(Screens.idleUntil(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 3, 10000));
        assertEquals("2,4,1", CachePreferences.getFids(restarted));
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void allGroupsListsTheGroupsOfATappedCategory() throws Exception {
        Store.Account account = logIn("browser");
        server.store.forumGroups.put(account.uid, new ArrayList<>(Arrays.asList("1")));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.cb_tab_group).performClick();
        assertTrue(Screens.idleUntil(() -> main.findViewById(R.id.btn_recommend) != null, 10000));
        main.findViewById(R.id.btn_recommend).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(GroupAllActivity.class.getName(), open.getComponent().getClassName());

        final GroupAllActivity all = Robolectric.buildActivity(GroupAllActivity.class, open).setup().get();
        final ViewGroup categories = (ViewGroup) all.findViewById(R.id.ll_scroll);
        // Five category buttons appear; index 3, counting from 0, is 怀孕.
        assertTrue(Screens.idleUntil(() -> categories.getChildCount() == 5, 10000));   // 热门, 新版上线, 备孕, 怀孕, 育儿
        categories.getChildAt(3).performClick();
        // all.groups is read right after the click, so the category's groups must already be in it
        // without idling.
        assertEquals(2, all.groups.size());
        assertEquals("怀孕圈", all.groups.get(0).getFname());
        assertEquals("晒图", all.groups.get(1).getFname());
        // The test idles 300 ms so the list is drawn before the screen's texts are collected.
        Screens.idleUntil(() -> false, 300);
        assertTrue(Screens.texts(all).containsAll(Arrays.asList("全部群组", "热门", "怀孕", "怀孕圈", "晒图")));
        Screens.show(all, "forum-group-all");
    }
}
