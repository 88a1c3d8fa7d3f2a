package com.evnotra.crazy;

import android.content.Intent;

import com.evnotra.crazy.activity.GuideActivity;
import com.evnotra.crazy.activity.WelcomeActivity;
import com.evnotra.testing.Screens;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: the program starts, loads its config from the server and sends a new user to the guide. */
@RunWith(RobolectricTestRunner.class)
public class CrazyStartTest {

    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    @Test
    public void newUserGoesFromWelcomeToGuide() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        final Intent[] next = new Intent[1];
        Screens.idleUntil(() -> (next[0] = shadowOf(welcome).getNextStartedActivity()) != null, 5000);
        assertNotNull("the welcome screen opened no screen", next[0]);
        assertEquals(GuideActivity.class.getName(), next[0].getComponent().getClassName());
    }
}
