package com.evnotra.crazy.community;

import com.evnotra.crazy.R;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.evnotra.crazy.activity.MainActivity;
import com.evnotra.crazy.entity.UpgradePaper;
import com.evnotra.crazy.views.OvulationPullDownView;
import com.evnotra.crazy.FreshPreferences;
import com.evnotra.testing.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.server.CrazyCommunityEndpoints;
import standin.server.StandInServer;
import standin.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The community tab opens on the good-news feed, which lists the "升级论文" posts. */
@RunWith(RobolectricTestRunner.class)
public class GoodNewsTest {

    @Rule
    public final FreshPreferences preferences = new FreshPreferences();

    static {
        StandInServer.start();
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void goodNewsPostsAreInTheFeed() throws Exception {
        Store.Account me = CommunityUser.logIn(RuntimeEnvironment.getApplication());
        int tid = CommunityUser.thread(me, "终于两道杠了", "试管一次成功");
        // The server's thread list is read by position, with tid n at index n - 1. Only this
        // thread gets sortid 3, so the plain thread made next is the control that must stay out of
        // the feed.
        CrazyCommunityEndpoints.threads(StandInServer.start()).get(tid - 1).put("sortid", 3);
        CommunityUser.thread(me, "普通的帖子", "内容");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_bbs).performClick();
        Screens.idleUntil(() -> main.findViewById(R.id.opd_list) != null, 5000);
        ListView feed = ((OvulationPullDownView) main.findViewById(R.id.opd_list)).getListView();
        List<String> subjects = new ArrayList<>();
        // The list is cleared on every poll, so items seen by an earlier poll don't pile up. Only
        // UpgradePaper items are collected; other rows of the adapter are skipped.
        Screens.idleUntil(() -> {
            subjects.clear();
            for (int i = 0; feed.getAdapter() != null && i < feed.getAdapter().getCount(); i++) {
                if (feed.getAdapter().getItem(i) instanceof UpgradePaper) {
                    subjects.add(((UpgradePaper) feed.getAdapter().getItem(i)).subject);
                }
            }
            return !subjects.isEmpty();
        }, 5000);
        assertEquals(Collections.singletonList("终于两道杠了"), subjects);
        // on a small screen the column grid stays folded away and the pager has the rest of the tab
        assertFalse(main.findViewById(R.id.gv_tabs).isShown());
        assertTrue(main.findViewById(R.id.vp_content).getHeight() > main.getWindow().getDecorView().getHeight() / 2);
        // the good-news page (the pager's first) gives its feed the rest of the page, and the post shows in it
        ((ViewPager) main.findViewById(R.id.vp_content)).setCurrentItem(0, false);
        // The pager jumps to page 0 without animation. The wait then lasts until the post's row
        // has a visible rectangle on screen, not merely a place in the adapter.
        assertTrue(Screens.idleUntil(() -> Screens.find(feed, "终于两道杠了") != null
                && Screens.find(feed, "终于两道杠了").getGlobalVisibleRect(new Rect()), 5000));
    }
}
