package com.evnotra.babytracker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.evnotra.babytracker.ui.WelcomeActivity;
import com.evnotra.testing.Screens;

import com.evnotra.lib.utilandview.ContextProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.server.StandInServer;

/**
 * Starts the babytracker program (not a test; the README's start command): its Application, the
 * launcher WelcomeActivity and the screens it goes on to, with the stand-in server running; prints
 * what each screen shows and saves a picture of it under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TrackerApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartBabytrackerProgram {

    @Test
    public void start() throws Exception {
        // Android creates the manifest's providers before the Application; Robolectric leaves it to the test.
        Robolectric.setupContentProvider(ContextProvider.class, "com.evnotra.crazy.contextprovider");
        StandInServer.start();
        Activity screen = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Screens.show(screen, "babytracker-1-welcome");
        for (int step = 2; step <= 5; step++) {
            final Activity current = screen;
            // Waits up to 10000 for the current screen to start another activity; peeking leaves
            // the Intent in place for getNextStartedActivity below.
            Screens.idleUntil(() -> shadowOf(current).peekNextStartedActivity() != null, 10000);
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next == null) {
                break;
            }
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(type, next).setup().get();
            // The condition never holds, so this call only waits out its 1000 limit, giving the
            // new screen time before it is shown.
            Screens.idleUntil(() -> false, 1000);
            Screens.show(screen, "babytracker-" + step + "-" + type.getSimpleName());
        }
    }
}
