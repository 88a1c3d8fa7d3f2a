package com.evnotra.forum.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.GridView;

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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import standin.server.StandInServer;
import standin.server.Store;

/** A group's members: the members tab of a group lists who joined it and opens a member's page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContext.class)
public class GroupMembersTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = StandInServer.start();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void membersTabListsJoinedUsersAndOpensOne() throws Exception {
        Store.Account mama = server.store.newAccount();
        mama.username = "mama" + mama.uid;
        // mama belongs to groups 1 and 3, while other belongs only to 2, so other must not appear
        // among the members.
        server.store.forumGroups.put(mama.uid, new ArrayList<>(Arrays.asList("1", "3")));
        Store.Account other = server.store.newAccount();
        other.username = "other" + other.uid;
        server.store.forumGroups.put(other.uid, new ArrayList<>(Arrays.asList("2")));

        Intent intent = new Intent(AppContext.getInstance(), GroupDetailsActivity.class)
                .putExtra("intentFid", 3).putExtra("title", "育儿圈");
        final GroupDetailsActivity group = Robolectric.buildActivity(GroupDetailsActivity.class, intent).setup().get();
        Screens.tapRow(group.getWindow().getDecorView(), "成员");
        assertTrue(Screens.idleUntil(() -> group.findViewById(R.id.grid) != null
                && ((GridView) group.findViewById(R.id.grid)).getCount() > 0, 10000));
        GridView grid = (GridView) group.findViewById(R.id.grid);
        // the group's name is in the title bar on top, and the tab's content takes the rest of the screen
        View content = group.findViewById(R.id.group_details_tabcontent);
        assertEquals(group.findViewById(R.id.rl_title), group.findViewById(R.id.tv_title).getParent());
        // The tab content must take more than half of the window height.
        assertTrue(content.getHeight() > group.getWindow().getDecorView().getHeight() / 2);
        Screens.show(group, "forum-group-members");
        // The expected count is taken from the store rather than fixed at 1, so any accounts put
        // into group 3 earlier in the same store are included.
        long joined = server.store.forumGroups.values().stream().filter(fids -> fids.contains("3")).count();
        assertEquals(joined, grid.getCount());
        // "1/1" holds only while the count is at most 16, one page.
        assertEquals("1/1", ((Button) group.findViewById(R.id.btn_page)).getText().toString());

        // The test expects mama, the latest account put into group 3 at this point, in the last
        // cell.
        View cell = grid.getAdapter().getView(grid.getCount() - 1, null, grid);
        assertEquals(mama.username, ((TextView) cell.findViewById(R.id.tv_name)).getText().toString());
        cell.findViewById(R.id.iv_user).performClick();
        Intent open = shadowOf(group).getNextStartedActivity();
        assertEquals(OthersPersonalCenterActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(mama.uid, open.getIntExtra("uid", 0));
        // back to the threads tab, with its filter button
        Screens.tapRow(group.getWindow().getDecorView(), "帖子");
        assertEquals(View.VISIBLE, group.findViewById(R.id.btn_select).getVisibility());
        // the group's name has room between 返回 and 加入, 筛选
        assertTrue(Screens.idleUntil(() -> group.findViewById(R.id.tv_title).getWidth() > group.getWindow().getDecorView().getWidth() / 3, 2000));

        // a member's page is read by a logged-in user
        CachePreferences.saveLoginDatas(AppContext.getInstance(), other.uid, server.store.login(other), "", "auth", other.username);

        // The page is built from the intent the avatar click started, so it carries mama's uid.
        final OthersPersonalCenterActivity member = Robolectric.buildActivity(OthersPersonalCenterActivity.class, open).setup().get();
        assertTrue(Screens.idleUntil(() -> mama.username.equals(((TextView) member.findViewById(R.id.name)).getText().toString()), 10000));
        Screens.show(member, "forum-member-page");

        // more joined than a page holds (16 on this screen): 下一页 shows the second page
        while (server.store.forumGroups.values().stream().filter(fids -> fids.contains("3")).count() <= 16) {
            Store.Account more = server.store.newAccount();
            more.username = "more" + more.uid;
            server.store.forumGroups.put(more.uid, new ArrayList<>(Arrays.asList("3")));
        }
        long all = server.store.forumGroups.values().stream().filter(fids -> fids.contains("3")).count();
        Screens.tapRow(group.getWindow().getDecorView(), "成员");
        assertTrue(Screens.idleUntil(() -> group.findViewById(R.id.btn_page) != null && ((Button) group.findViewById(
                R.id.btn_page)).getText().toString().equals("1/" + (all + 15) / 16), 10000));
        tapDescribed(group, "下一页");
        assertTrue(Screens.idleUntil(() -> ((Button) group.findViewById(R.id.btn_page)).getText().toString().startsWith("2/"), 10000));
        // The second page holds whatever is left, up to 16; for example, 17 members leave 1 cell.
        assertEquals(Math.min(16, all - 16), ((GridView) group.findViewById(R.id.grid)).getCount());
        // the page button opens the page box: 1 and 确定 go back to the first page
        group.findViewById(R.id.btn_page).performClick();
        // This is the dialog the page button just opened.
        Dialog box = ShadowDialog.getLatestDialog();
        ((EditText) box.findViewById(R.id.et_page)).setText("1");
        Screens.tapRow(box.getWindow().getDecorView(), "确定");
        assertTrue(Screens.idleUntil(() -> ((Button) group.findViewById(R.id.btn_page)).getText().toString().startsWith("1/"), 10000));
    }

    /** Taps the picture button that the word describes. */
    private static void tapDescribed(GroupDetailsActivity group, String word) {
        // FIND_VIEWS_WITH_CONTENT_DESCRIPTION matches views by content description instead of
        // visible text. Asserting exactly one match keeps the click from landing on the wrong
        // button.
        ArrayList<View> found = new ArrayList<>();
        group.getWindow().getDecorView().findViewsWithText(found, word, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertEquals(1, found.size());
        found.get(0).performClick();
    }
}
