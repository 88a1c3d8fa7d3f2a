/*
 * Opens BabyVaccineActivity directly, as its tool tile would, and checks that the screen survives
 * unreadable data. The screen must show its title and keep running, and its list must end up with
 * no adapter.
 */
package com.evnotra.babytracker.ui.babyvaccine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.TrackerApplication;
import com.evnotra.babytracker.ui.babyvaccine.view.BabyVaccineActivity;
import com.evnotra.testing.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * As far as it goes: the vaccine list is the bundled R.raw.vaccine, encrypted, and not decoded
 * here; the tool grid's vaccine tile opens the screen, whose failed decrypt leaves the list empty.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TrackerApplication.class)
public class BabyVaccineTest {

    @Test
    public void vaccineScreenOpensAndStaysEmptyWhenTheDataCannotBeRead() throws Exception {
        // the tool grid's tile: BabyVaccineActivity.launch(activity)
        Activity screen = Robolectric.buildActivity(BabyVaccineActivity.class).setup().get();
        // The condition never holds, so the looper runs for the whole 1000 budget and the decrypt
        // attempt has time to finish.
        Screens.idleUntil(() -> false, 1000);

        // The title comes from R.string.title_baby_vaccine, so the check follows any change to the
        // string.
        assertEquals(screen.getString(R.string.title_baby_vaccine),
                ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        // No adapter means the list was never filled.
        assertNull(((RecyclerView) screen.findViewById(R.id.rv_content)).getAdapter());
        // The screen stays open after the failure and does not close itself.
        assertFalse(screen.isFinishing());
    }
}
