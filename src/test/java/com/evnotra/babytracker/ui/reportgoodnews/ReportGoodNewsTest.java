/*
 * Walks the report-good-news form from filling it in to posting, and checks that the birth is
 * saved as a baby in RecordRepository and that the latest period's pregnancy is ended. Each test
 * first saves a period due in ten days. It fills in the text, sex and name, gives an avatar to the
 * form's picture callback and waits on the private mIsUploading flag. It then confirms the date
 * dialog, sets the week and birth type through the form's callbacks and taps tv_right. The shared
 * reset runs before and after every test.
 */
package com.evnotra.babytracker.ui.reportgoodnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.TrackerApplication;
import com.evnotra.babytracker.db.Baby;
import com.evnotra.babytracker.db.Period;
import com.evnotra.babytracker.db.query.RecordRepository;
import com.evnotra.babytracker.ui.TrackerUser;
import com.evnotra.babytracker.ui.main.view.MainActivity;
import com.evnotra.babytracker.ui.reportgoodnews.view.ReportGoodNewsActivity;
import com.evnotra.babytracker.utils.CycleCalculator;
import com.evnotra.babytracker.utils.PeriodManager;
import com.evnotra.lib.utilandview.ContextProvider;
import com.evnotra.lib.utilandview.helper.DateUtils2;
import com.evnotra.testing.Screens;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;

import standin.server.StandInServer;

