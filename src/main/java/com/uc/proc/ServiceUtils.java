/*
 * Startup checks and small utilities for launching child services. They validate manifest
 * meta-data and service classes, detect whether the core timestamp changed, and probe paths,
 * kernel version and system libraries for isolate support. They also resolve dex paths, open or
 * check files, and pass a crash descriptor in a Bundle. The int-returning checks use 0 for success
 * and a distinct code for each failure branch. checkIsolateDeps stores its probe outcomes through
 * q_2.b so later runs reuse them, and isCoreStampUpdated caches its answer in stampState for the
 * life of the process.
 */
package com.uc.proc;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOError;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Locale;
import java.util.regex.Pattern;

import org.chromium.base.CrashSDK;

/**
 * 服务启动所需的一些工具和检查方法。
 */
public abstract class ServiceUtils {
    // 当前核心的时间戳
    private static final String UPDATE_STAMP = "250821023459";
    private static final String TAG = "ServiceUtils";
    private static final String SP_NAME = "u4sdk_svc";
    /**
     * 在 SP_NAME 标记的配置中，记录 UPDATE_STAMP 的键值
     */
    private static final String CORE_STAMP_KEY = "core_stamp";
    /**
     * Caches isCoreStampUpdated's answer for the process. Once it is 1 or 2, the stored stamp is
     * never read again.
     */
    private static int stampState = 0; // 0 - unset, 1 - updated, 2 - no update

    /**
     * Returns 0 with the resolved class name and count when every numbered service exists.
     * Otherwise it returns one failure code: 3 no meta-data, 57 negative count, 54 class meta
     * missing with no base name, 55 a service not in the manifest, 56 its class not loadable, 58
     * any other throwable.
     */
    public static ServiceCheckResult testServiceEnabled(String metaNameSize, String serviceMetaName, String serviceBaseName) {
        Context context = org.chromium.base.utils.d_2.b();
        String packageName = context.getPackageName();
        // Stays -1 when metaNameSize is empty; the per-service loop below then runs zero times and
        // only the class name is resolved.
        int serviceCount = -1;
        // Used only for log messages and early results until the meta-data value replaces it
        // below.
        String serviceClassName = TextUtils.isEmpty(serviceBaseName) ? serviceMetaName : serviceBaseName;

        int ret = 0;
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            if (appInfo.metaData == null) {
                ProcessLog.error(TAG, "could not get application info - " + serviceClassName);
                return new ServiceCheckResult(3, serviceClassName, serviceCount);
            }

            if (!TextUtils.isEmpty(metaNameSize)) {
                // An absent key yields 1, so a single service is assumed; only an explicit
                // negative value is rejected.
                serviceCount = appInfo.metaData.getInt(metaNameSize, 1);
                if (serviceCount < 0) {
                    ProcessLog.error(TAG, "should define number meta of " + serviceClassName + " in AndroidManifest.xml");
                    return new ServiceCheckResult(57, serviceClassName, serviceCount);
                }
            }

            serviceClassName = appInfo.metaData.getString(serviceMetaName);
            if (TextUtils.isEmpty(serviceClassName)) {
                if (TextUtils.isEmpty(serviceBaseName)) {
                    ProcessLog.error(TAG, "meta [" + serviceMetaName + "] is undefined in AndroidManifest.xml");
                    return new ServiceCheckResult(54, serviceClassName, serviceCount);
                } else {
                    serviceClassName = serviceBaseName;
                }
            }

            // Services are numbered from 0: base name x.Svc with count 2 checks x.Svc0 then
            // x.Svc1. Each is looked up first in the manifest and then by loading its class, and
            // the first failure returns.
            for (int i = 0; i < serviceCount; ++i) {
                String actualClassName = serviceClassName + i;
                try {
                    ComponentName name = new ComponentName(packageName, actualClassName);
                    context.getPackageManager().getServiceInfo(name, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    ProcessLog.error(TAG, "service [" + serviceClassName + "] is undefined in AndroidManifest.xml: " + e);
                    return new ServiceCheckResult(55, serviceClassName, serviceCount);
                }
                try {
                    Class.forName(actualClassName);
                } catch (ClassNotFoundException e) {
                    ProcessLog.error(TAG, "service [" + actualClassName + "] not found in app");
                    return new ServiceCheckResult(56, serviceClassName, serviceCount);
                }
            }
        } catch (Throwable e) {
            ProcessLog.error(TAG, "test service enabled failed - " + serviceClassName, e);
            return new ServiceCheckResult(58, serviceClassName, serviceCount);
        }

        return new ServiceCheckResult(ret, serviceClassName, serviceCount);
    }

