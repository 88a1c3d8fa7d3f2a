/*
 * Drives the record, publish and story-list screens under Robolectric and checks what they leave
 * in PendingRecordUploader and on the HTTP server from StandInServer. Each test logs an account in
 * through TrackerUser and launches a screen from a bare host activity. It takes the activity that
 * screen started with TrackerUser.next, then polls with Screens.idleUntil until the expected state
 * appears. The recording tests bind MusicService into the application before any screen opens. The
 * playerState and tapAction helpers reach a fragment's private player and the action sheet that
 * opens from a row, neither of which the tests can find by id.
 */
package com.evnotra.babytracker.ui.record;

import static com.evnotra.testing.Screens.find;
import static com.evnotra.testing.Screens.layout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.TrackerApplication;
import com.evnotra.babytracker.entity.request.PostRecord;
import com.evnotra.babytracker.ui.TrackerUser;
import com.evnotra.babytracker.ui.mine.MusicService;
import com.evnotra.babytracker.utils.record.MP3RadioStreamPlayer;
import com.evnotra.testing.Screens;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import standin.server.StandInServer;
import standin.server.Store;

/**
 * As far as the host goes: from the tool grid's voice story, record for ten seconds and publish.
 * The microphone stand-in writes no sound, so the server refuses the empty recording and the program
 * keeps the story to send later, as it does when an upload fails. A story kept on the server opens for editing
 * with its text and is deleted from the user's list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TrackerApplication.class)
public class VoiceStoryTest {

    /**
     * Runs after each test, so the next test starts with no logged-in account.
     */
    @After
    public void logOut() {
        TrackerUser.logOut();
    }

    @Test
    public void recordedStoryIsPublishedOrKeptToSendLater() throws Exception {
        TrackerUser.logIn("13800000075");
        TrackerApplication app = TrackerApplication.getInstance();
        // Granting RECORD_AUDIO up front lets the record button start recording without a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Any bindService for MusicService in the app now connects to this service's binder, so
        // the screens get a working connection.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                Robolectric.setupService(MusicService.class).onBind(null));
        // The set-up bare activity is used only as the context that launches the screen.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        RecordFragment.launch(home);
        Activity record = TrackerUser.next(home);
        // the stories to read have the screen between the title bar and the recorder
        int screen = record.getWindow().getDecorView().getHeight();
        // Waits, with a limit of 3000, until the story list is taller than a third of the window;
        // with a 900-pixel decor view, the list must pass 300 pixels.
        assertTrue(Screens.idleUntil(() -> record.findViewById(R.id.rv).getHeight() > screen / 3, 3000));

        record.findViewById(R.id.iv_record).performClick();   // a 4-second count-in, then recording
        // Twelve seconds of main-looper time cover the 4-second count-in and about 8 seconds of
        // recording, which leaves the last seconds to the poll below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        // the frames the screen asks for move the test's clock on a little: wait for the tenth second itself
        TextView time = record.findViewById(R.id.tv_record_time);
        assertTrue(Screens.idleUntil(() -> "00:10".equals(time.getText().toString()), 2000));
        // The title bar's right action ends the recording, and the screen it opens shows the same
        // length as 00'10''.
        record.findViewById(R.id.tv_title_right).performClick();
        Activity publish = TrackerUser.next(record);
        assertEquals("00'10''", ((TextView) publish.findViewById(R.id.tv_record_time)).getText().toString());

        // Publishing sends the recording, and the poll waits until PendingRecordUploader holds at
        // least one record, because a refused upload is kept there.
        publish.findViewById(R.id.tv_right).performClick();
        assertTrue(Screens.idleUntil(() -> !PendingRecordUploader.loadPendingRecords().isEmpty(), 10000));
        Map<String, PostRecord> pending = PendingRecordUploader.loadPendingRecords();
        // Only the first kept record is checked: its duration is in whole seconds (10), and its
        // path is the assertion message, so a failure shows it.
        PostRecord kept = pending.values().iterator().next();
        assertEquals(10, kept.getDuration());
        assertTrue(kept.getPath(), kept.getPath().endsWith("_story_record.mp3"));
    }

    @Test
    public void ownStoryOpensForEditingAndIsDeleted() throws Exception {
        // The story is created over HTTP rather than through the screens, so the list starts with
        // one known row that belongs to this account.
        Store.Account user = TrackerUser.logIn("13800000065");
        StandInServer server = StandInServer.start();
        // Each parameter is URL-encoded as UTF-8, so the Chinese title, the content and the nested
        // media URL arrive intact; the token comes from logging the same account in on the
        // server's store.
        HttpURLConnection post = (HttpURLConnection) new URL(server.url() + "/trackerapi/yunji/restful/chuobaobao/tape.json?title="
                + URLEncoder.encode("小星星", "UTF-8") + "&content=" + URLEncoder.encode("一闪一闪亮晶晶", "UTF-8")
                + "&duration=30&showtype=1&tapeurl=" + URLEncoder.encode(server.url() + "/media/2.mp3", "UTF-8")
                + "&access_token=" + server.store.login(user)).openConnection();
        post.setRequestMethod("POST");
        // A 200 answer confirms the story exists before the list is opened.
        assertEquals(200, post.getResponseCode());

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        RecordPlayListFragment.launch(home, true, 0);
        FragmentActivity list = (FragmentActivity) TrackerUser.next(home);
        RecyclerView rows = list.findViewById(R.id.rv);
        // Each poll lays the list out again, so rows bound since the last poll are on screen for
        // Screens.texts to read.
        assertTrue(Screens.idleUntil(() -> {
            layout(rows);
            return Screens.texts(list).contains("小星星");
        }, 10000));
        // Row 0 is the posted story, because it is this account's only one.
        tapAction(list, rows, "编辑");
        Activity edit = TrackerUser.next(list);
        // The edit screen fills its content field after loading, so the test waits for the posted
        // text to show.
        assertTrue(Screens.idleUntil(() -> "一闪一闪亮晶晶".equals(((TextView) edit.findViewById(R.id.et_content)).getText().toString()), 10000));

        tapAction(list, rows, "删除");
        // Deleting asks for confirmation, and the loop clicks btn_left in whichever fragment's
        // view holds one.
        for (Fragment f : list.getSupportFragmentManager().getFragments()) {
            if (f.getView() != null && f.getView().findViewById(R.id.btn_left) != null) {
                f.getView().findViewById(R.id.btn_left).performClick();   // confirmed
            }
        }
        // The row must leave the screen, and the server is then asked directly, so the check does
        // not rest on the screen alone.
        assertTrue(Screens.idleUntil(() -> {
            layout(rows);
            return !Screens.texts(list).contains("小星星");
        }, 10000));
        HttpURLConnection get = (HttpURLConnection) new URL(server.url() + "/trackerapi/yunji/restful/chuobaobao/tapelist.json?access_token="
                + server.store.login(user)).openConnection();
        // The same account's tapelist.json must return an empty data array, which shows the
        // deletion reached the server.
        assertEquals(0, new Gson().fromJson(new InputStreamReader(get.getInputStream(), "UTF-8"), JsonObject.class)
                .getAsJsonArray("data").size());
    }

    @Test
    public void newReadingBookIsSubmitted() throws Exception {
        TrackerUser.logIn("13800006018");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        PublishStoryFragment.launch(home);
        FragmentActivity publish = (FragmentActivity) TrackerUser.next(home);
        ((TextView) publish.findViewById(R.id.et_title)).setText("小兔子乖乖");
        ((TextView) publish.findViewById(R.id.et_content)).setText("小兔子乖乖，把门儿开开，快点儿开开，我要进来。不开不开我不开，妈妈没回来，谁来也不开。");
        // Title and body are set before tv_right submits the form.
        publish.findViewById(R.id.tv_right).performClick();
        // The form in fl_content is looked up once; its child manager is then polled for the
        // fragment tagged story.
        Fragment form = publish.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        // the server took the story: the program says it waits for review
        assertTrue(Screens.idleUntil(() -> form.getChildFragmentManager().findFragmentByTag("story") != null, 10000));
    }

    /** On the publish screen the audio bar plays her recording, and a second tap pauses it. */
    @Test
    public void recordingPausesOnASecondTapOfTheAudioBar() throws Exception {
        TrackerUser.logIn("13800006044");
        Screens.butterKnifeTakesClicks();
        TrackerApplication app = TrackerApplication.getInstance();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                Robolectric.setupService(MusicService.class).onBind(null));
        // The path only has to match the media info registered below, which reports a 10000 ms
        // duration and no preparation delay for it.
        String path = app.getCacheDir() + "/paused_story_record.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(10000, 0));
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The publish screen receives the path and its length already formatted as 00'10''.
        RecordPublishFragment.launch(home, path, "00'10''", "");
        FragmentActivity publish = (FragmentActivity) TrackerUser.next(home);
        // A condition that never holds turns idleUntil into a plain 300 of looper time, so the
        // screen finishes setting up.
        Screens.idleUntil(() -> false, 300);
        publish.findViewById(R.id.ll_audio).performClick();
        // The first tap starts playback, and the state is polled because the player changes it
        // asynchronously.
        assertTrue(Screens.idleUntil(() -> playerState(publish) == MP3RadioStreamPlayer.State.Playing, 5000));
        publish.findViewById(R.id.ll_audio).performClick();
        Screens.idleUntil(() -> false, 300);
        // After the second tap and a short idle, the state must be Paused, not still Playing.
        assertEquals(MP3RadioStreamPlayer.State.Paused, playerState(publish));
    }

    /**
     * Reads RecordPublishFragment's private player field, by reflection, from the fragment in
     * fl_content and returns its state; a renamed field throws and fails the test.
     */
    private static MP3RadioStreamPlayer.State playerState(FragmentActivity publish) throws ReflectiveOperationException {
        java.lang.reflect.Field f = RecordPublishFragment.class.getDeclaredField("player");
        f.setAccessible(true);
        return ((MP3RadioStreamPlayer) f.get(publish.getSupportFragmentManager().findFragmentById(R.id.fl_content))).getState();
    }

    /** The row's "more" button, then the action of that label in the sheet it opens. */
    private static void tapAction(FragmentActivity list, RecyclerView rows, String label) throws Exception {
        // Always acts on the first row in the list.
        rows.getChildAt(0).findViewById(R.id.iv_more).performClick();
        Screens.idleUntil(() -> false, 300);
        View action = null;
        // The action sheet has no known tag, so every fragment's view is searched for the label,
        // and the first match is kept.
        for (Fragment f : list.getSupportFragmentManager().getFragments()) {
            action = action == null && f.getView() != null ? find(f.getView(), label) : action;
        }
        // The text that carries the label may have no click listener, so the walk climbs its
        // parents to the view that has one; if the label is never found, action stays null and
        // this line throws.
        while (!action.hasOnClickListeners()) {
            action = (View) action.getParent();
        }
        action.performClick();
        // Lets the action's result settle before the caller goes on.
        Screens.idleUntil(() -> false, 300);
    }
}
