/*
 * Reads the bundled diet database directly, with a plain Application and no screens. The database
 * is copied from assets first, because every query below reads that copy. Category 01 is then
 * paged one item at a time, and the detail of its first food is read.
 */
package com.evnotra.babytracker.ui.pregnancydiet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.evnotra.babytracker.entity.CategoryItem;
import com.evnotra.babytracker.entity.DietDetailItem;
import com.evnotra.babytracker.entity.DietItem;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Offline: the bundled diet.db is copied, then read by category, by page and in detail. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DietQueryTest {

    @Test
    public void bundledDietIsReadByCategoryPageAndDetail() {
        Context context = RuntimeEnvironment.getApplication();
        DietDatabase.getInstance(context).copyFromAssets();

        List<CategoryItem> categories = CategoryQuery.loadCategories(context);
        CategoryItem fruit = null;
        for (CategoryItem category : categories) {
            // If several categories had cid 01, the last one would be kept.
            if ("01".equals(category.cid)) {
                fruit = category;
            }
        }
        // Page 1 of size 1 holds 9001, page 2 holds 9002 and page 3 is empty, so the category
        // holds exactly two foods in that order.
        List<DietItem> page1 = DietQuery.queryDiets(context, fruit, 1, 1);
        assertEquals(1, page1.size());
        assertEquals(9001, page1.get(0).code);
        assertEquals(9002, DietQuery.queryDiets(context, fruit, 2, 1).get(0).code);
        assertTrue(DietQuery.queryDiets(context, fruit, 3, 1).isEmpty());

        DietDetailItem detail = DietDetailQuery.queryDetail(context, page1.get(0));
        assertEquals(1, detail.node_list.size());
        assertEquals("能吃", detail.node_list.get(0).sub_title);
    }
}
