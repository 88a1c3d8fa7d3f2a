/*
 * Keeps typed values (string, int, long, float) under a key in the Android system settings table
 * through one shared instance. The public getters pass a type code to getObject, which returns
 * null on any failure, and the getter then substitutes the caller's default. For int, long and
 * float, a missing setting makes getObject read a file named after the key in the ALIPUSH_CACHE
 * folder on mounted external storage and parse its text. The putters go through putObject, which
 * is synchronized on the instance and hands the value to writeSetting.
 */
package com.alibaba.tcms;

import android.content.Context;
import android.os.Environment;
import android.provider.Settings;

import com.alibaba.tcms.utils.PushLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;

public class PersistManager {
	private static final String TAG = PersistManager.class.getSimpleName();
	/**
	 * Type codes that pick the Settings.System getter, putter and parser branch; getObject and
	 * writeSetting both compare against these values, so a new type must be added to both.
	 */
	private static final int STRING_TYPE = 0;
	private static final int INTEGER_TYPE = 1;
	private static final int LONG_TYPE = 2;
	private static final int FLOAT_TYPE = 3;

	/** 私有Constructor **/
	private PersistManager() {
	}

	/**
	 * Eagerly created and, with the private constructor, the only instance, so putObject's lock
	 * covers every write.
	 */
	private static final PersistManager instance = new PersistManager();

	public static PersistManager getInstance() {
		return instance;
	}

