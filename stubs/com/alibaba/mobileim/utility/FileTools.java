// Stand-in for the OpenIM SDK's FileTools (called members only): image files on the device.
package com.alibaba.mobileim.utility;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alibaba.mobileim.channel.util.WXFileTools;
import com.alibaba.mobileim.channel.util.WxLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileTools {

    public static boolean writeFile(String dir, String name, byte[] data) {
        return WXFileTools.writeFile(dir, name, data);
    }

    public static Bitmap decodeBitmap(String path) {
        return path == null ? null : BitmapFactory.decodeFile(path);
    }

    public static Bitmap decodeBitmap(byte[] data) {
        return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    public static Bitmap readBitmap(String path) {
        return decodeBitmap(path);
    }

    /** Writes the bitmap to dir/name in the format named ("PNG", "JPEG" or "WEBP"). */
    public static boolean writeBitmap(String dir, String name, Bitmap bitmap, String format) {
        File folder = new File(dir);
        folder.mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(folder, name));
            return bitmap.compress(Bitmap.CompressFormat.valueOf(format), 100, out);
        } catch (IOException e) {
            WxLog.w("FileTools", e);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // closing failed: nothing more to do
                }
            }
        }
    }

    /** A new empty file for a photo in dir, named by the time. */
    public static File createImageFile(String dir) {
        File folder = new File(dir);
        folder.mkdirs();
        return new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg");
    }
}
