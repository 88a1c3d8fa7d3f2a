/*
 * Builds a zip archive at the path given to the constructor from one file or directory, or from an
 * array of them. Directories are walked recursively, and each regular file becomes an entry named
 * by its path relative to the source's parent, so a top directory's name starts every entry under
 * it. Every compress call creates the zip file anew.
 */
package com.alibaba.tcms.utils;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.CheckedOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipCompressor {
	private File zipFile;
	private static final int BUFFER = 8192;

	public ZipCompressor(String pathName) {
		zipFile = new File(pathName);
	}

	private void compress(File file, ZipOutputStream zipOut, String baseDir) {
		if (file.isDirectory()) {
			compressDirectory(file, zipOut, baseDir);
		} else {
			compressFile(file, zipOut, baseDir);
		}
	}

	/**
	 * Extends the prefix with this directory's name, so compressing folder logs holding a.txt
	 * gives entry logs/a.txt; a directory with no files adds no entry.
	 */
	private void compressDirectory(File dir, ZipOutputStream zipOut, String baseDir) {
		if (!dir.exists()) return;

		File[] files = dir.listFiles();
		for (int i = 0; i < files.length; i++) {
			compress(files[i], zipOut, baseDir + dir.getName() + "/");
		}
	}

	private void compressFile(File file, ZipOutputStream zipOut, String baseDir) {
		if (!file.exists()) {
			return;
		}
		try {
			BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file));
			ZipEntry entry = new ZipEntry(baseDir + file.getName());
			zipOut.putNextEntry(entry);
			int count;
			byte data[] = new byte[BUFFER];
			while ((count = bis.read(data, 0, BUFFER)) != -1) {
				zipOut.write(data, 0, count);
			}
			bis.close();
		} catch (Exception e) {
			// Read or write failures are rethrown unchecked and caught by the public compress
			// method that started the walk.
			throw new RuntimeException(e);
		}
	}

	public void compress(String srcPathName) {
		File file = new File(srcPathName);
		if (!file.exists()) return;
		try {
			FileOutputStream fos = new FileOutputStream(zipFile);
			CheckedOutputStream cos = new CheckedOutputStream(fos, new CRC32());
			ZipOutputStream zos = new ZipOutputStream(cos);
			String baseDir = "";
			compress(file, zos, baseDir);
			zos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A null or empty array leaves any existing zip file untouched; otherwise the stream is closed
	 * in finally and errors are dropped silently.
	 */
	public void compress(File srcFiles[]) {
		if (srcFiles == null || srcFiles.length <= 0) {
			return;
		}
		ZipOutputStream zos = null;
		try {
			FileOutputStream fos = new FileOutputStream(zipFile);
			CheckedOutputStream cos = new CheckedOutputStream(fos, new CRC32());
			zos = new ZipOutputStream(cos);
			String baseDir = "";
			for (File srcFile : srcFiles) {
				compress(srcFile, zos, baseDir);
			}
		} catch (Exception e) {
		} finally {
			if (zos != null) {
				try {
					zos.close();
				} catch (IOException e) {
				}
			}
		}
	}

	void compress(String srcFiles[]) {
		if (srcFiles == null || srcFiles.length == 0) {
			return;
		}
		try {
			FileOutputStream fos = new FileOutputStream(zipFile);
			CheckedOutputStream cos = new CheckedOutputStream(fos, new CRC32());
			ZipOutputStream zos = new ZipOutputStream(cos);
			String baseDir = "";
			for (String srcFile : srcFiles) {
				// Null or empty path strings are skipped rather than turned into files.
				if (!TextUtils.isEmpty(srcFile)) {
					File srcFile1 = new File(srcFile);
					compress(srcFile1, zos, baseDir);
				}
			}
			zos.close();
		} catch (Exception e) {
		}
	}
}