	/**
	 * Returns the value boxed to match the type, or null when nothing could be read; an unknown
	 * type code also gives null because no branch runs.
	 */
	private Object getObject(Context context, int type, String name) {
		Object obj = null;
		if (type == STRING_TYPE) {
			try {
				// Strings have no file fallback, so a missing setting yields null here and the
				// getter returns its default.
				obj = Settings.System.getString(context.getContentResolver(), name);
			} catch (Throwable e) {
				// any failure yields null
			}
		} else if (type == INTEGER_TYPE) {
			try {
				obj = Settings.System.getInt(context.getContentResolver(), name);
			} catch (Settings.SettingNotFoundException notFound) {
				// setting missing: fall back to the sdcard cache
				if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
					// The fallback path is the external storage root plus ALIPUSH_CACHE plus the
					// key; key id reads <root>/ALIPUSH_CACHE/id, the same file writeSdcard writes.
					File cache = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/ALIPUSH_CACHE", name);
					if (cache.exists()) {
						ByteArrayOutputStream bos = null;
						InputStream fis = null;
						try {
							bos = new ByteArrayOutputStream();
							fis = new FileInputStream(cache);
							byte buffer[] = new byte[512];
							int read = -1;
							while ((read = fis.read(buffer)) != -1) {
								bos.write(buffer, 0, read);
							}
							if (type == STRING_TYPE) {
								obj = new String(bos.toByteArray());
							} else if (type == INTEGER_TYPE) {
								// In the integer path the text is parsed as an int: text 42
								// becomes Integer 42, while non-numeric text throws
								// NumberFormatException, which is logged below and leaves obj null
								// so the caller's default is used.
								obj = Integer.parseInt(new String(bos.toByteArray()));
							} else if (type == LONG_TYPE) {
								obj = Long.parseLong(new String(bos.toByteArray()));
							} else if (type == FLOAT_TYPE) {
								obj = Float.parseFloat(new String(bos.toByteArray()));
							}
						} catch (Exception ee) {
							PushLog.e(TAG, ee);
						} finally {
							// Each stream is closed on its own so a failure closing one does not
							// skip the other; close errors are ignored.
							if (fis != null) {
								try {
									fis.close();
								} catch (IOException e1) {
								}
							}
							if (bos != null) {
								try {
									bos.close();
								} catch (IOException e2) {
								}
							}
						}
					}
				}
			} catch (Throwable e) {
				// any other failure yields null
			}
		} else if (type == LONG_TYPE) {
			try {
				// Same lookup-then-file fallback as the integer branch, with the text parsed as a
				// long.
				obj = Settings.System.getLong(context.getContentResolver(), name);
			} catch (Settings.SettingNotFoundException notFound) {
				// setting missing: fall back to the sdcard cache
				if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
					File cache = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/ALIPUSH_CACHE", name);
					if (cache.exists()) {
						ByteArrayOutputStream bos = null;
						InputStream fis = null;
						try {
							bos = new ByteArrayOutputStream();
							fis = new FileInputStream(cache);
							byte buffer[] = new byte[512];
							int read = -1;
							while ((read = fis.read(buffer)) != -1) {
								bos.write(buffer, 0, read);
							}
							if (type == STRING_TYPE) {
								obj = new String(bos.toByteArray());
							} else if (type == INTEGER_TYPE) {
								obj = Integer.parseInt(new String(bos.toByteArray()));
							} else if (type == LONG_TYPE) {
								obj = Long.parseLong(new String(bos.toByteArray()));
							} else if (type == FLOAT_TYPE) {
								obj = Float.parseFloat(new String(bos.toByteArray()));
							}
						} catch (Exception ee) {
							PushLog.e(TAG, ee);
						} finally {
							if (fis != null) {
								try {
									fis.close();
								} catch (IOException e1) {
								}
							}
							if (bos != null) {
								try {
									bos.close();
								} catch (IOException e2) {
								}
							}
						}
					}
				}
			} catch (Throwable e) {
				// any other failure yields null
			}
		} else if (type == FLOAT_TYPE) {
			try {
				// Same fallback again with float parsing; text 1.5 gives Float 1.5.
				obj = Settings.System.getFloat(context.getContentResolver(), name);
			} catch (Settings.SettingNotFoundException notFound) {
				// setting missing: fall back to the sdcard cache
				if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
					File cache = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/ALIPUSH_CACHE", name);
					if (cache.exists()) {
						ByteArrayOutputStream bos = null;
						InputStream fis = null;
						try {
							bos = new ByteArrayOutputStream();
							fis = new FileInputStream(cache);
							byte buffer[] = new byte[512];
							int read = -1;
							while ((read = fis.read(buffer)) != -1) {
								bos.write(buffer, 0, read);
							}
							if (type == STRING_TYPE) {
								obj = new String(bos.toByteArray());
							} else if (type == INTEGER_TYPE) {
								obj = Integer.parseInt(new String(bos.toByteArray()));
							} else if (type == LONG_TYPE) {
								obj = Long.parseLong(new String(bos.toByteArray()));
							} else if (type == FLOAT_TYPE) {
								obj = Float.parseFloat(new String(bos.toByteArray()));
							}
						} catch (Exception ee) {
							PushLog.e(TAG, ee);
						} finally {
							if (fis != null) {
								try {
									fis.close();
								} catch (IOException e1) {
								}
							}
							if (bos != null) {
								try {
									bos.close();
								} catch (IOException e2) {
								}
							}
						}
					}
				}
			} catch (Throwable e) {
				// any other failure yields null
			}
		}

		return obj;
	}

	/**
	 * Synchronized on the singleton so writes from different threads run one at a time; the flag
	 * from writeSetting is discarded, so callers cannot tell whether the write succeeded.
	 */
	private synchronized void putObject(Context context, String name, int type, Object obj) {
		writeSetting(context, name, type, obj);
	}

	/**
	 * Writes the value's toString text to <external root>/ALIPUSH_CACHE/<name>, the file getObject
	 * falls back to; does nothing when external storage is not mounted.
	 */
	private void writeSdcard(String name, Object obj) {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			File cache = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/ALIPUSH_CACHE", name);
			File parentFile = cache.getParentFile();
			if (!parentFile.exists()) {
				// mkdir creates only the ALIPUSH_CACHE folder, relying on the external storage
				// root already existing.
				parentFile.mkdir();
			}

			if (!cache.exists()) {
				try {
					cache.createNewFile();
				} catch (IOException e) {
					PushLog.e(TAG, e);
					return;
				}
			}
			RandomAccessFile fos = null;
			FileLock flock = null;
			try {
				fos = new RandomAccessFile(cache, "rw");
				// Takes a shared lock over the whole file range; any exception, including a null
				// obj failing at toString, is logged rather than thrown.
				flock = fos.getChannel().lock(0, Long.MAX_VALUE, true);
				fos.write(obj.toString().getBytes());
			} catch (Exception e) {
				PushLog.e(TAG, e);
			} finally {
				if (flock != null) {
					try {
						flock.release();
					} catch (IOException e1) {
					}
				}
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
					}
				}
			}
		}
	}

	/**
	 * Casts obj to the wrapper matching the type code, so a mismatched class throws
	 * ClassCastException; returns the Settings.System put result, or false for an unknown type.
	 */
	private boolean writeSetting(Context context, String name, int type, Object obj) {
		boolean ret = false;
		if (type == STRING_TYPE) {
			ret = Settings.System.putString(context.getContentResolver(), name, (String) obj);
		} else if (type == INTEGER_TYPE) {
			ret = Settings.System.putInt(context.getContentResolver(), name, (Integer) obj);
		} else if (type == FLOAT_TYPE) {
			ret = Settings.System.putFloat(context.getContentResolver(), name, (Float) obj);
		} else if (type == LONG_TYPE) {
			ret = Settings.System.putLong(context.getContentResolver(), name, (Long) obj);
		}

		return ret;
	}

	/**
	 * Falls back to defaultValue whenever getObject returns null, whether the key is absent,
	 * unreadable or unparsable.
	 */
	public Float getFloat(Context context, String name, Float defaultValue) {
		Object obj = getObject(context, FLOAT_TYPE, name);
		return obj != null ? (Float) obj : defaultValue;
	}

	/**
	 * The Integer result is unboxed, so the caller always gets a primitive int.
	 */
	public int getInteger(Context context, String name, int defaultValue) {
		Object obj = getObject(context, INTEGER_TYPE, name);
		return obj != null ? (Integer) obj : defaultValue;
	}

	public Long getLong(Context context, String name, long defaultValue) {
		Object obj = getObject(context, LONG_TYPE, name);
		return obj != null ? (Long) obj : defaultValue;
	}

	public String getString(Context context, String name, String defaultValue) {
		Object obj = getObject(context, STRING_TYPE, name);
		return obj != null ? (String) obj : defaultValue;
	}

	/**
	 * Each putter boxes its primitive into the wrapper class that writeSetting casts to for that
	 * type code.
	 */
	public void putFloat(Context context, String name, float value) {
		putObject(context, name, FLOAT_TYPE, value);
	}

	public void putInt(Context context, String name, int value) {
		putObject(context, name, INTEGER_TYPE, value);
	}

	public void putLong(Context context, String name, long value) {
		putObject(context, name, LONG_TYPE, value);
	}

	public void putString(Context context, String name, String value) {
		putObject(context, name, STRING_TYPE, value);
	}
}
