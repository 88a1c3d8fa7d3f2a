/*
 * Turns image references for a web page into strings. http(s) addresses pass through unchanged,
 * local files are read fully and Base64-encoded, and anything else becomes "". toFileList applies
 * this to a list and drops the empty results.
 */
package com.evnotra.crazy.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 交给网页的图片：网络图片用地址，本地图片用base64内容
 */
public class FileUtil {

    /** 网络地址原样返回，本地文件返回其base64内容，读不到时为"" */
    public static String prepareImagePath(String pathOrUrl) {
        if (TextUtils.isEmpty(pathOrUrl)) {
            return "";
        }
        if (pathOrUrl.startsWith("http://") || pathOrUrl.startsWith("https://")) {
            return pathOrUrl;
        }
        File file = new File(pathOrUrl);
        // A missing path or a directory yields "" without opening anything.
        if (!file.isFile()) {
            return "";
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // NO_WRAP keeps the output on one line with no inserted line breaks.
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** 每张图片按prepareImagePath处理，读不到的略过 */
    public static ArrayList<String> toFileList(List<String> images) {
        // A null list gives an empty list. Order is kept and unreadable entries are skipped, so
        // positions may not match the input.
        ArrayList<String> result = new ArrayList<>();
        if (images != null) {
            for (String image : images) {
                String data = prepareImagePath(image);
                if (!TextUtils.isEmpty(data)) {
                    result.add(data);
                }
            }
        }
        return result;
    }
}