/** The mine tab's report button → the form filled in → posted; the baby is saved and the pregnancy ends. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TrackerApplication.class)
public class ReportGoodNewsTest {

    /**
     * Runs both before and after each test, so state left by any earlier test is cleared; idling
     * the looper first lets queued work finish before logout.
     */
    @Before
    @After
    public void logOut() throws ReflectiveOperationException {
        shadowOf(Looper.getMainLooper()).idle();
        TrackerUser.logOut();
        TrackerUser.freshStart();
        // Un-pauses the Choreographer in case a test paused it, so frames run again.
        ShadowChoreographer.setPaused(false);
        // Starting the server also returns its store, whose uploads list is emptied.
        StandInServer.start().store.uploads.clear();   // the avatar is not left for the next test's upload count
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void birthPostedSavesTheBaby() throws Exception {
        TrackerUser.logIn("13800000770");
        TrackerApplication app = TrackerApplication.getInstance();
        Period period = new Period();
        period.setDate_ms(System.currentTimeMillis());
        // The due date is in seconds, 10 * 86400 = 864000 past now, while date_ms just above is in
        // milliseconds.
        period.setPregnancy_due(DateUtils2.currentTimeSeconds() + 10 * 86400);
        RecordRepository.getInstance(app).savePeriod(period);
        MainActivity.launch(app, MainActivity.TAB_MINE);
        // MainActivity.launch only starts an intent; that intent is taken from the application's
        // shadow and built into a real activity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The mine tab's views appear after setup, so the test waits for the report button.
        assertTrue(Screens.idleUntil(() -> main.findViewById(R.id.iv_report_good_news) != null, 5000));
        main.findViewById(R.id.iv_report_good_news).performClick();
        ReportGoodNewsActivity form = (ReportGoodNewsActivity) TrackerUser.next(main);
        ((EditText) form.findViewById(R.id.et_content)).setText("宝宝出生啦");
        form.findViewById(R.id.iv_girl_baby).performClick();
        ((EditText) form.findViewById(R.id.et_baby_name)).setText("小米");
        // A four-byte temporary file with a .jpg name serves as the chosen picture.
        File picture = File.createTempFile("baby", ".jpg");
        java.nio.file.Files.write(picture.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        form.onImageSelectCallBack(Collections.singletonList(new LocalMedia(picture.getPath())));   // the picker's answer
        // uploaded() turns true once mIsUploading is false, so the avatar is uploaded before the
        // form is posted.
        assertTrue(Screens.idleUntil(() -> uploaded(form), 10000));
        form.findViewById(R.id.rl_select_baby_birth_day).performClick();   // the date dialog: its 确定 on the screen takes today
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog fragment tagged date is looked up after the looper has shown it.
        android.app.Dialog dialog = ((android.support.v4.app.DialogFragment) form.getSupportFragmentManager().findFragmentByTag("date")).getDialog();
        android.view.View confirm = Screens.find(dialog.getWindow().getDecorView(), "确定");
        // The button's top in window coordinates plus its height must fit in the dialog's decor
        // view; a button at y = 400 px with a height of 48 px needs a decor at least 448 px tall.
        int[] at = new int[2];
        confirm.getLocationInWindow(at);
        assertTrue(confirm.getHeight() > 0 && at[1] + confirm.getHeight() <= dialog.getWindow().getDecorView().getHeight());
        confirm.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The week and birth type are passed to the form's callbacks instead of being chosen in
        // their pickers.
        form.onBirthWeekSelected("39周");
        form.onBirthTypeSelected("顺产");
        form.findViewById(R.id.tv_right).performClick();

        // Posting is asynchronous, so the test waits for a saved baby and then checks the first
        // one.
        assertTrue(Screens.idleUntil(() -> !RecordRepository.getBabies().isEmpty(), 10000));
        Baby baby = RecordRepository.getBabies().get(0);
        assertEquals("小米", baby.getName());
        // Sex 2 is the value that iv_girl_baby sets.
        assertEquals(2, baby.getSex());
        assertEquals(DateUtils2.dayStartSeconds(System.currentTimeMillis() / 1000), baby.getDateline());   // the day 确定 took
        assertTrue(baby.getAvatar().startsWith("http"));
        // An end reason of 1 on the latest period is what posting the birth records.
        assertEquals(1, RecordRepository.getLatestPeriod().getPregnancy_end_reason());
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void aFailedSecondAvatarStillLetsTheFormBePosted() throws Exception {
        Robolectric.setupContentProvider(ContextProvider.class, "com.evnotra.crazy.contextprovider");   // the toasts' context
        TrackerUser.logIn("13800077012");
        TrackerApplication app = TrackerApplication.getInstance();
        Period period = new Period();
        period.setDate_ms(System.currentTimeMillis());
        period.setPregnancy_due(DateUtils2.currentTimeSeconds() + 10 * 86400);
        RecordRepository.getInstance(app).savePeriod(period);
        // Built directly rather than through the mine tab, because only posting is under test
        // here.
        ReportGoodNewsActivity form = Robolectric.buildActivity(ReportGoodNewsActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.et_content)).setText("宝宝平安出生啦");
        form.findViewById(R.id.iv_boy_baby).performClick();
        ((EditText) form.findViewById(R.id.et_baby_name)).setText("豆豆");
        File picture = File.createTempFile("baby", ".jpg");
        java.nio.file.Files.write(picture.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        form.onImageSelectCallBack(Collections.singletonList(new LocalMedia(picture.getPath())));
        assertTrue(Screens.idleUntil(() -> uploaded(form), 10000));
        // a second picture, empty, that the server refuses: the first avatar stays
        File empty = File.createTempFile("empty", ".jpg");
        form.onImageSelectCallBack(Collections.singletonList(new LocalMedia(empty.getPath())));
        // The server's refusal shows as a toast, and its text is compared exactly.
        assertTrue(Screens.idleUntil(() -> "没有上传的文件".equals(toast()), 10000));
        form.onBirthWeekSelected("38周");
        form.onBirthTypeSelected("剖腹产");
        form.findViewById(R.id.rl_select_baby_birth_day).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog dialog = ((android.support.v4.app.DialogFragment) form.getSupportFragmentManager().findFragmentByTag("date")).getDialog();
        // No layout check this time; the click accepts the date the dialog shows.
        Screens.find(dialog.getWindow().getDecorView(), "确定").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.tv_right).performClick();

        // The form still posts, keeping the first avatar.
        assertTrue(Screens.idleUntil(() -> !RecordRepository.getBabies().isEmpty(), 10000));
        assertEquals("豆豆", RecordRepository.getBabies().get(0).getName());
    }

    /** The text of the last toast (the program's toasts are text views). */
    private static String toast() {
        // Null when no toast has been shown; otherwise the toast's view is cast to TextView, which
        // throws if the view is of another kind.
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    /**
     * Reads the private mIsUploading flag; a missing field becomes an AssertionError, so the
     * polling test fails.
     */
    private static boolean uploaded(ReportGoodNewsActivity form) {
        try {
            java.lang.reflect.Field f = ReportGoodNewsActivity.class.getDeclaredField("mIsUploading");
            f.setAccessible(true);
            return !f.getBoolean(form);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
