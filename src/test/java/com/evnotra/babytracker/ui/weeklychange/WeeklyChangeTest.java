/*
 * Puts one week of content, stored under week 20, into the server's Store, then launches
 * WeeklyChangeActivity for that week and waits for the node text to appear. The read-complete
 * button must start enabled and become disabled after a click. That change is the only sign on
 * screen that the clock-in was accepted.
 */
package com.evnotra.babytracker.ui.weeklychange;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.TrackerApplication;
import com.evnotra.babytracker.ui.TrackerUser;
import com.evnotra.babytracker.ui.weeklychange.view.WeeklyChangeActivity;
import com.evnotra.testing.Screens;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.server.StandInServer;
import standin.server.Store;

/** The weekly change of mother and baby shows the server's week; reading it clocks the user in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TrackerApplication.class)
public class WeeklyChangeTest {

    @After
    public void logOut() {
        TrackerUser.logOut();
    }

    @Test
    public void weekIsShownAndReadingItClocksIn() throws Exception {
        TrackerUser.logIn("13800000173");
        Store store = StandInServer.start().store;
        Map<String, Object> node = new LinkedHashMap<>();
        node.put("node_title", "宝宝的变化");
        node.put("node_content", "宝宝开始长指甲了");
        Map<String, Object> week = new LinkedHashMap<>();
        // The week holds a list with one node, and its words and need_time values go alongside it.
        // The test asserts nothing on those two values.
        week.put("content", Collections.singletonList(node));
        week.put("words", 9);
        week.put("need_time", 1);
        // The key 20 must match the week passed to launch below.
        store.trackerWeeklyChanges.put(20, week);

        // A bare Activity serves only as the context the screen is launched from, so
        // TrackerUser.next can take the started screen from it.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        WeeklyChangeActivity.launch(home, 20);
        Activity change = TrackerUser.next(home);
        assertTrue(Screens.idleUntil(() -> Screens.texts(change).contains("宝宝开始长指甲了"), 10000));

        Button read = change.findViewById(R.id.btn_readcomplete);
        assertTrue(read.isEnabled());
        read.performClick();
        // The button is disabled only after the clock-in answers, so the wait puts the final
        // assert after the server call.
        assertTrue(Screens.idleUntil(() -> !read.isEnabled(), 10000));
        assertFalse(read.isEnabled());
    }
}
