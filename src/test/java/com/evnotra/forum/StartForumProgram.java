package com.evnotra.forum;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.evnotra.forum.activitys.EntranceActivity;
import com.evnotra.testing.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.server.StandInServer;

/**
 * Starts the old forum program (not a test; the README's start command): its Application, the
 * launcher EntranceActivity and the screens it goes on to, with the stand-in server running; prints
 * what each screen shows and saves a picture of it under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContext.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartForumProgram {

    @Test
    public void start() throws Exception {
        StandInServer.start();
        Activity screen = Robolectric.buildActivity(EntranceActivity.class).setup().get();
        Screens.show(screen, "forum-1-entrance");
        // Steps 2 to 4 follow at most three hops after the entrance screen, which is step 1.
        for (int step = 2; step <= 4; step++) {
            // The lambda needs an effectively final copy because screen is reassigned on each
            // pass.
            final Activity current = screen;
            Screens.idleUntil(() -> shadowOf(current).peekNextStartedActivity() != null, 10000);
            Intent next = shadowOf(current).getNextStartedActivity();
            // idleUntil's result is ignored, so a screen that starts nothing in ten seconds shows
            // up here as null and ends the walk.
            if (next == null) {
                break;
            }
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(type, next).setup().get();
            // The condition is always false, so this only idles for 1.5 seconds to let the new
            // screen's loads arrive before it is shown.
            Screens.idleUntil(() -> false, 1500);
            Screens.show(screen, "forum-" + step + "-" + type.getSimpleName());
        }
    }
}
