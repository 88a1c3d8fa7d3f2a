/*
 * Wraps android.util.Log, prefixing each message with the caller's method and line and using the
 * caller's file name when no tag is given. isEnabled returns false, so every public method returns
 * before any stack capture or logging happens.
 */
package com.evnotra.babytracker.utils;

import android.util.Log;

public class LogUtil {

	/**
	 * Caller details are written by recordCaller and read immediately by format; they are static,
	 * so all threads share them.
	 */
	static String fileName;
	static String methodName;
	static int lineNumber;

	private static String format(String info) {
		return "[" + methodName + ":" + lineNumber + "]" + info;
	}

	private static void recordCaller(StackTraceElement[] stackTraces) {
		// In a stack trace captured inside a public logging method, index 0 is that method and
		// index 1 is its caller.
		fileName = stackTraces[1].getFileName();
		methodName = stackTraces[1].getMethodName();
		lineNumber = stackTraces[1].getLineNumber();
	}

	public static void error(String info) {
		if (!isEnabled()) return;
		recordCaller(new Throwable().getStackTrace());
		Log.e(fileName, format(info));
	}

	public static void error(String tag, String info) {
		if (!isEnabled()) return;
		recordCaller(new Throwable().getStackTrace());
		Log.e(tag == null ? fileName : tag, format(info));
	}

	public static void info(String info) {
		if (!isEnabled()) return;
		recordCaller(new Throwable().getStackTrace());
		Log.i(fileName, format(info));
	}

	public static void info(String tag, String info) {
		if (!isEnabled()) return;
		recordCaller(new Throwable().getStackTrace());
		Log.i(tag == null ? fileName : tag, format(info));
	}

	public static void debug(String tag, String info) {
		if (!isEnabled()) return;
		recordCaller(new Throwable().getStackTrace());
		Log.d(tag == null ? fileName : tag, format(info));
	}

	public static boolean isEnabled() {
		return false;
	}
}
