/*
 * Opens the 产检计划 tile on the home menu and saves an advice text on the edit page. Setup writes a
 * user record with phase 0 and a period with a due date 250 days ahead, then waits until
 * CycleCalculator reports status 1. The test builds MainActivity, lays out its IndexMenuView and
 * clicks the tile, and follows the screens with TrackerUser.next. It checks that one stored
 * Antenatal carries the text. Shared singletons and the paused choreographer are reset both before
 * and after the test.
 */
package com.evnotra.babytracker.ui.antenatal;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.TrackerApplication;
import com.evnotra.babytracker.db.Antenatal;
import com.evnotra.babytracker.db.Period;
import com.evnotra.babytracker.db.User;
import com.evnotra.babytracker.db.query.RecordRepository;
import com.evnotra.babytracker.ui.TrackerUser;
import com.evnotra.babytracker.ui.home.SpotlightActivity;
import com.evnotra.babytracker.ui.main.view.IndexMenuView;
import com.evnotra.babytracker.ui.main.view.MainActivity;
import com.evnotra.babytracker.ui.mine.MusicService;
import com.evnotra.babytracker.utils.CycleCalculator;
import com.evnotra.babytracker.utils.PeriodManager;
import com.evnotra.babytracker.utils.PreferenceStore;
import com.evnotra.lib.utilandview.ContextProvider;
import com.evnotra.lib.utilandview.helper.DateUtils2;
import com.evnotra.testing.Screens;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

/** The "产检计划" tool opens the next antenatal check; its edit page saves the doctor's advice. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TrackerApplication.class)
public class AntenatalPlanTest {

    /**
     * Runs both before and after, so neither this test nor the next one starts with a login,
     * pregnancy state or paused choreographer left from earlier in the JVM.
     */
    @Before
    @After
    public void logOut() throws ReflectiveOperationException {
        shadowOf(Looper.getMainLooper()).idle();   // ButterKnife's click debouncer is re-enabled for the next test
        TrackerUser.logOut();
        // Called after logOut, so the next user starts with no cached PeriodManager and a zeroed
        // CycleCalculator.
        TrackerUser.freshStart();
        // Unpauses frames even when the test failed while they were paused.
        ShadowChoreographer.setPaused(false);
    }

    @Test
    public void nextCheckOpensAndAdviceIsSaved() throws Exception {
        // Registered here because this test sets its uid directly and does not call
        // TrackerUser.logIn.
        Robolectric.setupContentProvider(ContextProvider.class, "com.evnotra.crazy.contextprovider");
        ShadowChoreographer.setPaused(true);   // the fetus pulses for ever: frames only as the clock moves
        TrackerApplication app = TrackerApplication.getInstance();
        // Lets the home screen bind MusicService to a service built here.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                Robolectric.setupService(MusicService.class).onBind(null));
        PreferenceStore.setUid("68");
        RecordRepository.getInstance(app);
        // Phase 0 is saved on the user before the period, and CycleCalculator then derives status
        // 1 from both.
        User user = RecordRepository.getOrCreateUser();
        user.setPhase(0);
        RecordRepository.saveSyncData(user);
        Period period = new Period();
        period.setDate_ms(System.currentTimeMillis());
        // The due date is in seconds: 250 * 86400 = 21,600,000 seconds ahead of now.
        period.setPregnancy_due(DateUtils2.currentTimeSeconds() + 250 * 86400);
        RecordRepository.getInstance(app).savePeriod(period);
        assertTrue(Screens.idleUntil(() -> CycleCalculator.getInstance().getCurrentStatus() == 1, 5000));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        IndexMenuView menu = main.getWindow().getDecorView().findViewWithTag("home");
        // Measures at an exact width of 2000 with free height and then lays the menu out, so its
        // rows exist and have sizes before they are searched.
        menu.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        menu.layout(0, 0, 2000, menu.getMeasuredHeight());
        for (int i = 0; i < menu.getChildCount(); i++) {
            View row = menu.getChildAt(i);
            // Clicks every row whose label matches; if none matches, the wait in next fails.
            if ("产检计划".equals(((TextView) row.findViewById(R.id.tv)).getText().toString())) {
                row.performClick();
            }
        }
        Activity remind = TrackerUser.next(main);
        if (remind instanceof SpotlightActivity) {   // the home's one-time guide may come first
            remind = TrackerUser.next(main);
        }

        Screens.find(remind.getWindow().getDecorView(), "编辑").performClick();   // the word she sees
        Activity edit = TrackerUser.next(remind);
        ((EditText) edit.findViewById(R.id.et_suggest)).setText("下次空腹抽血");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // the click debouncer lets the next tap in
        edit.findViewById(R.id.tv_right).performClick();

        // Saving must close the edit page.
        assertTrue(edit.isFinishing());
        boolean saved = false;
        // Any stored Antenatal may carry the text, so every entry is checked and not just the
        // first.
        for (Antenatal antenatal : RecordRepository.getAllAntenatals()) {
            saved |= "下次空腹抽血".equals(antenatal.getSuggest());
        }
        assertTrue(saved);
    }
}
