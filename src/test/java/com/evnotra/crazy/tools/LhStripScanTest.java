package com.evnotra.crazy.tools;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.evnotra.crazy.CrazyApplication;
import com.evnotra.crazy.R;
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

import java.io.ByteArrayOutputStream;
import java.util.List;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 17: a photographed LH strip is read by the scanner and saved with its LH value. */
@RunWith(RobolectricTestRunner.class)
public class LhStripScanTest {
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
        Bitmap strip = Bitmap.createBitmap(200, 40, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            int g = x >= 60 && x <= 65 ? 100 : x >= 120 && x <= 125 ? 170 : 240; // control and test line
            for (int y = 0; y < 40; y++) {
                strip.setPixel(x, y, Color.rgb(g, g, g));
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        strip.compress(Bitmap.CompressFormat.PNG, 100, png);
        int now = DateUtil.currentTimeSeconds();
        // what OvulationAlbumActivity / OvulationTakePicActivity hand to the preview
        Intent photo = new Intent().putExtra("ovulationPic", png.toByteArray())
                .putExtra("ovulationPicTime", now).putExtra("flag", 10);
        OvulationPreviewActivity preview = Robolectric.buildActivity(OvulationPreviewActivity.class, photo).setup().get();
        String shown = String.valueOf(ListUtils.getLhShowCount(55, false)); // the line ratio the scanner reads
        assertTrue(Screens.idleUntil(() -> Screens.texts(preview).contains(shown), 5000));
        preview.findViewById(R.id.btn_title_right).performClick();

        List<Ovulation> saved = DbUtils.getInstance(CrazyApplication.getInstance()).getOvulationsOfDay(now);
        assertEquals(1, saved.size());
        assertEquals(55, saved.get(0).getLh());
    }
}
