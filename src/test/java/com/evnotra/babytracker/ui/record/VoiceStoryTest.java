package com.evnotra.babytracker.ui.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.os.Looper;
import android.widget.TextView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.TrackerApplication;
import com.evnotra.babytracker.entity.request.PostRecord;
import com.evnotra.babytracker.ui.TrackerUser;
import com.evnotra.babytracker.ui.mine.MusicService;
import com.evnotra.testing.Screens;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 75 as far as the host goes: from the tool grid's voice story, record for ten seconds and publish.
 * The microphone stand-in writes no sound, so the server refuses the empty recording and the program
 * keeps the story to send later, as it does when an upload fails.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TrackerApplication.class)
public class VoiceStoryTest {

    @Test
    public void recordedStoryIsPublishedOrKeptToSendLater() throws Exception {
        TrackerUser.logIn("13800000075");
        TrackerApplication app = TrackerApplication.getInstance();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                Robolectric.setupService(MusicService.class).onBind(null));
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        RecordFragment.launch(home);
        Activity record = TrackerUser.next(home);

        record.findViewById(R.id.iv_record).performClick();   // a 4-second count-in, then recording
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(13));
        assertEquals("00:10", ((TextView) record.findViewById(R.id.tv_record_time)).getText().toString());
        record.findViewById(R.id.tv_title_right).performClick();
        Activity publish = TrackerUser.next(record);
        assertEquals("00'10''", ((TextView) publish.findViewById(R.id.tv_record_time)).getText().toString());

        publish.findViewById(R.id.tv_right).performClick();
        assertTrue(Screens.idleUntil(() -> !PendingRecordUploader.loadPendingRecords().isEmpty(), 10000));
        Map<String, PostRecord> pending = PendingRecordUploader.loadPendingRecords();
        PostRecord kept = pending.values().iterator().next();
        assertEquals(10, kept.getDuration());
        assertTrue(kept.getPath(), kept.getPath().endsWith("_story_record.mp3"));
    }
}
