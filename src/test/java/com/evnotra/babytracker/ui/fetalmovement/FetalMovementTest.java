package com.evnotra.babytracker.ui.fetalmovement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.TrackerApplication;
import com.evnotra.babytracker.db.FetalMovement;
import com.evnotra.babytracker.db.query.RecordRepository;
import com.evnotra.lib.utilandview.ContextProvider;
import com.evnotra.testing.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;

/**
 * As far as a short test goes: from the tool grid, start the one-hour count, tap movements (one
 * effective per five minutes), stop early. A session is saved only after 30 minutes of wall-clock time,
 * which Robolectric does not move for the app's System.currentTimeMillis().
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TrackerApplication.class)
public class FetalMovementTest {

    @Test
    public void countingTapsAndStoppingEarly() throws Exception {
        Robolectric.setupContentProvider(ContextProvider.class, "com.evnotra.crazy.contextprovider");
        ShadowSettings.setCanDrawOverlays(true);
        FetalMovementActivity.launch(RuntimeEnvironment.getApplication());
        Activity screen = next(null);
        assertFalse(Screens.texts(screen).contains("胎动"));   // no count row until she starts
        click(screen, R.id.iv_start);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_stop).getVisibility());

        // two taps on the 胎动 row within five minutes: two movements, one effective
        Screens.tapRow(screen.getWindow().getDecorView(), "胎动");
        shadowOf(Looper.getMainLooper()).idle();
        Screens.tapRow(screen.getWindow().getDecorView(), "胎动");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", ((TextView) screen.findViewById(R.id.tv_count)).getText().toString());
        assertEquals("1", ((TextView) screen.findViewById(R.id.tv_fetal_movent_times)).getText().toString());
        assertTrue(Screens.idleUntil(() -> ((TextView) screen.findViewById(R.id.tv_time)).getText().toString()
                .startsWith("00:59:"), 3000));

        // stopped before half an hour: the session is not valid; giving it up leaves nothing saved
        click(screen, R.id.tv_stop);
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) screen).getSupportFragmentManager()
                .findFragmentByTag("FetalMovementDialog");
        dialog.getDialog().findViewById(R.id.btn_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_start).getVisibility());
        assertEquals("0", ((TextView) screen.findViewById(R.id.tv_count)).getText().toString());
        assertNull(RecordRepository.getInstance(screen).getFetalMovements());
    }

    @Test
    public void detailsWithNoSessionsOfferNothingToEdit() throws Exception {
        Robolectric.setupContentProvider(ContextProvider.class, "com.evnotra.crazy.contextprovider");
        ShadowSettings.setCanDrawOverlays(true);
        Screens.butterKnifeTakesClicks();
        FetalMovementActivity.launch(RuntimeEnvironment.getApplication());
        Activity screen = next(null);
        click(screen, R.id.btn_detail);
        Activity details = next(screen);
        assertTrue(Screens.idleUntil(() -> details.findViewById(R.id.tv_right).getVisibility() == View.GONE, 3000));
    }

    @Test
    public void aDeletedMovementLeavesItsDay() {
        RecordRepository repository = RecordRepository.getInstance(RuntimeEnvironment.getApplication());
        int now = (int) (System.currentTimeMillis() / 1000);
        FetalMovement kept = new FetalMovement(now * 1000L, now, now, 1800, 9, 6);
        FetalMovement deleted = new FetalMovement(now * 1000L + 1, now, now, 1800, 2, 1);
        repository.saveFetalMovement(kept);
        repository.saveFetalMovement(deleted);
        repository.deleteFetalMovement(deleted);
        int listed = repository.getFetalMovementsByDay(now).size();
        repository.deleteFetalMovement(kept);   // the other tests start with no sessions
        assertEquals(1, listed);
    }

    /** A tap; ButterKnife takes one tap per turn of the main looper. */
    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Activity next(Activity from) throws Exception {
        Intent intent = from == null ? shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                : shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
                intent).setup().get();
    }
}
