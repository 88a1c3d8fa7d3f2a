/*
 * Makes a post carry an event and walks one user through signing up for it and cancelling. The
 * post is created over HTTP by another account, and the stored thread is then edited in the
 * server's store. The form's first field is filled by feeding a result to the editor it starts,
 * and submitting closes the screen. The same sign-up screen, opened again from its intent, must
 * read the answer back and offer to cancel; after cancelling, it must offer sign-up again.
 */
package com.evnotra.babytracker.ui.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.TrackerApplication;
import com.evnotra.babytracker.ui.TrackerUser;
import com.evnotra.babytracker.ui.other.CommonActivity;
import com.evnotra.babytracker.ui.post.detail.fragment.PostDetailFragment;
import com.evnotra.testing.Screens;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.server.StandInServer;
import standin.server.Store;

/**
 * Events: an organiser's post carries an event; a user opens it, signs up with the form's field,
 * sees her sign-up read back, and cancels it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TrackerApplication.class)
public class EventSignUpTest {

    @After
    public void logOut() {
        TrackerUser.logOut();
    }

    @SuppressWarnings("unchecked")
    @Test
    public void signingUpToAPostsEventAndCancelling() throws Exception {
        Store store = StandInServer.start().store;
        Store.Account author = store.newAccount();
        HttpURLConnection put = (HttpURLConnection) new URL(System.getProperty(StandInServer.SERVER_PROPERTY)
                + "/common/bbs2/thread_add.json?fid=1&subject=s&message=m&access_token=" + store.login(author)).openConnection();
        put.setRequestMethod("PUT");
        // The new thread's tid, read from the PUT response, is the key of the store's thread map.
        int tid = new Gson().fromJson(new InputStreamReader(put.getInputStream(), "UTF-8"), JsonObject.class)
                .getAsJsonObject("data").get("tid").getAsInt();
        Map<String, Object> thread = store.trackerThreads.get(tid);
        // The stored map is changed in place after creation, so the detail reads a thread with
        // special set to 4 and an activity object with one text field whose fieldid is nickname.
        thread.put("special", 4);
        thread.put("activity", new Gson().fromJson("{\"tid\":" + tid + ",\"classname\":\"亲子\",\"place\":\"公园\",\"number\":10,"
                + "\"starttimefrom\":1900000000,\"fieldids\":[{\"title\":\"宝宝小名\",\"formtype\":\"text\",\"fieldid\":\"nickname\"}]}", Map.class));

        TrackerUser.logIn("13800000078");
        Activity detail = Robolectric.buildActivity(CommonActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                CommonActivity.class).putExtra("tid", tid).putExtra("CommonActivity", PostDetailFragment.class)).setup().get();
        // 我要参加 appears only once the post and its event have loaded.
        assertTrue(Screens.idleUntil(() -> Screens.texts(detail).contains("我要参加"), 10000));
        Screens.show(detail, "babytracker-post-detail");
        detail.findViewById(R.id.btn_activity).performClick();
        Activity join = TrackerUser.next(detail);
        ListView form = join.findViewById(R.id.lvItems);
        assertFalse(Screens.texts(join).contains("返回")); // its back is the arrow; no 返回 that does nothing
        // Waits for the form rows to load before its first row is clicked.
        assertTrue(Screens.idleUntil(() -> form.getAdapter().getCount() > 1, 10000));
        // Clicking position 0 starts the editor for the form's field.
        form.performItemClick(null, 0, 0);
        Intent editor = shadowOf(join).getNextStartedActivity();
        // The editor is never built; its RESULT_OK with data 小满 is delivered straight back, as if
        // the user had typed it.
        shadowOf(join).receiveResult(editor, Activity.RESULT_OK, new Intent().putExtra("data", "小满"));
        ((Button) join.findViewById(R.id.btnSubmit)).performClick();
        // The screen finishing after submit shows the sign-up was accepted.
        assertTrue(Screens.idleUntil(join::isFinishing, 10000));

        // Rebuilt from the same intent, the screen loads the saved sign-up, so 小满 shows and the
        // button reads 取消报名.
        Activity again = Robolectric.buildActivity(join.getClass(), join.getIntent()).setup().get();
        assertTrue(Screens.idleUntil(() -> Screens.texts(again).contains("小满"), 10000));
        assertEquals("取消报名", ((Button) again.findViewById(R.id.btnSubmit)).getText().toString());
        again.findViewById(R.id.btnSubmit).performClick();
        // Cancelling also finishes the screen; a third copy then shows 我要报名 again.
        assertTrue(Screens.idleUntil(again::isFinishing, 10000));
        Activity third = Robolectric.buildActivity(join.getClass(), join.getIntent()).setup().get();
        assertTrue(Screens.idleUntil(() -> "我要报名".equals(((Button) third.findViewById(R.id.btnSubmit)).getText().toString()), 10000));
    }
}
