/*
 * Checks that rows in three lists get a real height on a 320x470dp screen and act on a tap: the
 * mood grid, a day's diary list and a voice story's list. Each test logs a user in with
 * TrackerUser, and some also put data on the StandInServer over plain HTTP. It then launches the
 * screen from a bare host Activity, gets the screen that the launch starts with TrackerUser.next,
 * and waits with Screens.idleUntil until asynchronous work has landed before it inspects views.
 * The @After method clears the stored login so the next test starts with a new user.
 */
package com.evnotra.babytracker.ui;

import static com.evnotra.testing.Screens.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.TrackerApplication;
import com.evnotra.babytracker.db.Emotion;
import com.evnotra.babytracker.db.query.RecordRepository;
import com.evnotra.babytracker.sync.base.Module;
import com.evnotra.babytracker.ui.calendar.diary.fragment.DiaryListFragment;
import com.evnotra.babytracker.ui.calendar.emotion.EmotionFragment;
import com.evnotra.babytracker.ui.mine.MusicService;
import com.evnotra.babytracker.ui.mine.MusicServiceManager;
import com.evnotra.babytracker.ui.record.RecordPlayListFragment;
import com.evnotra.testing.Screens;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.server.StandInServer;
import standin.server.Store;

/**
 * Rows of babytracker's lists and grids on a small phone: each row takes the height its content needs, so the
 * mood grid lays out all 12 moods, a calendar day's diary list shows both of its diaries, and a voice story's
 * row opens the story, from a teller's list and from the user's own.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = TrackerApplication.class, qualifiers = "w320dp-h470dp")
public class ListRowsTest {

    /**
     * Runs after every test, because PreferenceStore keeps the login for the whole JVM.
     */
    @After
    public void logOut() {
        TrackerUser.logOut();
    }

    @Test
    public void moodGridLaysOutAllTwelveMoodsAndTheLastIsPicked() throws Exception {
        // Logs in first, so the repository calls below work for this user.
        TrackerUser.logIn("13800000024");
        RecordRepository.getInstance(TrackerApplication.getInstance());
        // Saves the user record before the mood screen reads it; getInstance is called first so
        // the repository exists for these static calls.
        RecordRepository.saveSyncData(RecordRepository.getOrCreateUser());
        // The same timestamp is used to launch the mood screen and to read back the day's records,
        // so both refer to the same day.
        long today = System.currentTimeMillis();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        EmotionFragment.launch(home, today);
        Activity moods = TrackerUser.next(home);
        // The condition never holds, so idleUntil runs the looper for its whole 300 budget and
        // lets the grid's layout work finish; its result is ignored.
        Screens.idleUntil(() -> false, 300);
        Screens.show(moods, "babytracker-mood-grid");

        RecyclerView grid = moods.findViewById(R.id.rv_select);
        // All twelve cells must be children at once; a cell that needed more height than the small
        // screen gives would push later moods out of the grid's children.
        assertEquals(12, grid.getChildCount());
        for (int i = 0; i < 12; i++) {
            assertTrue("mood " + i, grid.getChildAt(i).getHeight() > 0);
        }
        assertTrue(find(grid, "多虑").getHeight() > 0);
        // Clicking the cell at index 11 must store emotion value 12, so the stored value is the
        // cell index plus one.
        grid.getChildAt(11).performClick();
        List<Emotion> picked = RecordRepository.getRecordsOnDay(Module.Emotion, today);
        assertEquals(1, picked.size());
        assertEquals(12, picked.get(0).getEmotion());
    }

    @Test
    public void daysDiaryListShowsBothDiaries() throws Exception {
        // The returned account is the one whose token signs the two PUT requests below.
        Store.Account account = TrackerUser.logIn("13800000025");
        StandInServer server = StandInServer.start();
        // Each pair is a diary message and its diary_time, sent URL-encoded as query parameters.
        for (String[] diary : new String[][] {{"早上散步", "2026-12-01 08:00:00"}, {"晚上听胎心", "2026-12-01 21:00:00"}}) {
            HttpURLConnection put = (HttpURLConnection) new URL(server.url() + "/trackerapi/yunji/restful/diary/detail.json?message="
                    + URLEncoder.encode(diary[0], "UTF-8") + "&diary_time=" + URLEncoder.encode(diary[1], "UTF-8")
                    + "&access_token=" + server.store.login(account)).openConnection();
            put.setRequestMethod("PUT");
            // Reading the response code sends the request, and a code other than 200 stops the
            // test before any screen opens.
            assertEquals(200, put.getResponseCode());
        }

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        DiaryListFragment.launch(home);
        Activity list = TrackerUser.next(home);
        // Waits up to 10000 for the first diary's text to appear, since the list loads from the
        // server.
        assertTrue(Screens.idleUntil(() -> Screens.texts(list).contains("早上散步"), 10000));
        View diary = find(list.getWindow().getDecorView(), "早上散步");
        // Climbs from the text view to the nearest enclosing RecyclerView, which is taken as that
        // day's list.
        while (!(diary instanceof RecyclerView)) {
            diary = (View) diary.getParent();
        }
        RecyclerView day = (RecyclerView) diary;
        // Both diaries must be rows of that same list, and each must have a real height.
        assertEquals(2, day.getChildCount());
        assertTrue(find(day, "晚上听胎心").getHeight() > 0 && find(day, "早上散步").getHeight() > 0);
    }

    @Test
    public void storyOpensFromTellersListAndFromHerOwn() throws Exception {
        Store.Account user = TrackerUser.logIn("13800000026");
        TrackerApplication app = TrackerApplication.getInstance();
        // Makes a bindService call from the application to MusicService receive the binder of a
        // service built here, so the player can bind during the test.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                Robolectric.setupService(MusicService.class).onBind(null));
        StandInServer server = StandInServer.start();
        // A second account, so the first list shows a story told by someone other than the
        // logged-in user.
        Store.Account teller = server.store.newAccount();
        // Each call returns the server's tape_id, which openRow later matches against the audio
        // that is playing.
        int tellers = tell(server, teller, "晚安故事");
        int own = tell(server, user, "小星星");

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The teller's list is opened with her uid; the user's own list is then opened with true
        // and 0.
        RecordPlayListFragment.launch(home, false, teller.uid);
        openRow(TrackerUser.next(home), "晚安故事", tellers);
        RecordPlayListFragment.launch(home, true, 0);
        openRow(TrackerUser.next(home), "小星星", own);
    }

    /**
     * Posts a story for the given account, with a 30 duration, showtype 1 and a tapeurl on the
     * same server, signed with that account's token.
     */
    private static int tell(StandInServer server, Store.Account teller, String title) throws Exception {
        HttpURLConnection post = (HttpURLConnection) new URL(server.url() + "/trackerapi/yunji/restful/chuobaobao/tape.json?title="
                + URLEncoder.encode(title, "UTF-8") + "&duration=30&showtype=1&tapeurl=" + URLEncoder.encode(server.url() + "/media/1.mp3", "UTF-8")
                + "&access_token=" + server.store.login(teller)).openConnection();
        post.setRequestMethod("POST");
        // The response code is not checked; getInputStream throws on an error status, which fails
        // the test. Otherwise the id is read from data.tape_info.tape_id.
        return new Gson().fromJson(new InputStreamReader(post.getInputStream(), "UTF-8"), JsonObject.class)
                .getAsJsonObject("data").getAsJsonObject("tape_info").get("tape_id").getAsInt();
    }

    /** Taps the story's row (what holds its title and takes the tap) and waits for the player to play it. */
    private static void openRow(Activity list, String title, int tapeId) throws Exception {
        // Waits up to 10000 for the title, since the list loads from the server.
        assertTrue(Screens.idleUntil(() -> Screens.texts(list).contains(title), 10000));
        View row = find(list.getWindow().getDecorView(), title);
        // Climbs from the title to the first ancestor that has a click listener, which is the view
        // that takes the tap.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        // That tappable view must be R.id.ll and must have a real height, so the tap lands on a
        // row that is laid out.
        assertEquals(R.id.ll, row.getId());
        assertTrue(row.getHeight() > 0);
        row.performClick();
        // Creates and shows the screen that the tap starts, then waits until MusicServiceManager's
        // current audio carries the expected tape_id.
        TrackerUser.next(list);
        assertTrue(Screens.idleUntil(() -> MusicServiceManager.getInstance().getCurrentAudio() != null
                && MusicServiceManager.getInstance().getCurrentAudio().getTape_id() == tapeId, 10000));
    }
}