    /**
     * 记录的核心时间戳与当前的不一致（或尚未记录）时返回 true，并记录当前时间戳。
     */
    public static boolean isCoreStampUpdated() {
        // Only the first call reads the stored stamp. An empty stored value is treated like a
        // different one: both record UPDATE_STAMP and report an update.
        if (stampState == 0) {
            // 读取已记录的核心时间戳，与当前时间戳不一致则记录为本次更新
            String oldStamp = org.chromium.base.q_2.a(CORE_STAMP_KEY);
            if (!TextUtils.isEmpty(oldStamp)) {
                if (oldStamp.equals(UPDATE_STAMP)) {
                    stampState = 2;
                } else {
                    ProcessLog.info(TAG, "core timestamp changed - %s <- %s",
                            UPDATE_STAMP, oldStamp);
                    org.chromium.base.q_2.a(SP_NAME, CORE_STAMP_KEY, UPDATE_STAMP);
                    stampState = 1;
                }
            } else {
                ProcessLog.info(TAG, "core updated, timestamp: %s",
                        UPDATE_STAMP);
                org.chromium.base.q_2.a(SP_NAME, CORE_STAMP_KEY, UPDATE_STAMP);
                stampState = 1;
            }
        }
        return stampState == 1;
    }

    /**
     * 检测 so 目录或 data 目录是否匹配指定格式，且路径中的分隔符多于 6 个。
     */
    public static boolean isAppPathValid() {
        ApplicationInfo applicationInfo = org.chromium.base.a0_2.c().getApplicationInfo();
        // Both directories are tested against this pattern, which requires two slash-preceded
        // segments that start with word characters followed by a dot.
        Pattern p = Pattern.compile(".+/(\\w+)(\\.\\w*)+.*/(\\w+)(\\.\\w*)+.*"); // should match lib and data directories
        boolean result = false;
        if (p.matcher(applicationInfo.nativeLibraryDir).matches()) {
            int gap = 0;
            int colons = 0;
            // Counts separator characters by searching again from one past each hit. A library
            // path /a/b/c/d/e/f/g has seven, and 7 > 6 passes; six would fail.
            while (true) {
                gap = applicationInfo.nativeLibraryDir.indexOf(File.separatorChar, gap);
                if (gap == -1) {
                    result = colons > 6; // only check for app lib path
                    break;
                } else {
                    ++gap;
                    ++colons;
                }
            }
        }
        // The data directory is consulted only when the library directory failed the pattern or
        // the count.
        if (result) return result; // check lib dir first

        if (p.matcher(applicationInfo.dataDir).matches()) {
            int gap = 0;
            int colons = 0;
            while (true) {
                gap = applicationInfo.dataDir.indexOf(File.separatorChar, gap);
                if (gap == -1) {
                    result = colons > 6; // only check for app data path
                    break;
                } else {
                    ++gap;
                    ++colons;
                }
            }
        }
        return result;
    }

    /**
     * 是否支持 isolate 模式，如果不支持，则返回指定的禁用代码。
     *
     * @return 错误码，支持时返回 0
     */
    public static int checkIsolateSupport() {
        // Returns 0 when supported, 26 for the brand sandbox detected below, or 27 when the kernel
        // check rejects. The brand result wins, since the kernel is then not checked.
        String disableReason = null;
        int disableCode = 0;
        if (Build.BRAND.equals("360")) {
            Reader reader = null;
            try {
                // 检测是否处于 360 沙箱模式
                reader = new FileReader("/proc/self/attr/current");
                BufferedReader buffer = new BufferedReader(reader);
                try {
                    boolean is360SafeApp = false;
                    // Only the first line of the process's SELinux context is examined; a missing
                    // line leaves the app treated as not sandboxed.
                    String line = buffer.readLine();
                    if (line != null) {
                        is360SafeApp = line.contains("qiku_sandbox_app");
                    }
                    if (is360SafeApp) {
                        disableReason = "360 sandbox mode";
                        disableCode = 26;
                    }
                } finally {
                    buffer.close();
                }
            } catch (Exception ignore) {
                // ignore
            } finally {
                // Any read failure falls through with the code still 0; errors while closing are
                // ignored too.
                try {
                    if (reader != null) {
                        reader.close();
                    }
                } catch (Exception ignore) {
                    // ignore
                }
            }
        }

        // Android 9 上 linux 内核版本 4.13 及以上不支持
        do {
            // The do-while(false) lets a sandbox result skip the kernel check via break.
            if (disableReason != null) {
                break;
            }
            if (!isLinuxSupportIsolate()) {
                disableReason = "linux not support isolate";
                disableCode = 27;
            }
        } while (false);

        // 打印错误信息，并返回 disableCode
        if (disableReason != null) {
            ProcessLog.error(TAG, "unsupported isolate: %s", disableReason);
        }
        return disableCode;
    }

