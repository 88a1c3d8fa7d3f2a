package com.evnotra.forum.utils.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.evnotra.forum.AppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 图片的本地缓存：每张图一个文件，文件名为其地址（或缓存名）的 md5，放在应用缓存目录的 images 下
 */
public class FileCache {

	private static FileCache instance;

	public static synchronized FileCache getInstance() {
		if (instance == null) {
			instance = new FileCache();
		}
		return instance;
	}

	private File dir() {
		File dir = new File(AppContext.getInstance().getCacheDir(), "images");
		dir.mkdirs();
		return dir;
	}

	private File file(String key) {
		return new File(dir(), md5(key));
	}

	/** The cached picture, or null. */
	public Bitmap getBmp(String key) {
		if (key == null) {
			return null;
		}
		File f = file(key);
		return f.exists() ? BitmapFactory.decodeFile(f.getPath()) : null;
	}

	public void savaBmpData(String key, Bitmap bitmap) {
		if (key == null || bitmap == null) {
			return;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file(key));
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	public void deleteBitmap(String key) {
		if (key != null) {
			file(key).delete();
		}
	}

	public void clearAllData() {
		File[] files = dir().listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}

	public static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
