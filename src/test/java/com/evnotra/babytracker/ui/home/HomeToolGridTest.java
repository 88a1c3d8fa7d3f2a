/*
 * Robolectric tests of the home tab of MainActivity. home() saves a user and a period due 250 days
 * ahead, waits until the cycle calculator reports status 1, and then builds the activity. The
 * tests then click the tool row, the "查看全部" dialog and the baby spotlight. home() pauses the
 * choreographer, and logOut after each test resumes it and drops the session. The word-bubble
 * checks go through poppedWord, which waits for a popup other than the one passed in and returns
 * its text.
 */
package com.evnotra.babytracker.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.TrackerApplication;
import com.evnotra.babytracker.db.Period;
import com.evnotra.babytracker.db.User;
import com.evnotra.babytracker.db.query.RecordRepository;
import com.evnotra.babytracker.ui.hcgmonitor.view.HCGMonitorInfoActivity;
import com.evnotra.babytracker.ui.main.view.IndexMenuView;
import com.evnotra.babytracker.ui.main.view.MainActivity;
import com.evnotra.babytracker.ui.mine.MusicService;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.babytracker.utils.CycleCalculator;
import com.evnotra.babytracker.utils.PreferenceStore;
import com.evnotra.lib.utilandview.ContextProvider;
import com.evnotra.lib.utilandview.helper.DateUtils2;
import com.evnotra.testing.Screens;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import com.evnotra.babytracker.ui.TrackerUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import standin.server.StandInServer;
import standin.server.TrackerEditorialEndpoints;

