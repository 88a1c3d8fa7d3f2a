/*
 * Stores a temperature for today under uid 65, opens BBTBatchRecordActivity, presses delete on the
 * row labelled with today's date, and checks that the stored value for today is 0 afterwards.
 */
package com.evnotra.babytracker.ui.bbt;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.TrackerApplication;
import com.evnotra.babytracker.db.Period;
import com.evnotra.babytracker.db.query.RecordRepository;
import com.evnotra.babytracker.utils.PreferenceStore;
import com.evnotra.lib.utilandview.helper.DateUtils2;

import com.evnotra.babytracker.ui.TrackerUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The batch screen lists the month's days and deletes a day's temperature. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TrackerApplication.class)
public class BBTBatchRecordActivityTest {

    /**
     * Clears the stored uid and preferences so later tests in the JVM start as a new user.
     */
    @After
    public void logOut() {
        TrackerUser.logOut();
    }

    @Test
    public void deleteClearsTheDay() {
        // Sets the uid directly, without TrackerUser.logIn, so the records below belong to uid 65.
        PreferenceStore.setUid("65");
        RecordRepository repo = RecordRepository.getInstance(TrackerApplication.getInstance());
        // Today's start is used both to store and to read the temperature, so both use the same
        // key.
        int today = DateUtils2.dayStartOf(DateUtils2.today());
        Period period = new Period();
        period.setDate_ms(System.currentTimeMillis());
        // The due date is in seconds: 180 * 86400 = 15,552,000 seconds after today's start.
        period.setPregnancy_due(today + 180 * 86400);
        RecordRepository.saveSyncData(period);
        // Gives the day a nonzero value, so a 0 afterwards can only come from the delete.
        repo.saveBbt(today, 3660);

        // Built after the data is saved, so the list is filled from it when the screen is set up.
        BBTBatchRecordActivity activity = Robolectric.buildActivity(BBTBatchRecordActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.mListView);
        // The label joins today's month and day from DateUtils2 with 月 and 日, matching the text in
        // the row's tv_date.
        String label = DateUtils2.today().getMonth() + "月" + DateUtils2.today().getDay() + "日";
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is created from the adapter without being attached to the list, which is
            // enough to read its date and click its button.
            android.view.View row = list.getAdapter().getView(i, null, list);
            if (label.equals(((android.widget.TextView) row.findViewById(R.id.tv_date)).getText().toString())) {
                row.findViewById(R.id.btn_del).performClick();
            }
        }
        // After the delete, the stored value for today reads as 0.
        assertEquals(0, repo.getBbtValueAt(today));
    }
}
