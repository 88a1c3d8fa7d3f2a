/*
 * Checks the discover tab. The test clears the server's list of forum modules and fills it with a
 * PK module holding one poll and an 大家都在做 module holding three entries. It then opens the main
 * screen on the discover tab and waits for the last entry's title to appear. It taps the poll row
 * and the third entry's image, and each must start a page whose url extra is the item's own url.
 */
package com.evnotra.babytracker.ui.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.TrackerApplication;
import com.evnotra.babytracker.ui.TrackerUser;
import com.evnotra.babytracker.ui.main.view.MainActivity;
import com.evnotra.testing.Screens;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandInServer;

/** The discover tab shows the editors' opinion PK and 大家都在做 modules; the PK opens its page, an entry its own. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = TrackerApplication.class)
public class DiscoverTest {

    @After
    public void logOut() {
        // Logging out after each test keeps the logged-in user of one test from carrying into the
        // next.
        TrackerUser.logOut();
    }

    /**
     * Builds an ordered map from alternating keys and values, e.g. map("name", "x", "voters", 12)
     * gives {name=x, voters=12}; an odd count of arguments throws ArrayIndexOutOfBoundsException
     * and a non-String key throws ClassCastException.
     */
    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            m.put((String) pairs[i], pairs[i + 1]);
        }
        return m;
    }

    @Test
    public void pkAndDoingRowsShowAndOpen() throws Exception {
        TrackerUser.logIn("13800000101");
        String site = StandInServer.start().url() + "/m/";
        List<Map<String, Object>> modules = StandInServer.start().store.trackerBbsModules;
        // Clearing first leaves only the two modules added below, in the order they are added.
        modules.clear();
        modules.add(map("name", "观点PK", "alias", "discuss", "module_url", site + "pk", "list", Arrays.asList(
                map("title", "顺产还是剖腹产", "content", "说说你的选择", "url", site + "pk/1", "voters", 12,
                        "option", Arrays.asList(map("polloption", "顺产"), map("polloption", "剖腹产")),
                        "user_list", new ArrayList<>()))));
        modules.add(map("name", "大家都在做", "alias", "everyone_doing", "module_url", site + "doing", "list", Arrays.asList(
                map("title", "晒孕肚", "url", site + "doing/1"), map("title", "胎教音乐", "url", site + "doing/2"),
                map("title", "待产包", "url", site + "doing/3"))));
        // The tab extra makes MainActivity open on the discover tab instead of its default.
        Activity main = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MainActivity.class).putExtra("tab", MainActivity.TAB_DISCOVER)).setup().get();
        // 胎教音乐 is a title in the second module, so seeing it means the modules have loaded and
        // been laid out.
        assertTrue(Screens.idleUntil(() -> Screens.texts(main).contains("胎教音乐"), 10000));
        Screens.show(main, "babytracker-discover");
        List<String> texts = Screens.texts(main);
        // The count "12人已投票" is derived from the poll's voters value of 12.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("观点PK", "顺产", "剖腹产", "12人已投票", "大家都在做", "待产包")));
        Screens.tapRow(main.getWindow().getDecorView(), "说说你的选择");
        assertEquals(site + "pk/1", TrackerUser.next(main).getIntent().getStringExtra("url"));
        // iv3 is the third 大家都在做 entry, so its page must get the url site + "doing/3".
        main.findViewById(R.id.iv3).performClick();
        assertEquals(site + "doing/3", TrackerUser.next(main).getIntent().getStringExtra("url"));
    }
}
