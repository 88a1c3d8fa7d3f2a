package com.evnotra.forum.utils;

import java.io.File;

/**
 * 应用在存储卡上的目录（CameraUtils.EVNOTRA_DIR）与其下的图片目录
 */
class PathUtils {

	static File getAppDirectory() {
		return findOrCreateDir(new File(CameraUtils.EVNOTRA_DIR), "");
	}

	static File getImageDirectory() {
		return findOrCreateDir(getAppDirectory(), "/image");
	}

	/** The directory child of parent, made when missing. */
	static File findOrCreateDir(File parent, String child) {
		File dir = child.length() == 0 ? parent : new File(parent, child);
		dir.mkdirs();
		return dir;
	}
}
