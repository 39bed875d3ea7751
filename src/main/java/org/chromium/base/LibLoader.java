/*
 * Loads the libloaderuc native library once, when the class initializes, and records the outcome
 * as a code: 0 for success, -1002 for a security error, -1003 for a link error, -1004 for a null
 * pointer and -1001 for anything else. loadLibraryByFd refuses to run unless that code is 0, then
 * asks native code to load a library from a file descriptor, logging any failure and rethrowing it
 * wrapped in a RuntimeException.
 */
package org.chromium.base;

public class LibLoader {
    
    private final static int loadResult;

    private native static boolean nativeLoadLibraryByFd(String name, int fd);

    static {
        Throwable t = null;
        int result;
        try {
            System.loadLibrary("libloaderuc");
            result = 0;
        } catch (SecurityException e) {
            result = -1002;
            t = e;
        } catch (UnsatisfiedLinkError e) {
            result = -1003;
            t = e;
        } catch (NullPointerException e) {
            result = -1004;
            t = e;
        } catch (Throwable e) {
            result = -1001;
            t = e;
        }
        if (t != null) {
            ChromiumLog.e("LibLoader", "load liblibloaderuc.so exception: " + t);
        }
        loadResult = result;
    }

    public static void loadLibraryByFd(String libraryName, int fd) {
        if (loadResult != 0) {
            throw new RuntimeException("load library libloaderuc.so failed!");
        }
        try {
            nativeLoadLibraryByFd(libraryName, fd);
        } catch (Throwable t) {
            String m = String.format("nativeLoadLibraryByFd(%s, %d) failure",
                    libraryName, fd);
            ChromiumLog.e("LibLoader", m, t);
            throw new RuntimeException(m, t);
        }
    }
}
