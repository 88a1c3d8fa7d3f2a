/*
 * Checks diaries from writing to listing, sharing, editing and deleting, against the StandInServer
 * store. The first test sets the app up by hand before it launches MainActivity on the calendar
 * tab. It registers the content provider, binds MusicService, writes a new account's token and uid
 * to preferences and saves a user. The next two log in through TrackerUser, create a diary
 * directly with an HTTP PUT, and open its detail page by the returned id. Confirm dialogs are
 * answered by clicking btn_right in whichever fragment view has one. The last test checks the list
 * title on its own.
 */
package com.evnotra.babytracker.ui.calendar.diary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.TrackerApplication;
import com.evnotra.babytracker.db.User;
import com.evnotra.babytracker.entity.BindAccountInfo;
import com.evnotra.babytracker.entity.DiaryListEntity;
import com.evnotra.babytracker.db.query.RecordRepository;
import com.evnotra.babytracker.ui.TrackerUser;
import com.evnotra.babytracker.ui.main.view.MainActivity;
import com.evnotra.babytracker.ui.mine.MusicService;
import com.evnotra.babytracker.utils.PreferenceStore;
import com.evnotra.lib.utilandview.ContextProvider;
import com.evnotra.lib.utilandview.helper.DateUtils2;
import com.evnotra.testing.Screens;
import com.evnotra.babytracker.ui.calendar.diary.fragment.DiaryDetailFragment;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import standin.server.StandInServer;
import standin.server.Store;

