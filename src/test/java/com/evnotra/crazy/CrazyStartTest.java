/*
 * Starts WelcomeActivity of the crazy program as a new user and expects it to start GuideActivity
 * within the wait. One test runs with no advertisement. The other adds a start-position ad to the
 * server's Store and writes a PNG to the file that CacheFileManager maps to the ad's url, so the
 * program finds the image already cached. The FreshPreferences rule makes each test a fresh
 * install, and the server starts once for the class.
 */
package com.evnotra.crazy;

import android.content.Intent;
import android.graphics.Bitmap;

import com.evnotra.crazy.activity.GuideActivity;
import com.evnotra.crazy.activity.WelcomeActivity;
import com.evnotra.crazy.cache.CacheFileManager;
import com.evnotra.testing.Screens;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The program starts, loads its config from the server (with a splash ad or none) and sends a new user to the guide. */
@RunWith(RobolectricTestRunner.class)
public class CrazyStartTest {

    private static StandInServer server;

    @Rule   // a new user: not the login an earlier test class left in BaseFragmentActivity.spfUtil
    public final FreshPreferences preferences = new FreshPreferences();

    @BeforeClass
    public static void server() {
        server = StandInServer.start();
    }

    @Test
    public void newUserGoesFromWelcomeToGuide() throws Exception {
        startGoesToGuide();
    }

    /** The splash ad an earlier start cached is read back from its file as the program starts. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void startWithACachedSplashAdGoesOn() throws Exception {
        // Seconds, to match starttime and endtime. The ad runs from an hour ago (now − 3600) to a
        // day ahead (now + 86400), so it is current at the start.
        long now = System.currentTimeMillis() / 1000;
        Map<String, Object> ad = new LinkedHashMap<>();
        ad.put("id", "1");
        // This url is the key that CacheFileManager.getFile turns into the cache file written
        // below.
        ad.put("url", "http://127.0.0.1/ad/splash.png");
        ad.put("position", "start");
        ad.put("stoptime", 3);
        ad.put("starttime", now - 3600);
        ad.put("endtime", now + 86400);
        server.store.advertisements.add(ad);
        try (FileOutputStream png = new FileOutputStream(CacheFileManager.getInstance().getFile((String) ad.get("url")))) {
            // A 32×48 bitmap compressed at quality 100. The method's NATIVE graphics mode means
            // real PNG bytes are written.
            Bitmap.createBitmap(32, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        try {
            startGoesToGuide();
        } finally {
            // The ad is removed even when the start fails, because the Store stays shared with the
            // other test in the class.
            server.store.advertisements.remove(ad);
        }
    }

    private static void startGoesToGuide() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // A one-element array lets the lambda keep the intent it takes.
        final Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent from the queue, so the condition stores it at
        // the moment it is found; otherwise it would be lost.
        Screens.idleUntil(() -> (next[0] = shadowOf(welcome).getNextStartedActivity()) != null, 5000);
        assertNotNull("the welcome screen opened no screen", next[0]);
        assertEquals(GuideActivity.class.getName(), next[0].getComponent().getClassName());
    }
}
