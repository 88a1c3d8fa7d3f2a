package com.evnotra.crazy.period;

import android.content.Intent;
import android.view.View;

import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.GuideActivity;
import com.evnotra.crazy.activity.HusbandActivity;
import com.evnotra.crazy.activity.MainActivity;
import com.evnotra.crazy.activity.SyncInitDateActivity;
import com.evnotra.crazy.activity.WelcomeActivity;
import com.evnotra.crazy.db.DbUtils;
import com.evnotra.crazy.db.InitPersonal;
import com.evnotra.crazy.sync.NewSyncService;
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

/** Jobs 5 and 6: a logged-in user without local settings syncs them first; a male user gets the notice. */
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

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        SyncInitDateActivity sync = CycleUser.next(welcome, SyncInitDateActivity.class);
        View finish = sync.findViewById(R.id.btn_sync_finish);
        assertFalse("the first sync can't be left before it is done", finish.isShown());
        Intent service;
        do {
            service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!NewSyncService.class.getName().equals(service.getComponent().getClassName()));
        Robolectric.buildIntentService(NewSyncService.class, service).create().startCommand(0, 1);
        Screens.idleUntil(() -> finish.getVisibility() == View.VISIBLE, 15000);

        assertTrue(finish.getGlobalVisibleRect(new android.graphics.Rect()));   // on a small screen too
        InitPersonal saved = DbUtils.getInstance(RuntimeEnvironment.getApplication()).getInitPersonal();
        assertEquals(31, saved.getCycle());
        assertEquals(13, saved.getLuteal_phase());
        assertEquals(40, SPUtil.getDefault().getCustomPeriodMax());
        finish.performClick();
        CycleUser.next(sync, MainActivity.class); // opened on its home tab (Tab=1)
    }

    @Test
    public void maleUserSeesTheNoticeAndMaySwitchAccount() throws Exception {
        CycleUser.login().gender = 1;
        SPUtil.getDefault().setSex(SPUtil.DEFAULT_VALUE_ONE);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        HusbandActivity husband = CycleUser.next(welcome, HusbandActivity.class);
        husband.findViewById(R.id.btn_title_right).performClick();
        Intent guide = shadowOf(husband).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals(HusbandActivity.class.getSimpleName(), guide.getStringExtra("extra_data"));
    }

    @Test
    public void syncScreenSendsTheUnsyncedRecords() throws Exception {
        Store.Account account = CycleUser.login();
        DbUtils.getInstance(RuntimeEnvironment.getApplication()).saveTemperature(
                com.evnotra.crazy.utils.DateUtil.toTimestamp(com.evnotra.crazy.utils.DateUtil.getToday()), 36.5);
        com.evnotra.crazy.activity.SyncActivity sync = Robolectric.buildActivity(com.evnotra.crazy.activity.SyncActivity.class).setup().get();
        android.widget.TextView count = sync.findViewById(R.id.tv_sync_count);
        Intent service;
        do {
            service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!NewSyncService.class.getName().equals(service.getComponent().getClassName()));
        Robolectric.buildIntentService(NewSyncService.class, service).create().startCommand(0, 1);
        Screens.idleUntil(() -> "数据已全部同步".equals(count.getText().toString()), 15000);

        assertEquals("数据已全部同步", count.getText().toString());
        assertEquals(1, standin.server.CrazyPersonEndpoints.records(StandInServer.start(), account.uid).get("temperature").size());
    }
}
