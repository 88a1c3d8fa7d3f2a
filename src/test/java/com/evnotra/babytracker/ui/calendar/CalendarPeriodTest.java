/*
 * Holds three Robolectric tests of the calendar area: marking today's period start with a real
 * touch, checking a pregnant user's check-up page and heart-rate picker, and saving a waistline
 * unchanged. Each test registers the ContextProvider and sets a uid, so RecordRepository opens
 * that user's database. It then seeds the user, state or period it needs, opens the screen and
 * drives it through the Screens helpers. After each test, logOut clears the login, unpauses the
 * choreographer and lets ButterKnife take clicks again, since all three are shared process state.
 */
package com.evnotra.babytracker.ui.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.TrackerApplication;
import com.evnotra.babytracker.db.Period;
import com.evnotra.babytracker.db.State;
import com.evnotra.babytracker.db.User;
import com.evnotra.babytracker.db.query.RecordRepository;
import com.evnotra.babytracker.ui.calendar.mother_data.MotherDataFragment;
import com.evnotra.babytracker.ui.main.view.MainActivity;
import com.evnotra.babytracker.ui.mine.MusicService;
import com.evnotra.babytracker.utils.PeriodManager;
import com.evnotra.babytracker.utils.PreferenceStore;
import com.evnotra.lib.utilandview.ContextProvider;
import com.evnotra.lib.utilandview.helper.DateUtils2;
import com.evnotra.testing.Screens;

import com.evnotra.babytracker.ui.TrackerUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import standin.server.StandInServer;
import standin.server.Store;

