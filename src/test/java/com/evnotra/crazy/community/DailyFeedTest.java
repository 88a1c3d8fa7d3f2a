package com.evnotra.crazy.community;

import android.content.Intent;
import android.widget.ListView;

import com.evnotra.crazy.FreshPreferences;
import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.MainActivity;
import com.evnotra.crazy.activity.DailyPushActivity;
import com.evnotra.crazy.activity.FeedFlowActivity;
import com.evnotra.crazy.db.CommonMessage;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.testing.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import hirondelle.date4j.DateTime;

import standin.server.CrazyCommunityEndpoints;
import standin.server.CrazyExtraEndpoints;
import standin.server.StandInServer;
import standin.server.Store;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The daily feed of a past day (as the home tab's date picker opens it) and the daily picks, opened from the messages tab. */
@RunWith(RobolectricTestRunner.class)
public class DailyFeedTest {

    @Rule
    public final FreshPreferences preferences = new FreshPreferences();

    static {
        StandInServer.start();
    }

    @Test
    public void feedOfYesterdayShowsItsThreads() throws Exception {
        Store.Account me = CommunityUser.logIn(RuntimeEnvironment.getApplication());
        DateTime yesterday = DateUtil.getToday().minusDays(1);
        int tid = CommunityUser.thread(me, "昨晚的好孕帖", "晚上八点发");
        synchronized (StandInServer.start().store) {
            CrazyCommunityEndpoints.threads(StandInServer.start()).get(tid - 1)
                    .put("timestamp", DateUtil.toTimestamp(yesterday) + 20 * 3600);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedFlowActivity.class);
        intent.putExtra("datatime", yesterday);
        FeedFlowActivity feed = Robolectric.buildActivity(FeedFlowActivity.class, intent).setup().get();
        assertTrue(Screens.texts(feed).toString(), Screens.idleUntil(
                () -> Screens.texts(feed).toString().contains("昨晚的好孕帖"), 5000));
        // the feed, inside its pull view, has the screen under the title bar
        assertTrue(feed.findViewById(R.id.lv_feed_flow).getHeight() > 300);
    }

    @Test
    public void dailyPicksAreListed() throws Exception {
        Store.Account me = CommunityUser.logIn(RuntimeEnvironment.getApplication());
        int tid = CommunityUser.thread(me, "备孕精选一", "叶酸");
        synchronized (StandInServer.start().store) {
            CrazyExtraEndpoints.picks(StandInServer.start()).add(new int[]{tid, 0});
        }
        // the messages tab tells her of them, and they open from there
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_msg).performClick();
        int[] row = {-1};
        assertTrue(Screens.texts(main).toString(), Screens.idleUntil(() -> {
            ListView messages = main.findViewById(R.id.lvMsg);
            for (int i = 0; messages != null && i < messages.getCount(); i++) {
                Object item = messages.getItemAtPosition(i);
                row[0] = item instanceof CommonMessage && "omnibus".equals(((CommonMessage) item).type) ? i : row[0];
            }
            return row[0] >= 0;
        }, 5000));
        ((ListView) main.findViewById(R.id.lvMsg)).performItemClick(null, row[0], 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        DailyPushActivity picks = Robolectric.buildActivity(DailyPushActivity.class, intent).setup().get();
        assertTrue(Screens.texts(picks).toString(), Screens.idleUntil(
                () -> Screens.texts(picks).toString().contains("备孕精选一"), 5000));
        // her tab's list has the screen under the title bar, the other tab's list is gone
        assertTrue(picks.findViewById(R.id.lv_prepare_pregnant).getHeight() > 300);
    }
}
