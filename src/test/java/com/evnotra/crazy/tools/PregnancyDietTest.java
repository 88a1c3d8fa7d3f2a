package com.evnotra.crazy.tools;

import android.content.Intent;
import android.widget.ListView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.PregnancyDietDetailActivity;
import com.evnotra.crazy.activity.PregnancyDietListActivity;
import com.evnotra.crazy.views.OvulationPullDownView;
import com.evnotra.testing.Screens;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import standin.server.CrazyToolsEndpoints;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** "can I eat it": the diet list from the server, then one food's detail. */
@RunWith(RobolectricTestRunner.class)
public class PregnancyDietTest {
    /**
     * Started and seeded once in server(); every test in the class sees the same diet data.
     */
    private static StandInServer server;

    @BeforeClass
    public static void server() {
        server = StandInServer.start();
        CrazyToolsEndpoints.Data data = CrazyToolsEndpoints.data(server);
        Map<String, Object> fruit = new LinkedHashMap<>();
        fruit.put("cid", "3");
        fruit.put("category_name", "水果");
        data.dietCategories.add(fruit);
        Map<String, Object> node = new LinkedHashMap<>();
        node.put("title", "孕妇");
        node.put("content", "适量食用,每天不超过两个");
        Map<String, Object> food = new LinkedHashMap<>();
        food.put("code", 31);
        food.put("title", "猕猴桃");
        food.put("sub_title", "富含维生素C");
        // "3" ties the food to the category's cid above.
        food.put("category", "3");
        food.put("node_status1", 1);
        // The detail page's expected text comes from this node.
        food.put("node_list", Collections.singletonList(node));
        data.foods.add(food);
        String[] more = {"苹果", "香蕉", "橙子", "葡萄", "草莓"};
        for (int i = 0; i < more.length; i++) {
            // Each copy starts from the first food's entries and changes only code and title, so
            // all six share the category, status and the same node list; codes run 32..36.
            Map<String, Object> other = new LinkedHashMap<>(food);
            other.put("code", 32 + i);
            other.put("title", more[i]);
            data.foods.add(other);
        }
    }

    @Before
    public void analytics() {
        Cycle.analytics();
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w320dp-h470dp")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void foodFromTheListShowsWhetherItCanBeEaten() throws Exception {
        PregnancyDietListActivity list = Robolectric.buildActivity(PregnancyDietListActivity.class).setup().get();
        // The ListView sits inside the pull-down view and is reached through getListView.
        ListView items = ((OvulationPullDownView) list.findViewById(R.id.diet_list)).getListView();
        assertTrue(Screens.idleUntil(() -> Screens.texts(list).contains("猕猴桃"), 5000));
        assertTrue(Screens.texts(list).contains("水果"));
        Screens.show(list, "diet_list");
        // At w320dp-h470dp, the six foods must give at least four rows shown whole, counted by
        // their image view.
        int foods = Screens.wholeRows(items, R.id.civ_img);
        assertTrue("whole rows on the screen: " + foods, foods >= 4);

        // Other rows may come before the foods, so the click goes to the first position holding a
        // DietItem, and only one click is made.
        for (int i = 0; i < items.getCount(); i++) {
            if (items.getItemAtPosition(i) instanceof com.evnotra.babytracker.entity.DietItem) {
                // No row view is passed; the list's listener gets position and id i.
                items.performItemClick(null, i, i);
                break;
            }
        }
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(PregnancyDietDetailActivity.class.getName(), detail.getComponent().getClassName());
        PregnancyDietDetailActivity page = Robolectric.buildActivity(PregnancyDietDetailActivity.class, detail).setup().get();
        // The detail loads from the server, so wait for the node content seeded above.
        assertTrue(Screens.idleUntil(() -> Screens.texts(page).contains("适量食用,每天不超过两个"), 5000));
    }
}
