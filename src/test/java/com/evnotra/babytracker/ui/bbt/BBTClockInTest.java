/*
 * Drives a pregnant user in Robolectric from the calendar tab to the BBT screen. It checks that a
 * temperature typed into the record dialog is stored as today's value, and that the same dialog's
 * batch entry starts the batch-record screen. The test seeds a phase-0 user and a period with a
 * due date, then waits for the cycle status before opening any screen. Screens are followed from
 * one to the next with TrackerUser.next. logOut runs both before and after, calling logOut and
 * freshStart and unpausing the choreographer, because that state is shared by every test in the
 * process.
 */
package com.evnotra.babytracker.ui.bbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.TrackerApplication;
import com.evnotra.babytracker.db.Period;
import com.evnotra.babytracker.db.User;
import com.evnotra.babytracker.db.query.RecordRepository;
import com.evnotra.babytracker.ui.TrackerUser;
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

/** Calendar tab BBT bar → BBT plan → record → today's temperature saved. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TrackerApplication.class)
public class BBTClockInTest {

    @Before
    @After
    public void logOut() throws ReflectiveOperationException {
        shadowOf(Looper.getMainLooper()).idle();   // ButterKnife's click debouncer is re-enabled for the next test
        TrackerUser.logOut();
        TrackerUser.freshStart();
        // The choreographer pause is static Robolectric state, so if it were left paused, frames
        // in the following test would not run.
        ShadowChoreographer.setPaused(false);
    }

    @Test
    public void temperatureRecordedFromCalendarIsSaved() throws Exception {
        // The library's ContextProvider is registered first because Robolectric does not create
        // manifest providers itself.
        Robolectric.setupContentProvider(ContextProvider.class, "com.evnotra.crazy.contextprovider");
        ShadowChoreographer.setPaused(true);
        TrackerApplication app = TrackerApplication.getInstance();
        // The app's bind to MusicService is answered with the binder of a service that Robolectric
        // builds, so the main activity gets a working connection.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                Robolectric.setupService(MusicService.class).onBind(null));
        PreferenceStore.setUid("6565");
        RecordRepository.getInstance(app);
        User user = RecordRepository.getOrCreateUser();
        user.setPhase(0);
        RecordRepository.saveSyncData(user);
        Period period = new Period();
        period.setDate_ms(System.currentTimeMillis());
        // The due date is 250 * 86400 seconds, or 250 days, from now; the wait below needs
        // getCurrentStatus to reach 1 within 5000 ms with this period saved.
        period.setPregnancy_due(DateUtils2.currentTimeSeconds() + 250 * 86400);
        RecordRepository.getInstance(app).savePeriod(period);
        assertTrue(Screens.idleUntil(() -> CycleCalculator.getInstance().getCurrentStatus() == 1, 5000));

        MainActivity.launch(app, MainActivity.TAB_CALENDAR);
        // launch only records a start request, so the intent is taken back from the shadow app and
        // built with setup, which creates, starts and resumes the activity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        Screens.idleUntil(() -> false, 500);
        Screens.tapRow(main.findViewById(R.id.vp_calendar), "基础体温");   // the row she sees on the check-up page
        BBTMainActivity bbt = (BBTMainActivity) TrackerUser.next(main);
        // Tapping record adds the input dialog as a fragment tagged bbtinput, and
        // executePendingTransactions commits it now so the tag lookup finds it.
        bbt.findViewById(R.id.ib_record).performClick();
        bbt.getSupportFragmentManager().executePendingTransactions();
        DialogFragment dialog = (DialogFragment) bbt.getSupportFragmentManager().findFragmentByTag("bbtinput");
        ((EditText) dialog.getView().findViewById(R.id.et_temperature)).setText("36.55");
        // A full second of main-looper time passes before confirm is tapped, so delayed work on
        // that looper has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        dialog.getView().findViewById(R.id.tv_config).performClick();

        // The temperature is stored in hundredths: the typed 36.55 is read back as 3655.
        assertEquals(3655, RecordRepository.getInstance(app).getTodayBbtValue());

        // the dialog's 批量记录 opens the batch screen
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The dialog is opened again and looked up afresh by its tag, instead of reusing the first
        // dialog object.
        bbt.findViewById(R.id.ib_record).performClick();
        bbt.getSupportFragmentManager().executePendingTransactions();
        DialogFragment again = (DialogFragment) bbt.getSupportFragmentManager().findFragmentByTag("bbtinput");
        Screens.tapRow(again.getView(), "批量记录");
        // Tapping the row only starts an activity, so the check reads the class name of the next
        // start request rather than building a screen.
        assertEquals(BBTBatchRecordActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
