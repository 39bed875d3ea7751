/*
 * Loads a dex or jar file into a DexClassLoader whose parent is this class's loader, and returns
 * null on every failure instead of throwing. Calls are serialized on the class monitor, and a
 * per-file lock in the optimized-output directory is held while the loader is built. Files that do
 * not end in .jar are symlinked under a .jar name inside a per-path subdirectory, which also
 * receives the optimized output.
 */
package com.uc.media.util;

import dalvik.system.DexClassLoader;

import java.io.File;

public abstract class DexLoader {

    private static final String LOG_TAG = "ucmedia.DexLoader";

    public static DexClassLoader loadDex(String dexPath, String optDir, String libDir) {
        synchronized (DexLoader.class) {
            return loadDexFile(dexPath, optDir, libDir);
        }
    }

    private static DexClassLoader loadDexFile(String dexPath, String optDir, String libDir) {
        long costTime;
        String loadPath = dexPath;
        FileLocker lock = null;

        try {
            File dexFile = new File(dexPath);
            if (!dexFile.exists()) {
                Logger2.log(android.util.Log.ERROR, LOG_TAG, "dex file not exists - " + dexPath);
                return null;
            }

            File optFile = new File(optDir);
            if (!optFile.exists()) {
                optFile.mkdirs();
            }

            // Lock and subdirectory names embed dexPath.hashCode(), which can be negative; e.g.
            // x.dex in /opt gives a lock named .x.dex_<hash>.locker.
            String lockPath = DisplayUtil.joinPath(optDir, "." + dexFile.getName() + "_" + dexPath.hashCode() + ".locker");
            lock = new FileLocker(lockPath);

            // the lock could not be acquired
            if (lock.fileLock == null) {
                return null;
            }

            optDir = DisplayUtil.joinPath(optDir, ".ucmedia_plugins_" + dexPath.hashCode());

            File optFile2 = new File(optDir);
            if (!optFile2.exists() && !optFile2.mkdirs()) {
                Logger2.log(android.util.Log.ERROR, LOG_TAG, "create directory failed - " + optDir);
                return null;
            }

            if (!dexPath.endsWith(".jar")) {
                loadPath = DisplayUtil.joinPath(optDir,
                    dexFile.getName() + "_" + dexPath.hashCode() + ".jar");
                if (!DisplayUtil.makeSymlink(dexPath, loadPath)) {
                    Logger2.debug(LOG_TAG, "make symlink: " + loadPath + " <- " + dexPath);
                    return null;
                }
            }

            Logger2.debug(LOG_TAG, "try to load dex: \n  dex path: "
                + loadPath + "\n  odex dir: " + optDir + "\n    so dir: " + libDir);

            costTime = System.currentTimeMillis();
            // Built only while the lock is held; any Throwable from here on is caught and turned
            // into null.
            DexClassLoader loader = new DexClassLoader(loadPath,
                optDir, libDir, DexLoader.class.getClassLoader());

            costTime = System.currentTimeMillis() - costTime;
            Logger2.debug(LOG_TAG, "load dex done - " + loader + ", use: " + costTime + "ms");

            return loader;

        } catch (Throwable e) {
            Logger2.log(android.util.Log.ERROR, LOG_TAG, "load dex " + loadPath + " failed: " + e);
            return null;
        } finally {
            // Running in finally releases the lock on every exit after it was created, including
            // the early returns.
            if (lock != null) {
                lock.release();
            }
        }
    }
}
