/*
 * Checks the strip scanner on synthetic bitmaps. A helper paints a 200x40 strip in grey 240 with
 * two six-pixel-wide vertical lines. The scanner singleton must read the lines' positions and a
 * strength ratio. One test paints a visible test line in grey 170. The other paints the test line
 * in the background grey, so only the control line remains and the scan must not count as a
 * success.
 */
package com.evnotra.crazy.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LuaOvScannerTest {

    /** A 200x40 strip, background grey 240, with lines of the given grey at x 60..65 and 120..125. */
    private static Bitmap strip(int cGray, int tGray) {
        Bitmap b = Bitmap.createBitmap(200, 40, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            // The nested conditional chooses one grey per column, and the inner loop repeats it
            // down all 40 rows, so every line is uniform top to bottom.
            int g = x >= 60 && x <= 65 ? cGray : x >= 120 && x <= 125 ? tGray : 240;
            for (int y = 0; y < 40; y++) {
                b.setPixel(x, y, Color.rgb(g, g, g));
            }
        }
        return b;
    }

    @Test
    public void readsLinePositionsAndLh() {
        LuaOvResultNew r = LuaOvScanner.getInstance(RuntimeEnvironment.getApplication()).scan(strip(100, 170));
        assertTrue(r.isSuccess());
        // 62 and 122 equal the integer midpoints (60+65)/2 and (120+125)/2 of the painted lines.
        assertEquals(62, r.xLeft);
        assertEquals(122, r.xRight);
        // 85 / 155 is about 0.548, so 55 is that ratio in hundredths rounded; truncation would
        // give 54.
        assertEquals(55, r.lh);          // (255 - 170) / (255 - 100)
        assertFalse(r.isSmartTestPaper());
    }

    @Test
    public void aBlankStripHasOnlyTheControlLine() {
        LuaOvResultNew r = LuaOvScanner.getInstance(RuntimeEnvironment.getApplication()).scan(strip(100, 240));
        assertEquals(62, r.xLeft);
        // With the test line at grey 240 it cannot be told from the background, so xRight stays 0
        // and isSuccess is false.
        assertEquals(0, r.xRight);
        assertFalse(r.isSuccess());
    }
}
