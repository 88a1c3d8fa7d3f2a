/*
 * getCharts parses the chart JSON once and caches the list. getNextChart walks orders 1 to n of
 * that list, asks DbUtils for each check of the given pregnancy, and stops at the first check not
 * dated before today. saveToAlbum draws a laid-out view into a bitmap and inserts it into the
 * media store.
 */
package com.evnotra.crazy.prenatalchart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

import com.evnotra.crazy.db.DbUtils;
import com.evnotra.crazy.db.Prenatal;
import com.evnotra.crazy.entity.PregnancyStage;
import com.evnotra.crazy.entity.PrenatalChart;
import com.evnotra.crazy.utils.DateUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import hirondelle.date4j.DateTime;

/**
 * 产检表: the built-in schedule of checks (PrenatalChart.JSON, in order), the next check of a
 * pregnancy, and helpers of the chart screens.
 */
public class PrenatalChartData {

    /**
     * Read and written only inside the synchronized getCharts and never reset, so all callers
     * share one list parsed once.
     */
    private static List<PrenatalChart> charts;

    public static synchronized List<PrenatalChart> getCharts() {
        if (charts == null) {
            charts = new Gson().fromJson(PrenatalChart.JSON, new TypeToken<List<PrenatalChart>>() {
            }.getType());
        }
        return charts;
    }

    /**
     * The first check of the pregnancy whose date is today or later (the user's record of it, or
     * a new one); null when there is no pregnancy or all checks are past.
     */
    public static Prenatal getNextChart(Context context, PregnancyStage stage) {
        if (stage == null) {
            return null;
        }
        DbUtils dbUtils = DbUtils.getInstance(context);
        DateTime today = DateUtil.getToday();
        // Orders are 1-based, one per chart entry, and each pass makes one database query.
        for (int order = 1; order <= getCharts().size(); order++) {
            Prenatal prenatal = dbUtils.queryPrenatal(order, stage);
            // A check dated today is not before today, so it still counts as the next one.
            if (!prenatal.getCheckDateTime().lt(today)) {
                return prenatal;
            }
        }
        return null;
    }

    public static void scrollToPosition(ListView listView, int position) {
        listView.setSelection(position);
    }

    /**
     * Saves what the view shows as a picture in the album.
     */
    public static boolean saveToAlbum(View view) {
        // A view not yet laid out has zero size, and createBitmap throws for zero dimensions, so
        // this returns false instead.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return false;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        String uri = MediaStore.Images.Media.insertImage(view.getContext().getContentResolver(), bitmap,
                "产检表", null);
        // insertImage returns null when the insert fails, so the result tells whether the picture
        // was saved.
        return uri != null;
    }
}