/** On the calendar tab a user with a cycle marks today's period start; the cycle starts today. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TrackerApplication.class)
public class CalendarPeriodTest {

    @After
    public void logOut() throws ReflectiveOperationException {
        TrackerUser.logOut();
        ShadowChoreographer.setPaused(false);
        Screens.butterKnifeTakesClicks();
    }

    @Test
    public void periodStartMarkedToday() throws Exception {
        // Android creates the manifest's providers before the Application; Robolectric leaves it to the test.
        Robolectric.setupContentProvider(ContextProvider.class, "com.evnotra.crazy.contextprovider");
        ShadowChoreographer.setPaused(true);
        TrackerApplication app = TrackerApplication.getInstance();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                Robolectric.setupService(MusicService.class).onBind(null));
        // A new account is made on StandInServer's store, and both its token and its uid are
        // saved, so the app talks to the server as that same account.
        Store store = StandInServer.start().store;
        Store.Account account = store.newAccount();
        PreferenceStore.setAccessToken(store.login(account));
        PreferenceStore.setUid(String.valueOf(account.uid));
        RecordRepository.getInstance(app);   // the user's own database
        User user = RecordRepository.getOrCreateUser();
        // Phase 2, with 5 bleeding days and a 28-day cycle, gives the calendar a cycle, and the
        // period-start row checked below appears on it.
        user.setPhase(2);
        user.setBlood_days(5);
        user.setCycle_days(28);
        RecordRepository.saveSyncData(user);

        MainActivity.launch(app, MainActivity.TAB_CALENDAR);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        Screens.idleUntil(() -> false, 500);
        // The choreographer is still paused, so no frame has run yet, but the row's text is
        // already set.
        assertEquals("月经开始", ((TextView) main.findViewById(R.id.tv_menstruation)).getText().toString());
        // she scrolls to the day's record and taps 是 where she sees it (frames run, so the record is laid out)
        ShadowChoreographer.setPaused(false);
        Screens.idleUntil(() -> false, 300);
        // A tap here goes through the decor view at the button's window position, not through
        // performClick, so only a button that is laid out at that point receives it.
        View yes = Screens.find(main.findViewById(R.id.toggle_view_menstruation), "是");
        int[] at = new int[2];
        yes.getLocationInWindow(at);
        // The scroll moves the button's top to about 200 px from the window top; the location is
        // read again afterwards because scrolling moved it.
        main.findViewById(R.id.scrollView).scrollBy(0, at[1] - 200);
        yes.getLocationInWindow(at);
        // The touch point is the button's centre in window coordinates: for example, a 100×60
        // button at (40, 200) is touched at (90, 230).
        float x = at[0] + yes.getWidth() / 2f, y = at[1] + yes.getHeight() / 2f;
        View decor = main.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Both events share the down time now, and the up is stamped 50 ms later, which is a short
        // tap and well under Android's long-press timeout.
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));

        // today is the start of the current day in seconds, which is the key the state is looked
        // up by.
        int today = DateUtils2.dayStartSeconds(DateUtils2.currentTimeSeconds());
        // The test polls for up to 10 s until a state exists for today, and only then reads it.
        assertTrue(Screens.idleUntil(() -> RecordRepository.getStateByDate(today) != null, 10000));
        State start = RecordRepository.getStateByDate(today);
        assertEquals(1, start.getStatus());
        PeriodManager.getInstance().getMenses(true);
        // getMenses(true) runs before getCycleDay so the answer is taken after the new start was
        // saved; a cycle day of 1 means the cycle begins today.
        assertEquals(1, PeriodManager.getInstance().getCycleDay(today));
    }

    /**
     * A pregnant user's calendar: its check-up page shows the usual ultrasound sizes of her week; its
     * mother's signs row opens her signs, where the heart-rate row records what its picker gives.
     */
    @Test
    public void pregnancyCalendarShowsTheWeeksSizes() throws Exception {
        Robolectric.setupContentProvider(ContextProvider.class, "com.evnotra.crazy.contextprovider");
        ShadowChoreographer.setPaused(true);
        TrackerApplication app = TrackerApplication.getInstance();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                Robolectric.setupService(MusicService.class).onBind(null));
        PreferenceStore.setUid("63");
        RecordRepository.getInstance(app);
        User user = RecordRepository.getOrCreateUser();
        user.setPhase(0);
        RecordRepository.saveSyncData(user);
        Period period = new Period();
        period.setDate_ms(System.currentTimeMillis());
        // The size texts awaited below are the ones this due date's week shows on the check-up
        // page.
        period.setPregnancy_due(DateUtils2.currentTimeSeconds() + 208 * 86400);   // week 10
        RecordRepository.getInstance(app).savePeriod(period);

        MainActivity.launch(app, MainActivity.TAB_CALENDAR);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The page fills in after launch, so the test waits up to 10 s for the length text before
        // checking its label.
        assertTrue(Screens.idleUntil(() -> Screens.texts(main).contains("约33毫米"), 10000));
        assertTrue(Screens.texts(main).contains("头臀长"));
        // below the month and the legend, the calendar and the day's pages scroll over the rest of the screen
        assertTrue(main.findViewById(R.id.scrollView).getHeight() > main.getWindow().getDecorView().getHeight() / 2);

        Screens.tapRow(main.findViewById(R.id.vp_calendar), "妈妈体征数据");
        FragmentActivity signs = (FragmentActivity) TrackerUser.next(main);
        Screens.tapRow(signs.getWindow().getDecorView(), "心率");
        // The picker is a fragment tagged DialogDatePickerBottom that is added after the tap, so
        // the test waits up to 2 s for it.
        assertTrue(Screens.idleUntil(() -> signs.getSupportFragmentManager().findFragmentByTag("DialogDatePickerBottom") != null, 2000));
        Fragment picker = signs.getSupportFragmentManager().findFragmentByTag("DialogDatePickerBottom");
        // Saving without moving the picker stores its starting value, and that value is what the
        // row must then show.
        picker.getView().findViewById(R.id.tv_save).performClick();
        assertTrue(Screens.idleUntil(() -> Screens.texts(signs).contains("30 次/分钟"), 2000));   // the picker's lowest
    }

    /** Her waistline of 85.7 cm opens its picker at 85 and 7, so saving it unchanged keeps 85.7 cm. */
    @Test
    public void waistlineSavedUnchangedKeepsItsTenths() throws Exception {
        // This test opens no main activity, so it neither pauses the choreographer nor binds the
        // music service.
        Robolectric.setupContentProvider(ContextProvider.class, "com.evnotra.crazy.contextprovider");
        TrackerApplication app = TrackerApplication.getInstance();
        PreferenceStore.setUid("64");
        RecordRepository.getInstance(app);
        int today = DateUtils2.dayStartSeconds(DateUtils2.currentTimeSeconds());
        State signsOfToday = new State();
        signsOfToday.setDate_day(today);
        // The waistline is stored in tenths of a centimetre, so 857 is 85.7 cm.
        signsOfToday.setWaistline(857);
        RecordRepository.saveSyncData(signsOfToday);

        MotherDataFragment.launch(app, today);
        FragmentActivity signs = (FragmentActivity) TrackerUser.next(app);
        Screens.tapRow(signs.getWindow().getDecorView(), "腹围");
        assertTrue(Screens.idleUntil(() -> signs.getSupportFragmentManager().findFragmentByTag("DialogDatePickerBottom") != null, 2000));
        signs.getSupportFragmentManager().findFragmentByTag("DialogDatePickerBottom").getView().findViewById(R.id.tv_save).performClick();
        // The save gets 300 ms of idling before the value is read back; reading exactly 857 shows
        // the tenth survived the round trip through the picker.
        Screens.idleUntil(() -> false, 300);
        assertEquals(857, RecordRepository.getStateByDate(today).getWaistline());
    }
}
