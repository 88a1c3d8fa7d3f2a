package com.evnotra.crazy.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.evnotra.crazy.activity.MainActivity;
import com.evnotra.crazy.activity.WelcomeActivity;
import com.evnotra.crazy.communitys.CommunityPostDetailActivity;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

/** A push about a post, tapped in its notification, starts the program, whose main screen opens the post. */
@RunWith(RobolectricTestRunner.class)
public class PushOpensTargetTest {
    @org.junit.Rule
    public final com.evnotra.crazy.FreshPreferences preferences = new com.evnotra.crazy.FreshPreferences();

    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    @Test
    public void threadPushOpensThePost() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName receiver = new ComponentName(app, MyPushMessageReceiver.class);
        // The result is discarded; the call throws NameNotFoundException if the receiver is not
        // declared, so an undeclared receiver fails here.
        app.getPackageManager().getReceiverInfo(receiver, 0);
        new MyPushMessageReceiver().onReceive(app, new Intent().setComponent(receiver)
                .putExtra(PushMessageReceiver.EXTRA_CLICKED_CONTENT, "{\"type\":2,\"tid\":321,\"title\":\"有人回复了你\"}"));
        Intent welcome = shadowOf(app).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        // Runs the welcome screen with the receiver's own intent, so whatever it does with the
        // push happens before the main screen exists.
        Robolectric.buildActivity(WelcomeActivity.class, welcome).setup();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent opened = null;
        // Drains every activity the main screen started and keeps the last post detail one. If
        // none started, opened stays null and the final assertion throws NullPointerException.
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            if (CommunityPostDetailActivity.class.getName().equals(next.getComponent().getClassName())) {
                opened = next;
            }
        }
        // The default 0 makes a missing tid extra fail rather than pass.
        assertEquals(321, opened.getIntExtra(CommunityPostDetailActivity.TID, 0));
    }
}
