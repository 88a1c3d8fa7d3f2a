/*
 * Checks that a clicked XG push carrying a post id is kept by XGReceiver and acted on when
 * MainActivity starts. The test logs in, pauses Choreographer and gives MusicService a binder for
 * bind requests. It also sets up one running app task, then hands the receiver a click Intent with
 * type 2 and tid 76. Finally it builds MainActivity and scans the activities that MainActivity
 * started for the one aimed at PostDetailFragment.
 */
package com.evnotra.babytracker.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.evnotra.babytracker.TrackerApplication;
import com.evnotra.babytracker.ui.TrackerUser;
import com.evnotra.babytracker.ui.main.view.MainActivity;
import com.evnotra.babytracker.ui.mine.MusicService;
import com.evnotra.babytracker.ui.post.detail.fragment.PostDetailFragment;
import com.tencent.android.tpush.XGPushBaseReceiver;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppTask;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.Collections;

import standin.server.StandInServer;

/** A tapped XG push of a post, kept by its receiver, opens the post when the main screen starts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TrackerApplication.class)
public class TappedPushTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    /**
     * Runs after each test, so the next test starts logged out and with frames no longer paused.
     */
    @After
    public void logOut() {
        TrackerUser.logOut();
        ShadowChoreographer.setPaused(false);
    }

    @Test
    public void tappedPostPushOpensThePost() throws Exception {
        TrackerUser.logIn("13800000081");
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                Robolectric.setupService(MusicService.class).onBind(null));
        // the app's task is running (the tap brought it up)
        ActivityManager.AppTask task = ShadowAppTask.newInstance();
        ActivityManager.RecentTaskInfo info = new ActivityManager.RecentTaskInfo();
        info.numActivities = 1;
        shadowOf(task).setTaskInfo(info);
        shadowOf(app.getSystemService(ActivityManager.class)).setAppTasks(Collections.singletonList(task));

        new XGReceiver().onReceive(app, new Intent().putExtra(XGPushBaseReceiver.EXTRA_CLICKED_CONTENT,
                "{\"type\":2,\"tid\":76,\"title\":\"有人回复了你\"}"));
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        Intent post = shadowOf(main).getNextStartedActivity();
        // MainActivity may start other activities first, and these are skipped. If no Intent with
        // PostDetailFragment as its CommonActivity extra comes, post ends up null and the
        // assertion below throws.
        while (post != null && post.getSerializableExtra("CommonActivity") != PostDetailFragment.class) {
            post = shadowOf(main).getNextStartedActivity();
        }
        assertEquals(76, post.getIntExtra("tid", 0));
    }
}
