/*
 * Starts WelcomeActivity and follows the chain of started activities for at most five screens. It
 * shows each screen through Screens.show under a numbered name, such as crazy-1-WelcomeActivity.
 * Each next screen is built, by class name, from the intent the current screen started. The loop
 * stops early when a screen starts nothing within the wait.
 */
package com.evnotra.crazy;

import android.app.Activity;
import android.content.Intent;

import com.evnotra.crazy.activity.WelcomeActivity;
import com.evnotra.testing.Screens;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command of the crazy program (README): its Application and launcher with the stand-in
 * server, carried on to the screens that follow; prints each screen and saves a picture of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartCrazyProgram {

    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    @Test
    public void start() throws Exception {
        Activity screen = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        for (int i = 1; screen != null && i <= 5; i++) {
            Screens.show(screen, "crazy-" + i + "-" + screen.getClass().getSimpleName());
            // A final copy for the lambda, because screen is reassigned at the end of each pass.
            final Activity current = screen;
            final Intent[] next = new Intent[1];
            Screens.idleUntil(() -> (next[0] = shadowOf(current).getNextStartedActivity()) != null, 5000);
            screen = next[0] == null ? null : (Activity) Robolectric.buildActivity(
                    Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class), next[0]).setup().get();
        }
    }
}
