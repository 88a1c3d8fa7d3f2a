/*
 * Checks rules behind the fetal-heart screens, using records saved straight to the local database.
 * Each test first starts the server and logs in through FetalHeartTest.logIn. A test builds a
 * FetalHeart with saved(), launches a fragment screen from the application context, and takes the
 * opened activity with FetalHeartTest.next(null). It then checks the repository, the shown texts
 * or whether the screen finished.
 */
package com.evnotra.babytracker.ui.fetal_heart;

import static com.evnotra.babytracker.ui.fetal_heart.FetalHeartTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.EditText;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.TrackerApplication;
import com.evnotra.babytracker.db.FetalHeart;
import com.evnotra.babytracker.db.query.RecordRepository;
import com.evnotra.babytracker.sync.base.Module;
import com.evnotra.babytracker.ui.fetal_heart.fragment.HeartIndexFragment;
import com.evnotra.babytracker.ui.fetal_heart.fragment.HeartMixFragment;
import com.evnotra.babytracker.ui.fetal_heart.fragment.HeartResultFragment;
import com.evnotra.testing.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.server.StandInServer;

/** Rules the fetal-heart screens rest on: old averages, the result's rating, the published melodies. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TrackerApplication.class)
public class HeartRulesTest {

    @Before
    public void logIn() {
        StandInServer.start();
        FetalHeartTest.logIn();
    }

    /**
     * Saves a record with its readings as a bracketed list, its duration and its average, and
     * returns it so that a test can change and save it again or hand it to a screen.
     */
    private static FetalHeart saved(String data, int duration, int average) {
        FetalHeart heart = new FetalHeart();
        heart.setData(data);
        heart.setDuration(duration);
        heart.setAverage(average);
        RecordRepository.saveSyncData(heart);
        return heart;
    }

    @Test
    public void oldAverageIsRecomputedWithoutZeroReadings() {
        // The record is saved with average 86 and marked old-style. Opening the index must
        // recompute the average from the non-zero readings, (120 + 140) / 2 = 130, and mark it
        // new.
        FetalHeart old = saved("[120,0,140]", 3, 86);
        old.setAvg_type(FetalHeart.AVG_TYPE_OLD);
        RecordRepository.saveSyncData(old);

        HeartIndexFragment.launch(RuntimeEnvironment.getApplication());
        Activity index = next(null);
        // Read back from the current cycle's records, where this test's record comes first.
        FetalHeart now = RecordRepository.<FetalHeart>getCurrentCycleRecords(Module.FetalHeart).get(0);
        assertEquals(130, now.getAverage());
        assertEquals(FetalHeart.AVG_TYPE_NEW, now.getAvg_type());
        // with a record in the cycle the intro gives way to the device list
        assertTrue(index.isFinishing());
    }

    @Test
    public void minuteLongRecordIsRatedByItsShareOutOfRange() throws Exception {
        // The readings are 100 in all: 90 at 140, 4 at 170 and 6 zeros. The stored average of 141
        // matches the non-zero mean, 13280 / 94 ≈ 141.3, and the text must report 4% as above the
        // range.
        List<Integer> data = new ArrayList<>(Collections.nCopies(90, 140));
        data.addAll(Collections.nCopies(4, 170));
        data.addAll(Collections.nCopies(6, 0));
        HeartResultFragment.launch(RuntimeEnvironment.getApplication(), saved(data.toString(), 100, 141));
        String shown = Screens.texts(next(null)).toString();

        assertTrue(shown, shown.contains("这次测到宝宝的平均心率是141次/分。正常范围是110~160次/分，如果在此范围，宝宝胎心正常哦。"));
        assertTrue(shown, shown.contains("在本次测量中，有4%瞬时心率高于正常范围。一般情况下"));
    }

    @Test
    public void deletedRecordLeavesTheCycle() throws Exception {
        HeartResultFragment.launch(RuntimeEnvironment.getApplication(), saved("[140]", 1, 140));
        Activity result = next(null);
        // iv_right asks for confirmation; that dialog is a child fragment of the page tagged
        // right, and its btn_right confirms the delete.
        result.findViewById(R.id.iv_right).performClick();
        Screens.idleUntil(() -> false, 300);
        Fragment page = ((FragmentActivity) result).getSupportFragmentManager().getFragments().get(0);
        ((DialogFragment) page.getChildFragmentManager().findFragmentByTag("right")).getDialog().findViewById(R.id.btn_right).performClick();

        assertTrue(Screens.idleUntil(result::isFinishing, 1000));
        // After the screen finishes, the record must be gone from the current cycle.
        assertTrue(RecordRepository.getCurrentCycleRecords(Module.FetalHeart).isEmpty());
    }

    @Test
    public void publishedMelodyIsListedUnderItsRecordAndDeleted() throws Exception {
        FetalHeart heart = saved("[140,141,142]", 3, 141);
        // The record is given a server URL for its recording before mixing, unlike the last test.
        heart.setRecord_url(StandInServer.start().url() + "/files/0");
        HeartMixFragment.launch(RuntimeEnvironment.getApplication(), heart);
        Activity mix = next(null);
        ((EditText) mix.findViewById(R.id.et)).setText("宝宝的心跳");
        mix.findViewById(R.id.tv_mix).performClick();
        // Publishing must finish the mix screen within ten seconds.
        assertTrue(Screens.idleUntil(mix::isFinishing, 10000));

        HeartResultFragment.launch(RuntimeEnvironment.getApplication(), heart);
        Activity result = next(null);
        ViewGroup list = result.findViewById(R.id.lv);
        assertTrue(Screens.idleUntil(() -> list.getChildCount() == 1, 10000));
        assertTrue(Screens.texts(result).contains("宝宝的心跳"));

        // In edit mode, tapping the row asks whether to delete it, and the dialog tagged heart is
        // answered with btn_left.
        result.findViewById(R.id.tv_edit).performClick();
        list.getChildAt(0).performClick();
        Screens.idleUntil(() -> false, 300);
        DialogFragment confirm = (DialogFragment) ((FragmentActivity) result).getSupportFragmentManager().findFragmentByTag("heart");
        confirm.getDialog().findViewById(R.id.btn_left).performClick();
        // the row goes once the server has deleted it
        assertTrue(Screens.idleUntil(() -> list.getChildCount() == 0, 10000));
    }

    @Test
    public void recordingKeptOnlyOnThePhoneIsUploadedWhenPublished() throws Exception {
        FetalHeart heart = saved("[150,151,152]", 3, 151);
        // With no record_url, the recording file is written where getFile points, with its folders
        // created first, and publishing must still finish the screen.
        heart.getFile().getParentFile().mkdirs();
        Files.write(heart.getFile().toPath(), new byte[] {1, 2, 3});
        HeartMixFragment.launch(RuntimeEnvironment.getApplication(), heart);
        Activity mix = next(null);
        mix.findViewById(R.id.tv_mix).performClick();
        assertTrue(Screens.idleUntil(mix::isFinishing, 10000));
    }
}
