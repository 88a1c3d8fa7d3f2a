/*
 * Loads a native library, first through the normal library lookup and, if that fails, from a
 * private copy named lib<name>bk<version>.so in the app's files directory. When that copy is
 * missing or fails to load, it extracts lib<name>.so from the installed APK's lib/armeabi folder
 * into the files directory and loads the result. init must be called with a Context first; without
 * it the private-copy path is empty and extraction returns false. A non-null ClassLoader makes
 * every load go through reflective calls on Runtime that take that loader. initSo reports whether
 * any route loaded the library.
 */
package com.alibaba.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class SoInstallMgrSdk {
    static final String LOGTAG = "INIT_SO";
    private static final String ARMEABI = "armeabi";
    private static final String MIPS = "mips";
    static Context mContext = null;

    public static void init(Context context) {
        mContext = context;
    }

    /**
     * Passes a null loader, so the first attempt uses System.loadLibrary.
     */
    public static boolean initSo(String libName, int libVersion) {
        return initSo(libName, libVersion, null);
    }

    public static boolean initSo(String libName, int libVersion, ClassLoader loader) {
        boolean loaded = true;

        try {
            // first try load from system path
            Log.d(LOGTAG, "init libray: " + libName);
            if (loader == null) {
                System.loadLibrary(libName);
            } else {
                Runtime rt = Runtime.getRuntime();
                // The return value of load is always discarded.
                Method method = Runtime.class.getDeclaredMethod("loadLibrary", String.class, ClassLoader.class);
                // Runtime's loadLibrary(String, ClassLoader) is not public, so access must be
                // forced. A failure inside invoke arrives wrapped in InvocationTargetException and
                // lands in the Exception branch, which still starts the fallback.
                method.setAccessible(true);
                method.invoke(rt, libName, loader);
            }

            Log.d(LOGTAG, "init libray sucess:" + libName);
        } catch (UnsatisfiedLinkError e) {
            String hint = " 请确认lib" + libName + ".so正确放置在libs/armeabi目录下 ";
            Log.e(LOGTAG, "init library failed(UnsatisfiedLinkError):" + hint + e.getMessage());
            e.printStackTrace();
            loaded = false;
        } catch (Error e) {
            e.printStackTrace();
            Log.e(LOGTAG, "init library failed(Error):" + e.getMessage());
            loaded = false;
        } catch (Exception e) {
            Log.e(LOGTAG, "init libray failed:" + e.getMessage());
            e.printStackTrace();
            loaded = false;
        }

        // Fallback order: reuse an already extracted copy, then extract a fresh one from the APK.
        if (!loaded) {
            // below is try my search it's lib
            try {

                // try local if exist
                if (isExist(libName, libVersion)) {
                    // A copy that exists but fails to load is deleted, so the extraction step
                    // below writes a new one.
                    boolean ret = _loadUnzipSo(libName, libVersion, loader);
                    if (ret) {
                        return ret;
                    } else {
                        removeSoIfExit(libName, libVersion);
                    }
                }

                // if fail alter select based on cpu type
                final String cpuType = _cpuType();
                // On mips nothing is extracted and loaded stays false.
                if (cpuType.equalsIgnoreCase(MIPS)) {
                    Log.w(LOGTAG, "cpu type" + cpuType + " no so in libs");
                    // no method here will load mips so
                } else {
                    try {
                        // On a zip or I/O error the exception is only printed and loaded keeps its
                        // false value.
                        loaded = unZipSelectedFiles(libName, libVersion, loader);
                    } catch (ZipException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } catch (UnsatisfiedLinkError e) {
                Log.e(LOGTAG, "init library failed(UnsatisfiedLinkError):" + e.getMessage());
                loaded = false;
            } catch (Error e) {
                Log.e(LOGTAG, "init library failed(Error):" + e.getMessage());
                loaded = false;
            } catch (Exception e) {
                Log.e(LOGTAG, "init libray failed:" + e.getMessage());
                e.printStackTrace();
                loaded = false;
            }
        }

        if (!loaded) {
            Log.e(LOGTAG, "initSo return false lib: " + libName);
        }
        return loaded;
    }

    /**
     * Returns "Unknown" when the field can't be read, including when its value is null and
     * toString throws.
     */
    private static String _getFieldReflectively(Build build, String name) {
        String value = "Unknown";
        try {
            Field field = Build.class.getField(name);
            value = field.get(build).toString();
        } catch (Exception e) {
        }
        return value;
    }

    // get arch
    private static String _cpuType() {
        // CPU_ABI is a static field, so the Build instance given to Field.get is ignored. An empty
        // or unreadable value falls back to armeabi, and the result is lower-cased.
        Build build = new Build();
        String cpuAbi = _getFieldReflectively(build, "CPU_ABI");
        if (cpuAbi == null || cpuAbi.length() == 0 || cpuAbi.equals("Unknown")) {
            cpuAbi = ARMEABI; // default
        }
        cpuAbi = cpuAbi.toLowerCase();
        return cpuAbi;
    }

    /**
     * Builds the path of the private copy, e.g. libName "foo", version 3 gives
     * <filesDir>/libfoobk3.so. It uses /data/data/<package>/files when getFilesDir returns null,
     * and returns "" when init was never called.
     */
    static String _targetSoFile(final String libName, final int libVersion) {
        String targetedFilePath = "";
        if (mContext == null) {
            return targetedFilePath;
        }
        final String myfile = "lib" + libName + "bk" + libVersion + ".so";
        String file = "/data/data/" + mContext.getPackageName() + "/files";
        File dir = mContext.getFilesDir();
        if (dir != null) {
            file = dir.getPath();
        }
        final String destination = file + '/' + myfile;
        targetedFilePath = destination;
        return targetedFilePath;
    }

    /**
     * Deletes the private copy if present; the result of delete is not checked.
     */
    static void removeSoIfExit(final String libName, final int libVersion) {
        final String destination = _targetSoFile(libName, libVersion);
        File file = new File(destination);

        if (file.exists()) {
            Log.w(LOGTAG, "so already there:" + libName);
            file.delete();
        }
    }

    static boolean isExist(final String libName, final int libVersion) {
        final String destination = _targetSoFile(libName, libVersion);
        File file = new File(destination);
        return file.exists();
    }

    /**
     * Loads by absolute path, using System.load or, with a loader, Runtime's load(String,
     * ClassLoader) through reflection. Any Error or Exception makes it return false.
     */
    static boolean _loadUnzipSo(String libName, int libVersion, ClassLoader loader) {
        try {
            Log.d("", "init my so libray:" + libName);

            if (isExist(libName, libVersion)) {

                if (loader == null) {
                    System.load(_targetSoFile(libName, libVersion));
                } else {

                    Runtime rt = Runtime.getRuntime();
                    // The return value of load is always discarded.
                    Method method = Runtime.class.getDeclaredMethod("load", String.class, ClassLoader.class);
                    method.setAccessible(true);
                    method.invoke(rt, _targetSoFile(libName, libVersion), loader);
                }
            } else {
                Log.e(LOGTAG, "so not in fetched place:" + libName);
            }
        } catch (UnsatisfiedLinkError e) {
            Log.e(LOGTAG, "init so failed failed(UnsatisfiedLinkError):" + e.getMessage());
            e.printStackTrace();
            return false;
        } catch (Error e) {
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            Log.e(LOGTAG, "init so failed library:" + libName + ",e=" + e.getMessage());
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Always reads from lib/armeabi, whatever the CPU type. It opens the APK at
     * ApplicationInfo.sourceDir as a zip and copies the first entry whose name starts with
     * lib/armeabi/lib<name>.so to the private file through openFileOutput in MODE_PRIVATE. It then
     * loads that file and returns false when no entry matches.
     */
    static boolean unZipSelectedFiles(String libName, int libVersion, ClassLoader loader) throws ZipException, IOException {
        final String myfile = "lib" + libName + "bk" + libVersion + ".so";
        // extract name of needed so
        final String soArch = "armeabi";

        String soFilePath = "lib/" + soArch + "/" + "lib" + libName + ".so";
        Context context = mContext;
        if (context == null) {
            Log.e(LOGTAG, "context is empty, pls check!");
            return false;
        }

        ZipFile zipFile;
        ZipEntry zipEntry;
        InputStream input = null;
        FileOutputStream output = null;
        FileChannel foutChannel = null;
        try {
            String sourceDir = "";
            ApplicationInfo info = context.getApplicationInfo();
            if (info != null) {
                sourceDir = info.sourceDir;
            }

            zipFile = new ZipFile(sourceDir);

            zipEntry = null;
            // 获取完整的包下面的目录
            for (Enumeration<? extends ZipEntry> entries = zipFile.entries(); entries.hasMoreElements() && zipEntry == null; ) {
                ZipEntry entry = entries.nextElement();
                if (entry.getName().startsWith(soFilePath) && zipEntry == null) {
                    // 开始load
                    int count = 0;
                    try {
                        // remove old one
                        removeSoIfExit(libName, libVersion);

                        // try to write so
                        zipEntry = entry;
                        input = zipFile.getInputStream(zipEntry);

                        output = context.openFileOutput(myfile, Context.MODE_PRIVATE);
                        foutChannel = output.getChannel();

                        byte[] data = new byte[1024];
                        int readed = 0;
                        // Copies in chunks of up to 1024 bytes and sums them, e.g. a 2500-byte
                        // entry is written as 1024 + 1024 + 452, giving count 2500.
                        while ((readed = input.read(data)) > 0) {
                            foutChannel.write(ByteBuffer.wrap(data, 0, readed));
                            count += readed;
                        }
                        Log.i(LOGTAG, "so filesize:" + count);

                    } finally {
                        if (input != null) {
                            try {
                                input.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        if (foutChannel != null) {
                            try {
                                foutChannel.close();
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }

                        if (output != null) {
                            try {
                                output.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // The zip is closed in the finally block, so it is also closed when the
                        // copy throws.
                        if (zipFile != null) {
                            zipFile.close();
                        }

                    }
                    // Only a non-empty copy is loaded; an entry that yields zero bytes returns
                    // false.
                    if (count > 0) {
                        return _loadUnzipSo(libName, libVersion, loader);
                    }
                    Log.e(LOGTAG, "unzip fails");
                    return false;
                }
            }

        } catch (IOException e1) {
            e1.printStackTrace();

        }
        return false;
    }

}
