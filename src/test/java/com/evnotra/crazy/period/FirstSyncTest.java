/*
 * Runs the first start of the program for a logged-in user. WelcomeActivity opens the first sync
 * screen, CycleUser.runStartedSync runs the sync service that screen started, and the finish
 * button appears only once the sync is done. Before the screens run, the server's kept data for
 * the user's uid are seeded through CrazyCycleEndpoints. After a save, the tests read both that
 * store and the local database to check each side. Other tests take a male user to the notice
 * screen, and check that the sync screen sends local records.
 */
package com.evnotra.crazy.period;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.GuideActivity;
import com.evnotra.crazy.activity.HusbandActivity;
import com.evnotra.crazy.activity.MainActivity;
import com.evnotra.crazy.activity.ModifyInitSettingActivity;
import com.evnotra.crazy.activity.PersonActivity;
import com.evnotra.crazy.activity.SyncInitDateActivity;
import com.evnotra.crazy.activity.WelcomeActivity;
import com.evnotra.crazy.db.DbUtils;
import com.evnotra.crazy.db.InitPersonal;
import com.evnotra.crazy.utils.SPUtil;
import com.evnotra.testing.Screens;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import standin.server.CrazyCycleEndpoints;
import standin.server.StandInServer;
import standin.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A logged-in user without local settings syncs them first (one who kept none gets
 * to the main screen and sets up her cycle); a male user gets the notice.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstSyncTest {

    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    @org.junit.After
    public void logout() throws Exception {
        CycleUser.logout();
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w320dp-h470dp")
    public void firstSyncBringsTheSettingsFromTheServerThenOpensMain() throws Exception {
        Store.Account account = CycleUser.login();
        // This map holds the user's kept data on the server. The personal values go in as strings,
        // and the exception group's period_max as an int.
        Map<String, Map<String, Object>> kept = CrazyCycleEndpoints.kept(StandInServer.start(), account.uid);
        Map<String, Object> personal = new java.util.LinkedHashMap<>();
        personal.put("lastday", "2026-01-05");
        personal.put("law", "1");
        personal.put("cycle", "31");
        personal.put("days", "6");
        personal.put("luteal_phase", "13");
        kept.put("personal", personal);
        Map<String, Object> exception = new java.util.LinkedHashMap<>();
        exception.put("period_max", 40);
        kept.put("exception", exception);

        // By the time this returns the sync has finished, so the settings from the server must
        // already be in the local database and the settings store.
        SyncInitDateActivity sync = syncFromTheStart();
        View finish = sync.findViewById(R.id.btn_sync_finish);
        InitPersonal saved = DbUtils.getInstance(RuntimeEnvironment.getApplication()).getInitPersonal();
        assertEquals(31, saved.getCycle());
        assertEquals(13, saved.getLuteal_phase());
        // period_max from the exception group must arrive as the custom period maximum in the
        // default SPUtil.
        assertEquals(40, SPUtil.getDefault().getCustomPeriodMax());
        finish.performClick();
        CycleUser.next(sync, MainActivity.class); // opened on its home tab (Tab=1)
    }

    /** The program started again with her login: the first sync screen, its sync run, until it may be left. */
    private static SyncInitDateActivity syncFromTheStart() throws Exception {
        // Because the login is already saved, starting from WelcomeActivity leads straight to the
        // first sync screen.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        SyncInitDateActivity sync = CycleUser.next(welcome, SyncInitDateActivity.class);
        View finish = sync.findViewById(R.id.btn_sync_finish);
        // isShown is false if the button or any of its parents is not visible.
        assertFalse("the first sync can't be left before it is done", finish.isShown());
        CycleUser.runStartedSync();
        // Waits up to 15000 for the sync to reveal the button, and the next assertion fails the
        // test if it never does.
        Screens.idleUntil(() -> finish.getVisibility() == View.VISIBLE, 15000);
        assertEquals(View.VISIBLE, finish.getVisibility());
        // getGlobalVisibleRect returns true only if some part of the button lies within the
        // window. Under the small-screen qualifier, this checks the layout doesn't push the button
        // off screen.
        assertTrue(finish.getGlobalVisibleRect(new android.graphics.Rect()));   // on a small screen too
        return sync;
    }

    @Test
    public void userWithNoSettingsKeptGetsToMainAndSetsUpHerCycle() throws Exception {
        // No kept data are seeded here, so the sync brings no settings, and the settings screen
        // starts from 0.
        Store.Account account = CycleUser.login(); // she picked her stage at login, then the program was closed
        SyncInitDateActivity sync = syncFromTheStart();
        sync.findViewById(R.id.btn_sync_finish).performClick();
        CycleUser.next(sync, MainActivity.class);

        PersonActivity person = Robolectric.buildActivity(PersonActivity.class).setup().get();
        person.findViewById(R.id.tvModifyInitSetting).performClick();
        ModifyInitSettingActivity settings = CycleUser.next(person, ModifyInitSettingActivity.class);
        TextView cycle = settings.findViewById(R.id.tv_looper_days);
        Screens.idleUntil(() -> "0".equals(cycle.getText().toString()), 5000); // her kept settings (none) loaded
        settings.findViewById(R.id.cbRow).performClick(); // a regular cycle
        // The cycle, bleeding-day and luteal fields are set directly as text, and the test relies
        // on the save reading them from these views.
        cycle.setText("30");
        ((TextView) settings.findViewById(R.id.tv_jq_days)).setText("5");
        ((TextView) settings.findViewById(R.id.tv_ht_days)).setText("13");
        settings.findViewById(R.id.btn_title_right).performClick();
        // The latest toast is the failure message, so a refused save shows why the screen stayed
        // open.
        assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), Screens.idleUntil(settings::isFinishing, 5000));
        // The server keeps the cycle as the string "30" and the local database as the int 30, and
        // both must hold it.
        assertEquals("30", CrazyCycleEndpoints.kept(StandInServer.start(), account.uid).get("personal").get("cycle"));
        assertEquals(30, DbUtils.getInstance(RuntimeEnvironment.getApplication()).getInitPersonal().getCycle());
    }

    @Test
    public void maleUserSeesTheNoticeAndMaySwitchAccount() throws Exception {
        // Gender 1 on the server account, together with the local sex setting
        // SPUtil.DEFAULT_VALUE_ONE, sends this user from WelcomeActivity to HusbandActivity
        // instead of the sync screen.
        CycleUser.login().gender = 1;
        SPUtil.getDefault().setSex(SPUtil.DEFAULT_VALUE_ONE);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        HusbandActivity husband = CycleUser.next(welcome, HusbandActivity.class);
        assertTrue(Screens.texts(husband).contains("小蜜桃与大香蕉")); // the name 复制 copies
        // The title's right button must start GuideActivity, with the notice screen's simple class
        // name as extra_data.
        husband.findViewById(R.id.btn_title_right).performClick();
        Intent guide = shadowOf(husband).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals(HusbandActivity.class.getSimpleName(), guide.getStringExtra("extra_data"));
    }

    @Test
    public void syncScreenSendsTheUnsyncedRecords() throws Exception {
        Store.Account account = CycleUser.login();
        // One temperature record for today is saved locally before the sync screen opens, so it is
        // the single record the sync has to send.
        DbUtils.getInstance(RuntimeEnvironment.getApplication()).saveTemperature(
                com.evnotra.crazy.utils.DateUtil.toTimestamp(com.evnotra.crazy.utils.DateUtil.getToday()), 36.5);
        com.evnotra.crazy.activity.SyncActivity sync = Robolectric.buildActivity(com.evnotra.crazy.activity.SyncActivity.class).setup().get();
        android.widget.TextView count = sync.findViewById(R.id.tv_sync_count);
        // SyncActivity started the sync service during setup. Running that service sends the
        // record, and the count text then changes to the message awaited below.
        CycleUser.runStartedSync();
        Screens.idleUntil(() -> "数据已全部同步".equals(count.getText().toString()), 15000);

        assertEquals("数据已全部同步", count.getText().toString());
        // Exactly one temperature record must reach the server for this uid.
        assertEquals(1, standin.server.CrazyPersonEndpoints.records(StandInServer.start(), account.uid).get("temperature").size());
    }
}