/**
 * Calendar tab "write a diary" → saved on the server → the diary list shows it → shared as a post; a
 * diary edited from its page, then deleted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TrackerApplication.class)
public class DiaryTest {

    @After
    public void logOut() {
        TrackerUser.logOut();
        // The first test pauses the Choreographer, so it is unpaused here to keep frames running
        // in later tests.
        ShadowChoreographer.setPaused(false);
    }

    @Test
    public void diaryWrittenFromCalendarIsListed() throws Exception {
        // Creates ContextProvider under this authority before any screen is built.
        Robolectric.setupContentProvider(ContextProvider.class, "com.evnotra.crazy.contextprovider");
        // Frames are paused for this test only; logOut turns them back on.
        ShadowChoreographer.setPaused(true);
        TrackerApplication app = TrackerApplication.getInstance();
        // bindService for MusicService is answered with the binder of a service that Robolectric
        // actually set up.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                Robolectric.setupService(MusicService.class).onBind(null));
        Store store = StandInServer.start().store;
        // A new account is logged in on the store, and its token and uid are written straight to
        // preferences instead of going through TrackerUser.logIn.
        Store.Account account = store.newAccount();
        PreferenceStore.setAccessToken(store.login(account));
        PreferenceStore.setUid(String.valueOf(account.uid));
        // Creates the repository for the app before the static calls below use it.
        RecordRepository.getInstance(app);
        User user = RecordRepository.getOrCreateUser();
        // The phase, blood days and cycle days are saved before launch, so the calendar tab opens
        // with them.
        user.setPhase(2);
        user.setBlood_days(5);
        user.setCycle_days(28);
        RecordRepository.saveSyncData(user);

        MainActivity.launch(app, MainActivity.TAB_CALENDAR);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The condition never holds, so this idles for the full 500 while the main screen settles.
        Screens.idleUntil(() -> false, 500);
        main.findViewById(R.id.iv_post).performClick();
        Activity publish = TrackerUser.next(main);
        ((EditText) publish.findViewById(R.id.et_content)).setText("今天第一次胎动");
        // Saving opens the diary list, and the new text must appear in it.
        publish.findViewById(R.id.tv_right).performClick();

        Activity list = TrackerUser.next(publish);
        assertTrue(Screens.idleUntil(() -> Screens.texts(list).contains("今天第一次胎动"), 10000));

        // shared to the community from its page (a bound phone; confirm): the server posts it, the post opens
        PreferenceStore.saveAccountInfo(new Gson().fromJson("{\"oauth\":{\"mobile\":{\"authorized\":1}}}", BindAccountInfo.class));
        Screens.tapRow(list.getWindow().getDecorView(), "今天第一次胎动");
        Activity detail = TrackerUser.next(list);
        assertTrue(Screens.idleUntil(() -> Screens.texts(detail).contains("今天第一次胎动"), 10000));
        detail.findViewById(R.id.tv_share).performClick();
        Screens.idleUntil(() -> false, 300);
        // The confirm dialog is not looked up by tag; every fragment is scanned and the one whose
        // view has btn_right is clicked.
        for (Fragment f : ((FragmentActivity) detail).getSupportFragmentManager().getFragments()) {
            if (f.getView() != null && f.getView().findViewById(R.id.btn_right) != null) {
                f.getView().findViewById(R.id.btn_right).performClick();
            }
        }
        Activity post = TrackerUser.next(detail);
        ViewGroup text = post.findViewById(R.id.ll_post_main);
        // The post's body fills in asynchronously, so the test waits for the first child of
        // ll_post_main, which must hold the diary text.
        assertTrue(Screens.idleUntil(() -> text.getChildCount() > 0, 10000));
        assertEquals("今天第一次胎动", ((TextView) text.getChildAt(0)).getText().toString());
    }

    @Test
    public void diaryEditedThenDeleted() throws Exception {
        Store.Account account = TrackerUser.logIn("13800000066");
        Store store = StandInServer.start().store;
        // The diary is created over HTTP: message, diary_time and the token are URL-encoded query
        // parameters, and the reply's data field is the new id.
        HttpURLConnection put = (HttpURLConnection) new URL(StandInServer.start().url() + "/trackerapi/yunji/restful/diary/detail.json?message="
                + URLEncoder.encode("产检顺利", "UTF-8") + "&diary_time=" + URLEncoder.encode("2026-12-01 09:00:00", "UTF-8")
                + "&access_token=" + store.login(account)).openConnection();
        put.setRequestMethod("PUT");
        int id = new Gson().fromJson(new InputStreamReader(put.getInputStream(), "UTF-8"), JsonObject.class).get("data").getAsInt();

        // A blank activity serves only to launch the detail page.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        DiaryDetailFragment.launch(home, id);
        Activity detail = TrackerUser.next(home);
        assertTrue(Screens.idleUntil(() -> Screens.texts(detail).contains("产检顺利"), 10000));
        detail.findViewById(R.id.tv_edit).performClick();
        Activity edit = TrackerUser.next(detail);
        EditText content = edit.findViewById(R.id.et_content);
        // The edit form loads its text asynchronously, so the test waits for the old text before
        // replacing it.
        assertTrue(Screens.idleUntil(() -> "产检顺利".equals(content.getText().toString()), 10000));
        content.setText("产检顺利，宝宝很好");
        edit.findViewById(R.id.tv_right).performClick();
        // Saving the edit opens a fresh detail page, which must show the new text.
        Activity edited = TrackerUser.next(edit);
        assertTrue(Screens.idleUntil(() -> Screens.texts(edited).contains("产检顺利，宝宝很好"), 10000));

        // Edit is opened again, this time to reach tv_delete.
        edited.findViewById(R.id.tv_edit).performClick();
        FragmentActivity again = (FragmentActivity) TrackerUser.next(edited);
        Screens.idleUntil(() -> false, 300);
        again.findViewById(R.id.tv_delete).performClick();
        Screens.idleUntil(() -> false, 300);
        for (Fragment f : again.getSupportFragmentManager().getFragments()) {
            if (f.getView() != null && f.getView().findViewById(R.id.btn_right) != null) {
                f.getView().findViewById(R.id.btn_right).performClick();   // 确认删除
            }
        }
        // Once the delete is confirmed, the edit screen finishes.
        assertTrue(Screens.idleUntil(again::isFinishing, 10000));
        // The server's list for the account must then be empty, which shows the delete reached the
        // server.
        HttpURLConnection get = (HttpURLConnection) new URL(StandInServer.start().url() + "/trackerapi/yunji/restful/diary/list.json?access_token="
                + store.login(account)).openConnection();
        assertEquals(0, new Gson().fromJson(new InputStreamReader(get.getInputStream(), "UTF-8"), JsonObject.class)
                .getAsJsonObject("data").getAsJsonArray("list").size());
    }

    @Test
    public void diaryPictureIsShownInTheImageList() throws Exception {
        Store.Account account = TrackerUser.logIn("13800000067");
        // The message embeds an image URL between [img] and [/img], and the detail page must turn
        // it into exactly one child of image_list.
        HttpURLConnection put = (HttpURLConnection) new URL(StandInServer.start().url() + "/trackerapi/yunji/restful/diary/detail.json?message="
                + URLEncoder.encode("四维彩超[img]http://pic.example/scan.jpg[/img]", "UTF-8") + "&diary_time="
                + URLEncoder.encode("2026-12-02 10:00:00", "UTF-8") + "&access_token=" + StandInServer.start().store.login(account)).openConnection();
        put.setRequestMethod("PUT");
        int id = new Gson().fromJson(new InputStreamReader(put.getInputStream(), "UTF-8"), JsonObject.class).get("data").getAsInt();

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        DiaryDetailFragment.launch(home, id);
        Activity detail = TrackerUser.next(home);
        ViewGroup images = detail.findViewById(R.id.image_list);
        assertTrue(Screens.idleUntil(() -> images.getChildCount() == 1, 10000));
    }

    @Test
    public void earlierDayTitleKeepsTheFieldText() {
        DiaryListEntity.ListBean bean = new DiaryListEntity.ListBean();
        // time is three days back, in seconds. The expected title is the date as MM月dd日, then two
        // spaces, then the field in parentheses, such as "  (12W3D)". The 1000L keeps the
        // millisecond product a long, because an int would overflow.
        int time = (int) (System.currentTimeMillis() / 1000) - 3 * 86400;
        bean.setDiary_time(time);
        bean.setField("12W3D");
        assertEquals(DateUtils2.formatMillis(time * 1000L, "MM月dd日") + "  (12W3D)", new DiaryListData(bean).getTitle());
    }
}
