/*
 * Checks the pregnancy diet screens with no network. The list activity, started through its launch
 * helper, must fill its category radio group and food list from the bundled database. It must
 * change the foods when a category is tapped, and open a food's detail with its text. titles()
 * reads the food titles between the list's header and footer rows into a bracketed string, the
 * form each assertion compares.
 */
package com.evnotra.babytracker.ui.pregnancydiet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.TrackerApplication;
import com.evnotra.babytracker.entity.DietItem;
import com.evnotra.babytracker.ui.pregnancydiet.view.PregnancyDietDetailActivity;
import com.evnotra.babytracker.ui.pregnancydiet.view.PregnancyDietListActivity;
import com.evnotra.babytracker.ui.TrackerUser;
import com.evnotra.testing.Screens;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Offline: the tool grid's "what not to eat" reads the bundled diet.db by category, then a food's detail. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TrackerApplication.class)
public class DietListScreenTest {

    @Test
    public void offlineDietListAndDetailComeFromTheBundledDatabase() throws Exception {
        TrackerUser.logIn("13800000074");
        Context app = RuntimeEnvironment.getApplication();
        // A null active network makes the device look offline, so all data must come from the
        // local database.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity tools = Robolectric.buildActivity(Activity.class).setup().get();
        // The launch helper starts an intent from the given activity; the list activity is then
        // built from that intent.
        PregnancyDietListActivity.launch(tools, false);
        Intent intent = shadowOf(tools).getNextStartedActivity();
        Activity list = Robolectric.buildActivity(PregnancyDietListActivity.class, intent).setup().get();

        RadioGroup categories = list.findViewById(R.id.rg_category);
        // Two radio buttons, one per category, once loading ends.
        assertTrue(Screens.idleUntil(() -> categories.getChildCount() == 2, 5000));
        // the food list has the screen below the title bar, the categories and the row to the posts
        assertTrue(list.findViewById(R.id.diet_list).getHeight() > list.getWindow().getDecorView().getHeight() / 2);
        // The food list itself is inside the pull-down view found under diet_list.
        ListView foods = ((com.evnotra.babytracker.views.OvulationPullDownView) list.findViewById(R.id.diet_list)).getListView();
        // Waits without asserting, so the assertEquals below reports the titles actually shown if
        // they differ.
        Screens.idleUntil(() -> "[鸡蛋]".equals(titles(foods)), 3000);
        assertEquals("[鸡蛋]", titles(foods));
        // The second category holds 苹果 and 香蕉 in place of 鸡蛋.
        categories.getChildAt(1).performClick();
        Screens.idleUntil(() -> "[苹果, 香蕉]".equals(titles(foods)), 3000);
        assertEquals("[苹果, 香蕉]", titles(foods));

        // Position getHeaderViewsCount() is the first food after the header rows, here 苹果.
        foods.performItemClick(null, foods.getHeaderViewsCount(), 0);
        Intent next = shadowOf(list).getNextStartedActivity();
        Activity detail = Robolectric.buildActivity(PregnancyDietDetailActivity.class, next).setup().get();
        // A plain 300 ms idle that lets the detail load, since no condition is awaited.
        Screens.idleUntil(() -> false, 300);
        assertTrue(Screens.texts(detail).toString(), Screens.texts(detail).toString().contains("苹果富含维生素"));
    }

    private static String titles(ListView foods) {
        List<String> out = new ArrayList<>();
        // Header and footer rows are skipped, so only food rows are cast to DietItem.
        for (int i = foods.getHeaderViewsCount(); i < foods.getCount() - foods.getFooterViewsCount(); i++) {
            out.add(((DietItem) foods.getItemAtPosition(i)).title);
        }
        return out.toString();
    }
}
