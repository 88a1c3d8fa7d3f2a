/*
 * Checks the weight plan end to end under a logged-in uid. The first test saves a user and a
 * period with a due date and a starting weight, then opens the plan from the calendar tab's weight
 * row. A weight typed into the input dialog is then checked in three places: the repository, the
 * plan's labels and the calendar's day page. The second test seeds today's weight and a custom
 * card on the StandInServer store, then waits for the plan's overview list to show that weight.
 * logOut runs around every test, so the user, the main looper and the paused choreographer don't
 * carry over.
 */
package com.evnotra.babytracker.ui.weight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.os.Looper;

import java.time.Duration;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.LinkedHashMap;
import java.util.Map;

import standin.server.StandInServer;

/** Calendar tab weight bar → record → a weight typed in is saved for today and shown on the plan and the day page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TrackerApplication.class)
public class WeightPlanTest {

    @Before
    @After
    public void logOut() throws ReflectiveOperationException {
        shadowOf(Looper.getMainLooper()).idle();   // ButterKnife's click debouncer is re-enabled for the next test
        TrackerUser.logOut();
        TrackerUser.freshStart();
        ShadowChoreographer.setPaused(false);
    }

    @Test
    public void weightTypedInIsSavedForToday() throws Exception {
        ShadowChoreographer.setPaused(true);   // the fetus pulses for ever: frames only as the clock moves
        Robolectric.setupContentProvider(ContextProvider.class, "com.evnotra.crazy.contextprovider");
        TrackerApplication app = TrackerApplication.getInstance();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                Robolectric.setupService(MusicService.class).onBind(null));
        PreferenceStore.setUid("66");
        RecordRepository.getInstance(app);
        User user = RecordRepository.getOrCreateUser();
        // The user is saved with phase 0 before the period exists. The wait below then blocks
        // until CycleCalculator reports status 1, so MainActivity opens on the computed state
        // rather than a stale one.
        user.setPhase(0);
        RecordRepository.saveSyncData(user);
        Period period = new Period();
        period.setDate_ms(System.currentTimeMillis());
        // The due date is 200 × 86400 = 17,280,000 seconds from now. By the scale the save check
        // uses (62.5 typed, 6250 stored), a weight_before of 5800 is 58.00 kg.
        period.setPregnancy_due(DateUtils2.currentTimeSeconds() + 200 * 86400);
        period.setWeight_before(5800);
        period.setHeight(16000);
        period.setBaby_count(1);
        RecordRepository.getInstance(app).savePeriod(period);
        assertTrue(Screens.idleUntil(() -> CycleCalculator.getInstance().getCurrentStatus() == 1, 5000));

        MainActivity.launch(app, MainActivity.TAB_CALENDAR);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The condition never holds, so this simply runs the looper for the full 500 ms and the
        // calendar pager can fill before its row is tapped.
        Screens.idleUntil(() -> false, 500);
        Screens.tapRow(main.findViewById(R.id.vp_calendar), "体重");   // the row she sees
        WeightMainActivity plan = (WeightMainActivity) TrackerUser.next(main);
        // With nothing recorded yet, today's label reads 未记录.
        assertEquals("未记录", ((TextView) plan.findViewById(R.id.tv_today_bbt)).getText().toString());

        plan.findViewById(R.id.ib_record).performClick();
        WeightInputActivity input = (WeightInputActivity) TrackerUser.next(plan);
        input.findViewById(R.id.tv_weight).performClick();
        // Without this, the dialog fragment isn't attached yet and findFragmentByTag returns null.
        input.getSupportFragmentManager().executePendingTransactions();
        DialogFragment dialog = (DialogFragment) input.getSupportFragmentManager().findFragmentByTag("inputDialog");
        ((EditText) dialog.getView().findViewById(R.id.et_weight)).setText("62.5");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // one tap at a time: the click debouncer lets the next in
        dialog.getView().findViewById(R.id.tv_confirm).performClick();
        // Lets the confirm click deliver 62.5 back to the input screen's weight field before it is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("62.5", ((TextView) input.findViewById(R.id.tv_weight)).getText().toString());
        input.findViewById(R.id.btn_save).performClick();

        // Saving finishes the input screen at once. 62.5 kg is stored as 6250, hundredths of a
        // kilogram.
        assertTrue(input.isFinishing());
        assertEquals(6250, RecordRepository.getInstance(app).getTodayWeightValue());
        // The plan isn't resumed by any controller here, so onResume is called directly to reload
        // today's value.
        plan.onResume();   // back on the plan
        assertEquals("62.5kg", ((TextView) plan.findViewById(R.id.tv_today_bbt)).getText().toString());
        String gain = ((TextView) plan.findViewById(R.id.tv_height_temp_line)).getText().toString();
        // The gain can come out negative, hence the optional minus. The actual text is the failure
        // message.
        assertTrue(gain, gain.matches("已增重-?[0-9.]+kg"));
        // back on the calendar, the day page's weight row shows it
        shadowOf(main).receiveResult(plan.getIntent(), android.app.Activity.RESULT_CANCELED, null);
        assertTrue(Screens.texts(main).contains("62.5kg"));
    }

    /**
     * Builds the plan directly rather than through the calendar. Unlike the first test, it neither
     * pauses the choreographer nor binds MusicService.
     */
    @Test
    public void overviewListsTheRecordedWeights() throws Exception {
        Robolectric.setupContentProvider(ContextProvider.class, "com.evnotra.crazy.contextprovider");
        TrackerApplication app = TrackerApplication.getInstance();
        PreferenceStore.setUid("67");
        RecordRepository.getInstance(app);
        Period period = new Period();
        period.setDate_ms(System.currentTimeMillis());
        period.setPregnancy_due(DateUtils2.currentTimeSeconds() + 150 * 86400);
        period.setWeight_before(5600);
        period.setHeight(16200);
        period.setBaby_count(1);
        RecordRepository.getInstance(app).savePeriod(period);
        // Today's weight 6120 is what the overview should show as 61.2kg.
        RecordRepository.getInstance(app).saveWeightOnDate(DateUtils2.currentTimeSeconds(), 6120);
        // the weight plan's card, as an editor named it
        Map<String, Object> card = new LinkedHashMap<>();
        card.put("alias", "weight");
        card.put("name", "体重管理");
        StandInServer.start().store.trackerCustomCards.put(7461, card);

        WeightMainActivity plan = Robolectric.buildActivity(WeightMainActivity.class).setup().get();
        plan.findViewById(R.id.btn_plan_conver).performClick();
        Activity overview = TrackerUser.next(plan);
        RecyclerView list = overview.findViewById(R.id.rl_content);
        // Lays the RecyclerView out again on every poll, because rows exist only after layout. It
        // allows up to 10 s. startsWith is used because a row's text carries more after the
        // weight.
        assertTrue(Screens.idleUntil(() -> {
            Screens.layout(list);
            return Screens.texts(overview).stream().anyMatch(text -> text.startsWith("61.2kg"));
        }, 10000));
    }
}