    /**
     * 在 Android 11 ~ 12L 上，若开关开启，且去掉扩展名前的点号后的文件存在，则返回该文件路径，
     * 否则返回原路径。
     *
     * @param dexPath 需要加载的 dex 路径
     * @return 解析后的 dex 路径
     */
    public static String resolveDexPath(String dexPath) {
        boolean necessary = false;
        // Only API 30 (R), 31 and 32 qualify, and then only when e_2.J() is true. All other cases
        // return dexPath untouched.
        switch (Build.VERSION.SDK_INT) {
            case Build.VERSION_CODES.R:
            case 31: // android 12.0
            case 32: // android 12.1L
                necessary = true;
                break;
            default:
                break;
        }

        if (!necessary) {
            return dexPath;
        }

        if (!org.chromium.base.global_settings.e_2.J()) {
            return dexPath;
        }

        String suffix;
        // A path containing .jar anywhere is handled as jar, even if .dex also appears.
        int index = dexPath.lastIndexOf(".jar");
        if (index >= 0) {
            suffix = "jar";
        } else {
            index = dexPath.lastIndexOf(".dex");
            if (index <= 0) return dexPath;
            suffix = "dex";
        }
        // Index 0 means the extension starts the string with nothing before it, so there is no
        // rewrite; this also covers a .jar match at 0.
        if (index <= 0) return dexPath;

        // Drops the dot and anything after the extension: /d/core.jar becomes /d/corejar, which is
        // returned only if that file exists.
        String params = dexPath.substring(0, index);
        params += suffix;

        if (new File(params).exists()) {
            return params;
        }
        return dexPath;
    }

    /**
     * 打开只读文件
     */
    public static ParcelFileDescriptor openFileDescriptor(String path) {
        // An empty or null path returns null without logging. Any open failure surfaces instead as
        // an IOError wrapping FileNotFoundException, an unchecked error for callers.
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        try {
            return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
        } catch (Throwable e) {
            String message = "open file failure(" + path + "): " + e;
            ProcessLog.error(TAG, message, e);
            throw new IOError(new FileNotFoundException(message));
        }
    }