/** The home tab of an early pregnancy shows its tool row; a tool and "查看全部" open. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TrackerApplication.class)
public class HomeToolGridTest {

    @BeforeClass
    public static void startServer() {
        // Runs once before any test of the class, so the server is already up when the app makes
        // calls during setup.
        StandInServer.start();
    }

    /**
     * Only children the RecyclerView has laid out are scanned, so callers measure and lay out the
     * menu first. Each row's R.id.tv text must equal the name exactly. The AssertionError fails
     * the test with the missing name instead of a null click.
     */
    private static View tool(RecyclerView menu, String name) {
        for (int i = 0; i < menu.getChildCount(); i++) {
            View row = menu.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.tv)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no tool " + name);
    }

    @After
    public void logOut() {
        // Runs after every test, so each test starts with no session.
        TrackerUser.logOut();
        // home() pauses frames. toolRowOfStatusZeroIsFilled never calls home(), so it depends on
        // this reset to run with frames flowing.
        ShadowChoreographer.setPaused(false);
    }

    /** The home of a user in her week 4, shown. */
    private static MainActivity home() throws Exception {
        // Android creates the manifest's providers before the Application; Robolectric leaves it to the test.
        Robolectric.setupContentProvider(ContextProvider.class, "com.evnotra.crazy.contextprovider");
        ShadowChoreographer.setPaused(true);   // the fetus pulses for ever: frames only as the clock moves
        TrackerApplication app = TrackerApplication.getInstance();
        // Any bindService for MusicService receives the binder of a service Robolectric built, so
        // the app's connection to it completes inside the test.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                Robolectric.setupService(MusicService.class).onBind(null));
        // The uid is set before the repository is opened on the next line, so the database it
        // opens belongs to uid 62.
        PreferenceStore.setUid("62");
        RecordRepository.getInstance(app);   // the user's own database
        User user = RecordRepository.getOrCreateUser();
        user.setPhase(0);
        RecordRepository.saveSyncData(user);
        Period period = new Period();
        period.setDate_ms(System.currentTimeMillis());
        // The due date is in seconds while date_ms is in milliseconds. 250 * 86400 is 21,600,000
        // seconds, which still fits in an int.
        period.setPregnancy_due(DateUtils2.currentTimeSeconds() + 250 * 86400);   // week 4
        RecordRepository.getInstance(app).savePeriod(period);
        // Waits up to 5000 ms for the calculator to pick up the saved period. An activity built
        // earlier could show the tools of another status.
        assertTrue(Screens.idleUntil(() -> CycleCalculator.getInstance().getCurrentStatus() == 1, 5000));

        // setup() takes the activity through create, start and resume, so its views exist when
        // this returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void homeShowsTheToolsOfTheStage() throws Exception {
        MainActivity main = home();
        IndexMenuView menu = main.getWindow().getDecorView().findViewWithTag("home");
        // The width is exactly 2000 px and the height is unspecified, so every row can lay out.
        // Laying out at the measured height creates the children that tool() walks.
        menu.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        menu.layout(0, 0, 2000, menu.getMeasuredHeight());
        assertEquals(IndexMenuView.getItemsByState(1).size(), menu.getAdapter().getItemCount());

        tool(menu, "HCG孕酮").performClick();
        // getNextStartedActivity pops the intent, so later checks on this shadow see only starts
        // made after this one.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(HCGMonitorInfoActivity.class.getName(), next.getComponent().getClassName());

        tool(menu, "查看全部").performClick();
        // The click only commits the dialog fragment. Executing the pending transactions attaches
        // it, so the lookup by tag finds it.
        main.getSupportFragmentManager().executePendingTransactions();
        DialogFragment all = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("OtherMenuDialogFragment");
        RecyclerView pages = all.getView().findViewById(R.id.rv);
        // The dialog's list is expected to hold two pages.
        assertEquals(2, pages.getAdapter().getItemCount());
    }

    /** The first resume may find the home status still 0 (not worked out yet): the row shows that state's tools. */
    @Test
    public void toolRowOfStatusZeroIsFilled() throws Exception {
        // This test skips home(), so it registers the provider itself before the view touches it.
        Robolectric.setupContentProvider(ContextProvider.class, "com.evnotra.crazy.contextprovider");
        // A plain Activity hosts the view, so its adapter is checked apart from MainActivity.
        IndexMenuView menu = new IndexMenuView(Robolectric.buildActivity(Activity.class).setup().get());
        menu.setState(0);
        // Without this, both sides of the next equality could be 0 and the check would pass with
        // an empty row.
        assertTrue(IndexMenuView.getItemsByState(0).size() > 0);
        assertEquals(IndexMenuView.getItemsByState(0).size(), menu.getAdapter().getItemCount());
    }

    /** Poking the baby: the spotlight opens and the baby says a word for the day, the editors' once there is one. */
    @Test
    public void pokedBabySaysAWord() throws Exception {
        MainActivity main = home();
        main.findViewById(R.id.baby_view).findViewById(R.id.iv_cell).performClick();
        // TrackerUser.next returns the screen the click started, which is the spotlight.
        Activity spotlight = TrackerUser.next(main);
        // The day count is taken from the start of today, and it fills R.string.baby_change_day to
        // give the text expected when no word is served.
        int day = CommonUtils.getPregnancyDays(DateUtils2.dayStartOf(DateUtils2.today()));
        assertEquals(app().getString(R.string.baby_change_day, String.valueOf(day)), poppedWord(null));   // none served yet

        Map<String, Object> word = new HashMap<>();
        word.put("content", "妈妈，我会打哈欠啦");
        // The word is added only after the first bubble, so that bubble shows the default text and
        // the next one shows the editors' word.
        TrackerEditorialEndpoints.of(StandInServer.start()).babyWords.put(2, Collections.singletonList(word));
        // The popup shown now is kept so that poppedWord waits for one opened by the following
        // click.
        PopupWindow first = shadowOf(app()).getLatestPopupWindow();
        spotlight.findViewById(R.id.view_baby).findViewById(R.id.iv_cell).performClick();
        assertEquals("妈妈，我会打哈欠啦", poppedWord(first));
        spotlight.finish();   // its watcher thread runs until then
    }

    private static TrackerApplication app() {
        return TrackerApplication.getInstance();
    }

    /** The text of the word bubble shown after the given one. */
    private static String poppedWord(PopupWindow before) throws Exception {
        // A one-element array lets the lambda store the popup it reads while also testing it. The
        // test compares by identity, so with before set to null any showing popup passes.
        PopupWindow[] shown = new PopupWindow[1];
        assertTrue(Screens.idleUntil(() -> (shown[0] = shadowOf(app()).getLatestPopupWindow()) != before
                && shown[0].isShowing(), 5000));
        // The text is read from R.id.tv inside the popup's content view.
        return ((TextView) shown[0].getContentView().findViewById(R.id.tv)).getText().toString();
    }
}
