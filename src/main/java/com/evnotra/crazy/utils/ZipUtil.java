/*
 * Extracts every entry of a zip archive under a target folder, recreating its directories and
 * copying each file through one shared buffer. The input stream and each output file are closed
 * even when an exception escapes.
 */
package com.evnotra.crazy.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 解压zip文件
 */
public class ZipUtil {

    /** 把zip中的文件解压到folder(保留zip中的目录结构) */
    public static void unzip(File zipFile, File folder) throws IOException {
        // The trailing separator makes the prefix test match only paths inside folder, not a
        // sibling whose name merely begins with the folder's name.
        String root = folder.getCanonicalPath() + File.separator;
        ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile));
        try {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File target = new File(folder, entry.getName());
                // Canonical paths resolve .. segments, so an entry name that climbs out of folder
                // is refused before anything is written for it.
                if (!target.getCanonicalPath().startsWith(root)) {
                    throw new IOException("zip entry outside target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // A file entry may come with no directory entry before it, so its parents are made
                // here.
                target.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(target);
                try {
                    int n;
                    // Reading the zip stream yields only the current entry's bytes and stops at
                    // its end, so each loop copies exactly one file.
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                }
            }
        } finally {
            in.close();
        }
    }
}
