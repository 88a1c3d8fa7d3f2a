/*
 * Builds a synthetic strip photo, saves it as a PNG in the cache dir and hands it to the album
 * screen as the answer to its pick request. The album's cut button starts the preview, where the
 * scanner's reading must show before the strip is saved. The test ends on the database: exactly
 * one strip for the picked time, with LH 55. Each activity is built from the intent its
 * predecessor started, because Robolectric only records the start.
 */
package com.evnotra.crazy.tools;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.evnotra.crazy.CrazyApplication;
import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.OvulationAlbumActivity;
import com.evnotra.crazy.activity.OvulationPreviewActivity;
import com.evnotra.crazy.db.DbUtils;
import com.evnotra.crazy.db.Ovulation;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.crazy.utils.ListUtils;
import com.evnotra.testing.Screens;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A photo of an LH strip, picked from the album and cut there, is read by the scanner and saved with its LH value. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LhStripScanTest {
    /**
     * Started once for the class; user() logs in against it before the test.
     */
    private static StandInServer server;

    @BeforeClass
    public static void server() {
        server = StandInServer.start();
    }

    @Before
    public void user() {
        Cycle.login(server);
        Cycle.periods(12);
    }

    @Test
    public void stripPhotoIsReadAndSaved() throws Exception {
        // a photo as big as the screen, the strip across its middle, where the album's band is
        int width = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
        int height = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().heightPixels;
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The background is the same 240 grey as the strip's empty columns, so only the two lines
        // stand out.
        photo.eraseColor(Color.rgb(240, 240, 240));
        for (int x = 0; x < width; x++) {
            // x * 200 / width maps each column into 200 buckets. Buckets 60..65 get the darker 100
            // line, 120..125 the lighter 170 line, and all others 240; at a width of 400, for
            // example, columns 120..131 and 240..251 form the two lines.
            int g = x * 200 / width >= 60 && x * 200 / width <= 65 ? 100 : x * 200 / width >= 120 && x * 200 / width <= 125 ? 170 : 240;
            // Only the rows from 2/5 to 3/5 of the height are painted; at a height of 800 that is
            // rows 320..479.
            for (int y = height * 2 / 5; y < height * 3 / 5; y++) {   // control and test line
                photo.setPixel(x, y, Color.rgb(g, g, g));
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "strip.png");
        try (FileOutputStream png = new FileOutputStream(file)) {
            // PNG is lossless, so the grey values read back unchanged from the file.
            photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        // The same value is given to the album and used at the end to find the day's saved strips.
        int now = DateUtil.currentTimeSeconds();
        OvulationAlbumActivity album = Robolectric.buildActivity(OvulationAlbumActivity.class,
                new Intent().putExtra("ovulationPicTime", now)).setup().get();
        // The album asks for a photo when it starts; answering that request with the file's Uri
        // stands in for the user's pick.
        Intent pick = shadowOf(album).getNextStartedActivityForResult().intent;
        shadowOf(album).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The condition is never true, so this idles the full 300 while the picked photo loads.
        Screens.idleUntil(() -> false, 300);
        album.findViewById(R.id.btn_title_right).performClick();   // 裁剪
        Intent cut = shadowOf(album).getNextStartedActivity();
        assertEquals(OvulationPreviewActivity.class.getName(), cut.getComponent().getClassName());
        OvulationPreviewActivity preview = Robolectric.buildActivity(OvulationPreviewActivity.class, cut).setup().get();
        // The expected text comes from the app's own display mapping of 55, not a written-out
        // number.
        String shown = String.valueOf(ListUtils.getLhShowCount(55, false)); // the line ratio the scanner reads
        assertTrue(Screens.idleUntil(() -> Screens.texts(preview).contains(shown), 5000));
        // Saving from the preview is what writes the strip to the database.
        preview.findViewById(R.id.btn_title_right).performClick();

        List<Ovulation> saved = DbUtils.getInstance(CrazyApplication.getInstance()).getOvulationsOfDay(now);
        // One row means the save wrote only once for that time.
        assertEquals(1, saved.size());
        assertEquals(55, saved.get(0).getLh());
    }
}
