package com.evnotra.crazy.views.luckbarchartview;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The bar chart of the fertility chance and period screens. */
@RunWith(RobolectricTestRunner.class)
public class LuckBarChartTest {

    /** Without a preset top, new data with a taller bar rescales the chart, so the bar stays inside it. */
    @Test
    public void tallerDataShownLaterStaysInsideTheChart() {
        LuckBarChart chart = new LuckBarChart(RuntimeEnvironment.getApplication());
        chart.setDataList(Arrays.asList(new BarData(10, 0)));
        chart.setDataList(Arrays.asList(new BarData(20, 0)));
        chart.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 1080, 600);
        Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 600, Bitmap.Config.ARGB_8888));
        chart.draw(canvas);
        float top = shadowOf(canvas).getDrawnRect(0).top;
        assertTrue("bar top " + top, top >= 0);
    }
}
