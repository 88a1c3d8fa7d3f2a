package com.evnotra.crazy.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evnotra.crazy.activity.MainActivity;
import com.evnotra.crazy.activity.WelcomeActivity;
import com.evnotra.crazy.communitys.CommunityPostDetailActivity;
import com.evnotra.crazy.entity.CrazyPushMessage;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandInServer;

/** Job 44: a push about a post, opened from its notification, leads the main screen to the post. */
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
        CrazyPushMessage push = new CrazyPushMessage();
        push.type = CrazyPushMessage.TYPE_THREAD;
        push.tid = 321;
        Robolectric.buildActivity(WelcomeActivity.class,
                new Intent().putExtra("extra_data", push)).setup();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent opened = null;
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            if (CommunityPostDetailActivity.class.getName().equals(next.getComponent().getClassName())) {
                opened = next;
            }
        }
        assertEquals(321, opened.getIntExtra(CommunityPostDetailActivity.TID, 0));
    }
}
