/*
 * Exercises the live video view under Robolectric on a real activity. A state listener records
 * every event number and a rate listener records the rate names the view reports. The view is then
 * given a data source that holds only an activity id. After the main looper is idled, the test
 * expects exactly one rate name, equal to the view's own list, and event 208 among those recorded.
 * Playback must be on after onStart and off after onPause.
 */
package com.evnotra.crazy.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.lecloud.sdk.api.md.entity.live.LiveInfo;
import com.lecloud.sdk.videoview.VideoViewListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/** The live screen's view resolves an activity to its live, lists its rates and plays. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LvVideoViewTest {

    @Test
    public void activityStreamIsListedAndPlays() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LvVideoView view = new LvVideoView(activity);
        final List<Integer> events = new ArrayList<>();
        final List<String> names = new ArrayList<>();
        view.setVideoViewListener(new VideoViewListener() {
            @Override
            public void onStateResult(int event, Bundle bundle) {
                events.add(event);
            }

            @Override
            public String onGetVideoRateList(LinkedHashMap<String, String> rateList) {
                // Returns an empty string; the test asserts nothing about this callback and checks
                // only the rate listener.
                return "";
            }
        });
        view.setOnGetRateListener(new LvVideoView.OnGetRateListener() {
            @Override
            public void getRate(List<String> types, List<String> rateNames) {
                names.addAll(rateNames);
            }

            @Override
            public void getLiveInfo(LiveInfo liveInfo) {
            }
        });

        Bundle source = new Bundle();
        source.putString("actionId", "A1");
        view.setDataSource(source);
        // Runs whatever setDataSource posted to the main thread; without this the recorded lists
        // could still be empty when the assertions run.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, names.size());
        // The names passed to the listener must be the same list the view returns from its getter,
        // not just one of the same size.
        assertEquals(view.getRatesName(), names);
        assertTrue(events.contains(208));
        // Order matters: isPlaying is true only after onStart, and onPause must turn it off again.
        view.onStart();
        assertTrue(view.isPlaying());
        view.onPause();
        assertFalse(view.isPlaying());
    }
}
