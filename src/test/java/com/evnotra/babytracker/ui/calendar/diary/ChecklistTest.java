/*
 * Logs in, opens the calendar tab and taps the check-up report entry, then fills in the report. A
 * photo is returned through the picker result and uploaded to StandInServer's store, a name is
 * typed, and the report is saved. The saved report's screen, and then the archive reached from its
 * right button, must both show the name. logIn pauses the choreographer and logOut unpauses it,
 * because the pause is shared between tests.
 */
package com.evnotra.babytracker.ui.calendar.diary;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.TrackerApplication;
import com.evnotra.babytracker.ui.TrackerUser;
import com.evnotra.babytracker.ui.main.view.MainActivity;
import com.evnotra.babytracker.ui.mine.MusicService;
import com.evnotra.testing.Screens;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import standin.server.StandInServer;
import standin.server.Store;

/** Calendar check-ups tab "record a report" → name and photo saved on the server → the report and the archive show it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TrackerApplication.class)
public class ChecklistTest {

    @Before
    public void logIn() {
        TrackerUser.logIn("13800000066");
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void logOut() {
        TrackerUser.logOut();
        ShadowChoreographer.setPaused(false);
    }

    @Test
    public void reportRecordedFromCalendarIsKeptAndShown() throws Exception {
        TrackerApplication app = TrackerApplication.getInstance();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                Robolectric.setupService(MusicService.class).onBind(null));
        Store store = StandInServer.start().store;
        MainActivity.launch(app, MainActivity.TAB_CALENDAR);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        Screens.idleUntil(() -> false, 500);
        // Tapping the checklist entry starts the report screen, which TrackerUser.next then
        // builds.
        main.findViewById(R.id.tv_checklist).performClick();
        Activity publish = TrackerUser.next(main);

        RecyclerView pics = publish.findViewById(R.id.rv_pics);
        // The RecyclerView is measured at an exact 1080 px width with an open height and then laid
        // out by hand; without a layout pass it has no child views, and getChildAt(0) would be
        // null.
        pics.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        pics.layout(0, 0, 1080, pics.getMeasuredHeight());
        pics.getChildAt(0).findViewById(R.id.iv).performClick();
        // Clicking the first cell starts a picker activity, and its intent is kept so the result
        // can be sent back to it.
        Intent picker = shadowOf(publish).getNextStartedActivity();
        File photo = File.createTempFile("report", ".jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 5, (byte) 0xFF, (byte) 0xD9});
        // The upload count is taken before the result is delivered, so the wait below checks for
        // exactly one new upload.
        int sent = store.uploads.size();
        // The temp file's Uri is delivered with RESULT_OK, as if the picker had returned it.
        shadowOf(publish).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertTrue(Screens.idleUntil(() -> store.uploads.size() == sent + 1, 10000));
        ((EditText) publish.findViewById(R.id.et_name)).setText("唐筛报告");
        Screens.idleUntil(() -> false, 300);   // the answer reaches the picture's cell
        publish.findViewById(R.id.tv_right).performClick();

        Activity report = TrackerUser.next(publish);
        // The report screen loads its content after opening, so the name is awaited for up to 10
        // s; the archive below is checked the same way.
        assertTrue(Screens.idleUntil(() -> Screens.texts(report).contains("唐筛报告"), 10000));
        report.findViewById(R.id.tv_right).performClick();   // all reports
        Activity archive = TrackerUser.next(report);
        assertTrue(Screens.idleUntil(() -> Screens.texts(archive).contains("唐筛报告"), 10000));
    }
}