    /**
     * 检查指定文件列表是否存在
     *
     * @param dex             the dex file path
     * @param odex            the odex file path
     * @param innerCoreHome   the core home, will check the "libwebviewuc.so" file
     * @param needThrowFailed while check failed need throw exception or not
     * @return true while all files exists or not need throw failed
     */
    public static boolean checkFilesExist(String tag, String dex, String odex, String innerCoreHome, boolean needThrowFailed) {
        // With all three paths empty there is nothing to check, so true is returned after a
        // warning.
        if (TextUtils.isEmpty(dex) && TextUtils.isEmpty(odex) && TextUtils.isEmpty(innerCoreHome)) {
            ProcessLog.warn(tag, "dex, odex and inner core so path is empty");
            return true;
        }

        String webviewPath = innerCoreHome;
        // A trailing slash is added when missing, so home /c and /c/ both yield /c/ followed by
        // the library name.
        if (!TextUtils.isEmpty(innerCoreHome)) {
            if (!innerCoreHome.endsWith("/")) {
                innerCoreHome += "/";
            }
            webviewPath = innerCoreHome + "libwebviewuc.so";
        }

        // Paths are checked in the order dex, odex, library, and empty ones are skipped. The first
        // missing or unreadable path ends the loop: it throws when needThrowFailed is set and
        // returns false otherwise.
        for (String path : new String[]{dex, odex, webviewPath}) {
            if (TextUtils.isEmpty(path)) {
                continue;
            }
            String message = null;
            try {
                if (!new File(path).exists()) {
                    message = "file not exists(" + path + ")";
                }
            } catch (Throwable e) {
                message = "check file exists exception(" + path + ") " + e;
            }

            if (message != null) {
                if (needThrowFailed) {
                    ProcessLog.error(tag, message);
                    throw new IOError(new FileNotFoundException(message));
                } else {
                    ProcessLog.error(tag, "disable multi process - " + message);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 测试 isolate 模式所需的文件和依赖是否存在
     *
     * @param isolateSoName the isolate so name
     * @return failed code, return 0 while succeeded
     */
    public static int checkIsolateDeps(String isolateSoName) {
        // Returns 0 when isolateSoName is empty or every check passes. Otherwise it returns the
        // first failing code: 23 runtime libraries missing, 24 loader library absent from the
        // native library directory, 25 libraries installed in a temporary directory.
        Context context = org.chromium.base.utils.d_2.b();
        String disableReason = null;
        int disableCode = 0;
        if (!TextUtils.isEmpty(isolateSoName)) {
            // check dex loader deps first
            do {
                // A stored value of -1 means not yet probed; after probing, 1 or 0 is saved via
                // q_2.b. Later runs use the stored value, and any value other than 1 fails with 23
                // without touching the file system.
                int closeDLDFE = org.chromium.base.q_2.a("cfg_test_DLDFE", -1/* never test*/);
                if (closeDLDFE == -1) {
                    // 32-bit 和 64-bit 下，dex 加载器所依赖的库路径不一样；
                    // android sdk < 29 与 sdk 29 及以上检查的路径也不一样
                    String[] filesToBeTest;
                    // Candidate files depend on whether d_2.f() is true, which picks lib64 over
                    // lib. They also depend on API level: libart before API 29, libartbase and
                    // libdexfile from 29 on.
                    if (!org.chromium.base.utils.d_2.f()) {
                        if (Build.VERSION.SDK_INT < 29) {
                            filesToBeTest = new String[]{
                                    "/system/lib/libart.so",
                                    "/apex/com.android.runtime/lib/libart.so"
                            };
                        } else {
                            filesToBeTest = new String[]{
                                    "/apex/com.android.runtime/lib/libartbase.so",
                                    "/apex/com.android.runtime/lib/libdexfile.so",
                                    "/apex/com.android.art/lib/libartbase.so",
                                    "/apex/com.android.art/lib/libdexfile.so"
                            };
                        }
                    } else {
                        if (Build.VERSION.SDK_INT < 29) {
                            filesToBeTest = new String[]{
                                    "/system/lib64/libart.so",
                                    "/apex/com.android.runtime/lib64/libart.so"
                            };
                        } else {
                            filesToBeTest = new String[]{
                                    "/apex/com.android.runtime/lib64/libartbase.so",
                                    "/apex/com.android.runtime/lib64/libdexfile.so",
                                    "/apex/com.android.art/lib64/libartbase.so",
                                    "/apex/com.android.art/lib64/libdexfile.so"
                            };
                        }
                    }

                    int result = 0;
                    // One existing candidate is enough: the loop stops at the first hit with
                    // result 1, and result is 0 only when none exists.
                    for (String path : filesToBeTest) {
                        result = new File(path).exists() ? 1 : 0;
                        if (result == 1) { // find one, stop!!
                            break;
                        }
                    }
                    org.chromium.base.q_2.b("cfg_test_DLDFE", result);

                    if (result != 1) {
                        disableReason = "dex loader deps file not exists";
                        disableCode = 23;
                        break;
                    }
                } else if (closeDLDFE != 1) {
                    disableReason = "dex loader deps file not exists";
                    disableCode = 23;
                    break;
                }

                // 检查 liblibloaderuc.so 是否存在
                if (!new File(context.getApplicationInfo().nativeLibraryDir, "liblibloaderuc.so").exists()) {
                    disableReason = "liblibloaderuc.so not exists";
                    disableCode = 24;
                    break;
                }

                // to check whether the libs dir is apk_tmp_file
                int closeALITID = org.chromium.base.q_2.a("cfg_test_ALITID", -1/* never test*/);
                boolean appLibDirIsTmpDir = false;
                if (closeALITID == -1/* never test*/) {
                    // Runs ls -Z on the loader library and inspects only the first output line for
                    // the apk_tmp_file label.
                    String command = "ls -Z " +
                            context.getApplicationInfo().nativeLibraryDir + "/liblibloaderuc.so";
                    Runtime runtime = Runtime.getRuntime();
                    Process process = null;
                    try {
                        process = runtime.exec(command);
                        InputStream inputStream = process.getInputStream();
                        BufferedReader bufferedReader =
                                new BufferedReader(new InputStreamReader(inputStream));
                        String result = bufferedReader.readLine();
                        if (result != null && result.contains("apk_tmp_file")) {
                            ProcessLog.error(TAG, "u4 lib in tmp install dir: " + result);
                            appLibDirIsTmpDir = true;
                        }
                        bufferedReader.close();
                    } catch (Throwable e) {
                        // A failed command leaves appLibDirIsTmpDir false, and that false result
                        // is still stored as 0.
                        ProcessLog.error(TAG, "test appLibDirIsTmpDir failure", e);
                    } finally {
                        // destroy also closes the process's streams, the one the reader wraps
                        // included.
                        if (process != null) {
                            process.destroy();
                        }
                    }
                    org.chromium.base.q_2.b("cfg_test_ALITID", appLibDirIsTmpDir ? 1 : 0);
                } else {
                    appLibDirIsTmpDir = closeALITID == 1;
                }

                if (appLibDirIsTmpDir) {
                    disableReason = "app lib dir is tmp dir";
                    disableCode = 25;
                    break;
                }

            } while (false);
        }

        // 打印错误信息，并返回 disableCode
        if (disableReason != null) {
            ProcessLog.error(TAG, "unsupported isolate: %s", disableReason);
        }
        return disableCode;
    }

    /**
     * 是否支持 linux 进程隔离模式
     */
    private static boolean isLinuxSupportIsolate() {
        // Only API 28 is restricted; every other level reports supported without reading the
        // kernel version.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.P) {
            return true;
        }
        boolean supported = true;
        final String cVerFull = System.getProperty("os.version"); // "x.x.x"
        final String[] verSplit = cVerFull.split("\\.");
        // Kernel 4.14.117 splits into 4, 14, 117 and is rejected because minor 14 >= 13. Kernel
        // 4.9.186 passes, and a version with fewer than three parts is accepted.
        if (verSplit.length >= 3) {
            int major = Integer.parseInt(verSplit[0]);
            int minor = Integer.parseInt(verSplit[1]);
            if (major > 4 || (major == 4 && minor >= 13)) {
                supported = false;
            }
        }

        if (!supported) {
            ProcessLog.error(TAG, "linux version " + cVerFull + " can not support isolate mode");
        }
        return supported;
    }

    public static String getLibraryPath(String srcDir, String soName) {
        String path;
        // An empty srcDir falls back to the app's native library directory. For example, srcDir /a
        // with soName foo gives /a/libfoo.so.
        if (TextUtils.isEmpty(srcDir)) {
            path = org.chromium.base.utils.d_2.b().getApplicationInfo().nativeLibraryDir;
        } else {
            path = srcDir;
        }
        return path + File.separator + "lib" + soName + ".so";
    }

    /**
     * 传递给子进程启动时使用。
     */
    public static boolean putCrashFd(Bundle bundle) {
        // True only when CrashSDK.c() returns a descriptor, which is stored under crash.fd. A null
        // result is warned about and any throwable is logged, and both give false.
        try {
            ParcelFileDescriptor hostFd = CrashSDK.c();
            if (hostFd != null) {
                bundle.putParcelable("crash.fd", hostFd);
                return true;
            } else {
                ProcessLog.warn(TAG, "putCrashFd failure, can't get CrashSdkHostFd from CrashSdk");
            }
        } catch (Throwable e) {
            ProcessLog.info(TAG, "putCrashFd failure", e);
        }
        return false;
    }

    /**
     * 和 {@link String#format(Locale, String, Object...)} 效果一样，没有参数时直接返回 {@code message}。
     */
    public static String formatMessage(String message, Object... args) {
        // With no arguments the message is returned as is, so a literal % in it is never parsed as
        // a format specifier.
        return args.length == 0 ? message : String.format(Locale.getDefault(), message, args);
    }

    /**
     * 如果 {@code args} 的末尾是 {@link Throwable}，则提取出来并返回。
     */
    public static Throwable extractThrowable(Object[] args) {
        // Only the last element is checked: ("x", e) yields e. A null or non-Throwable last
        // element, or an empty array, yields null.
        if (args.length == 0) {
            return null;
        }
        Object lastArg = args[args.length - 1];
        if (!(lastArg instanceof Throwable)) { // null exclusive
            return null;
        }
        return (Throwable) lastArg;
    }
}
