package com.evnotra.babytracker.ui.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.TrackerApplication;
import com.evnotra.babytracker.ui.TrackerUser;
import com.evnotra.babytracker.ui.mine.MusicService;
import com.evnotra.babytracker.ui.mine.MusicServiceManager;
import com.evnotra.babytracker.ui.record.player.RecordPlayerFragment;
import com.evnotra.babytracker.views.player.GiveNuanDouBottomDialog;
import com.evnotra.testing.Screens;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;
import standin.server.Store;
import standin.server.TrackerEditorialEndpoints;

/**
 * The story player: an editor's story opens from its album in the player, which shows its teller, and
 * the user adds it to her favourites from the album's play list, which marks it once the server keeps it. Another
 * mother's voice story plays in the users' album, with a reply and the answer to it as a line under the reply.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TrackerApplication.class)
public class StoryPlayerTest {

    @Before
    public void logIn() {
        // Every test runs logged in as this listener; the teller in the voice story test is a
        // separate server account.
        TrackerUser.logIn("13800000076");
    }

    @After
    public void logOut() {
        TrackerUser.logOut();
    }

    /** The story player binds its MusicService as the running app would. */
    private static void bindStoryService() {
        TrackerApplication app = TrackerApplication.getInstance();
        // Registers the binder of a set-up MusicService for that component, so a bindService for
        // it during the test receives this service instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                Robolectric.setupService(MusicService.class).onBind(null));
    }

    @Test
    public void editorsStoryPlaysFromItsAlbumAndIsFavourited() throws Exception {
        bindStoryService();
        // The server returned here is seeded before the player is launched, so the stories are in
        // place when the player asks for them.
        StandInServer server = StandInServer.start();
        TrackerEditorialEndpoints editorial = TrackerEditorialEndpoints.of(server);
        Map<String, Object> album = new LinkedHashMap<>();
        album.put("category_id", 2);
        album.put("title", "早教");
        // The album and the story share category_id 2, which is the album id the player is
        // launched with below.
        editorial.audioCategories.add(album);
        Map<String, Object> story = new LinkedHashMap<>();
        story.put("tape_id", 76);
        story.put("category_id", 2);
        story.put("title", "小星星");
        story.put("username", "贝贝老师");
        story.put("tape_url", server.url() + "/media/76.mp3");
        story.put("duration", 60);
        editorial.audios.add(story);

        List<Throwable> thrown = new ArrayList<>();
        Thread.UncaughtExceptionHandler uncaught = Thread.currentThread().getUncaughtExceptionHandler();
        // Uncaught exceptions on this thread are collected instead of ending the test, so a
        // failure from playback shows up in the assertion below. The previous handler is restored
        // before that assertion runs.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> thrown.add(e));
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // Tape id 0 starts the album at its first story, as the 41 in the album test shows; this
        // album holds only one story.
        RecordPlayerFragment.launch(home, 0, 2);
        FragmentActivity player = (FragmentActivity) TrackerUser.next(home);
        TextView teller = player.findViewById(R.id.tv_user_name);
        // The teller's name comes from the story's username field, so its appearance means the
        // story loaded from the server.
        assertTrue(Screens.idleUntil(() -> "贝贝老师".equals(teller.getText().toString()), 10000));
        // getGlobalVisibleRect returns false when the view is clipped out entirely, so this checks
        // the play button lies inside the window.
        assertTrue(player.findViewById(R.id.iv_play_pause).getGlobalVisibleRect(new Rect()));   // on the screen she sees
        Thread.currentThread().setUncaughtExceptionHandler(uncaught);
        assertTrue(thrown.toString(), thrown.isEmpty());   // the story's sound isn't served: the player just stops

        player.findViewById(R.id.iv_list).performClick();
        CheckBox[] box = new CheckBox[1];
        assertTrue(Screens.idleUntil(() -> {
            // The play list is a dialog fragment tagged PlayListDialog, and its view exists only
            // after it attaches. The collect box is therefore looked up inside the poll and stored
            // in a one-element array that the lambda can write to.
            DialogFragment list = (DialogFragment) player.getSupportFragmentManager().findFragmentByTag("PlayListDialog");
            box[0] = list == null || list.getView() == null ? null : list.getView().findViewById(R.id.cb_collect);
            return box[0] != null;
        }, 10000));
        CheckBox collect = box[0];
        collect.setPressed(true);
        collect.performClick();
        // The poll ends once the current audio reports isCollect, which is what the test takes as
        // the favourite being kept.
        assertTrue(Screens.idleUntil(() -> MusicServiceManager.getInstance().getCurrentAudio().isCollect(), 5000));
    }

    @Test
    public void anotherMothersVoiceStoryPlays() throws Exception {
        bindStoryService();
        StandInServer server = StandInServer.start();
        // The story is posted as this separate account, so it belongs to the users' album rather
        // than the editorial one.
        Store.Account teller = server.store.newAccount();
        teller.username = "豆豆妈";
        // Creates the tape by POSTing query parameters to the tape endpoint with the teller's
        // token; the title and the URL are URL-encoded.
        HttpURLConnection post = (HttpURLConnection) new URL(server.url() + "/trackerapi/yunji/restful/chuobaobao/tape.json?title="
                + URLEncoder.encode("晚安故事", "UTF-8") + "&duration=30&tapeurl=" + URLEncoder.encode(server.url() + "/media/1.mp3", "UTF-8")
                + "&access_token=" + server.store.login(teller)).openConnection();
        post.setRequestMethod("POST");
        // The id is read from data.tape_info.tape_id in the JSON reply and is the id the player is
        // launched with.
        int tapeId = new Gson().fromJson(new InputStreamReader(post.getInputStream(), "UTF-8"), JsonObject.class)
                .getAsJsonObject("data").getAsJsonObject("tape_info").get("tape_id").getAsInt();

        // a listener's reply, and the teller's answer to it, shown as a line under the reply
        int replyPid = reply(server, teller, "type=1&tape_id=" + tapeId + "&content=" + URLEncoder.encode("真好听", "UTF-8"));
        // Passing the first reply's pid as pid makes this reply an answer to it; the teller sends
        // both.
        reply(server, teller, "type=1&tape_id=" + tapeId + "&pid=" + replyPid + "&content=" + URLEncoder.encode("谢谢", "UTF-8"));

        // her story's row in a list of voice stories opens the player in the users' album (3)
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        RecordPlayerFragment.launch(home, tapeId, 3);
        Activity player = TrackerUser.next(home);
        // Polls the shared manager until its current audio is this tape with this title, because
        // the story loads asynchronously.
        assertTrue(Screens.idleUntil(() -> MusicServiceManager.getInstance().getCurrentAudio() != null
                && MusicServiceManager.getInstance().getCurrentAudio().getTape_id() == tapeId
                && "晚安故事".equals(MusicServiceManager.getInstance().getCurrentAudio().getTitle()), 10000));
        ListView replies = player.findViewById(R.id.lv);
        assertTrue(Screens.idleUntil(() -> {
            for (int i = 0; i < replies.getAdapter().getCount(); i++) {
                // Each row view is built fresh from the adapter and searched for the answer line.
                // The line joins the answerer's name, @ with the replied-to name, and the content,
                // separated by spaces. Because the teller wrote both replies, her name appears on
                // both sides.
                if (Screens.find(replies.getAdapter().getView(i, null, replies), "豆豆妈 回复@豆豆妈:  谢谢 ") != null) {
                    return true;
                }
            }
            return false;
        }, 10000));
    }

    /** In the album she listens to she opens another of its stories; next then plays the story after that one. */
    @Test
    public void nextFollowsTheStoryOpenedInTheSameAlbum() throws Exception {
        bindStoryService();
        StandInServer server = StandInServer.start();
        TrackerEditorialEndpoints editorial = TrackerEditorialEndpoints.of(server);
        Map<String, Object> album = new LinkedHashMap<>();
        album.put("category_id", 4);
        album.put("title", "睡前");
        editorial.audioCategories.add(album);
        // Tapes 41, 42 and 43 are added to album 4 in order, and next is expected to follow that
        // order.
        for (int tape = 41; tape <= 43; tape++) {
            Map<String, Object> story = new LinkedHashMap<>();
            story.put("tape_id", tape);
            story.put("category_id", 4);
            story.put("title", "故事" + tape);
            story.put("tape_url", server.url() + "/media/" + tape + ".mp3");
            story.put("duration", 60);
            editorial.audios.add(story);
        }
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        RecordPlayerFragment.launch(home, 0, 4);
        TrackerUser.next(home);
        assertTrue(Screens.idleUntil(() -> playing() == 41, 10000));
        // Opening 42 while 41 plays must move the player's place in the album to 42, so that next
        // goes on to 43 rather than to 42.
        RecordPlayerFragment.launch(home, 42, 4);
        TrackerUser.next(home);
        assertTrue(Screens.idleUntil(() -> playing() == 42, 10000));
        // next is called on the manager directly, not through a button.
        MusicServiceManager.getInstance().next();
        assertTrue(Screens.idleUntil(() -> playing() == 43, 10000));
    }

    private static int playing() {
        // 0 means nothing is playing; no seeded story uses that id.
        return MusicServiceManager.getInstance().getCurrentAudio() == null ? 0
                : MusicServiceManager.getInstance().getCurrentAudio().getTape_id();
    }

    /** The gift panel: she picks an amount from its buttons; with no beans (the server keeps none), 提交 tells her so. */
    @Test
    public void giftAmountIsPickedFromItsButtons() throws Exception {
        // Called before the panel is built so its ButterKnife-bound buttons take performClick.
        Screens.butterKnifeTakesClicks();
        FragmentActivity listener = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Tape 76 and 0 are passed to the panel as given. The callback is empty because the test
        // reads the toast, not the amount given.
        GiveNuanDouBottomDialog.show(listener.getSupportFragmentManager(), 76, 0, given -> { });
        // Idling the main looper attaches the dialog fragment so it can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        View panel = listener.getSupportFragmentManager().findFragmentByTag("GiveNuanDouBottomDialog").getView();
        // Buttons are found by their shown label, and the amount is picked before submitting.
        Screens.find(panel, "6颗").performClick();
        Screens.find(panel, "提交").performClick();
        shadowOf(Looper.getMainLooper()).idle();   // the toast, and the debouncer on again for the next tap
        assertEquals("暖豆不足哦", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
    }

    /**
     * Posts one reply as the given account to replyapp.json, appending the query and a fresh
     * access token for that account.
     */
    private static int reply(StandInServer server, Store.Account user, String query) throws Exception {
        HttpURLConnection post = (HttpURLConnection) new URL(server.url() + "/trackerapi/yunji/restful/tape/replyapp.json?"
                + query + "&access_token=" + server.store.login(user)).openConnection();
        post.setRequestMethod("POST");
        // Returns data.pid from the JSON reply. If data or pid is missing, the accessor chain
        // throws and the test fails.
        return new Gson().fromJson(new InputStreamReader(post.getInputStream(), "UTF-8"), JsonObject.class)
                .getAsJsonObject("data").get("pid").getAsInt();
    }
}
