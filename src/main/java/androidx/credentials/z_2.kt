package androidx.credentials

import android.app.ActivityManager
import android.content.Context
import android.net.Uri
import com.google.firebase.h_2
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.s_2
import com.beldalix.boost.appEnv
import com.beldalix.boost.multimedia.MediaInfo
import com.beldalix.boost.web.plugin.PluginHost
import com.beldalix.core.base.AppEnvironment
import com.beldalix.core.ibasics.IRemoteConfig
import com.beldalix.fleamarket.dto.CategoryDO
import com.beldalix.fleamarket.main.home.HomeTabDO
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.net.Socket
import kotlin.coroutines.Continuation
import okio.C_2
import okio.D_2
import okio.G_2
import okio.H_2
import okio.I_2
import okio.K_2
import shared.SharedState

abstract class z_2 {

    abstract fun p(throwable: Throwable)

    abstract fun q(data: s_2)

    companion object {
        // Volatile, so a value written by one thread is seen by readers on other threads without
        // locking.
        @JvmField
        @Volatile
        var a: SharedState? = null

        /**
         * Applies [block] to a fresh parameter map, merges in the existing track parameters and
         * repeats this for every sub tab.
         */
        @JvmStatic
        fun HomeTabDO.a(block: (MutableMap<String, String>) -> Unit) {
            // The block fills a fresh map first. Existing track parameters are then copied over
            // it, so they win on a shared key. For example, block "k"="1" with existing "k"="2"
            // gives "2".
            val params = LinkedHashMap<String, String>()
            block(params)
            trackParams?.let { params.putAll(it) }
            trackParams = params
            // Recurses with the same block, so every nested sub tab is processed the same way.
            subHomeHeadList?.forEach { child -> child.a(block) }
        }

        @JvmStatic
        fun G_2.b(): C_2 = C_2(this)

        @JvmStatic
        fun I_2.c(): D_2 = D_2(this)

        @JvmStatic
        fun d(value: Any?) {
            // Non-null values pass silently; only null throws.
            if (value == null) {
                throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
            }
        }

        /** Returns the name of the current process, or "unknown" if it is not listed. */
        @JvmStatic
        fun Context.e(): String {
            val pid = android.os.Process.myPid()
            // "activity" is the ActivityManager service name.
            val manager = getSystemService("activity") as ActivityManager
            val info = manager.runningAppProcesses.firstOrNull { it.pid == pid }
            return info?.processName ?: "unknown"
        }

        /** Collects the category name followed by the names of all property values. */
        @JvmStatic
        fun CategoryDO.f(): ArrayList<String> {
            val list = ArrayList<String>()
            // A null name falls back to the id as text, so one entry is always added. Each
            // property value gets the same fallback.
            list.add(categoryName ?: categoryId.toString())
            propertyValues?.forEach { property ->
                property.values?.forEach { value ->
                    list.add(value.valueName ?: value.valueId.toString())
                }
            }
            return list
        }

        @JvmStatic
        fun PluginHost.g(): AppEnvironment = appEnv(envKey())

        /** Returns the name of the folder that contains the media file. */
        @JvmStatic
        fun MediaInfo.h(): String? = path?.let { File(it).parentFile?.name }

        @JvmStatic
        fun i(): FirebaseMessaging {
            // Locks on the FirebaseMessaging class object so concurrent callers serialize the
            // lookup.
            val instance = synchronized(FirebaseMessaging::class.java) {
                FirebaseMessaging.getInstance(h_2.b())
            }
            return instance
        }

        /** Reads a "common" config value; bit 4 of [flags] drops [defaultValue]. */
        @JvmStatic
        fun j(
            config: IRemoteConfig,
            key: String,
            defaultValue: String?,
            continuation: Continuation<Any?>,
            flags: Int,
        ): Any? = config.getOptimized("common", key, if ((flags and 4) != 0) null else defaultValue, continuation)

        /** Reads a "common" config value synchronously; bit 4 of [flags] drops [defaultValue]. */
        @JvmStatic
        fun k(config: IRemoteConfig, key: String, defaultValue: String?, flags: Int): String? =
            config.getOptimizedSync("common", key, if ((flags and 4) != 0) null else defaultValue)

        // Never returns null; a missing uri becomes a fixed placeholder.
        @JvmStatic
        fun MediaInfo.l(): Uri = uri ?: Uri.parse("media://unknown")

        /** Tells whether this error is Android's "getsockname failed" socket error. */
        @JvmStatic
        fun AssertionError.m(): Boolean {
            // Both a cause and the matching message are required; the message alone returns false.
            if (cause != null) {
                val text = message
                if (text != null && text.contains("getsockname failed")) {
                    return true
                }
            }
            return false
        }

        /** True if [value] is neither infinite nor NaN. */
        @JvmStatic
        fun n(value: Double): Boolean = Math.getExponent(value) <= 1023

        /** Tells whether the current process is the app's main process. */
        @JvmStatic
        fun Context.o(): Boolean {
            val pid = android.os.Process.myPid()
            val manager = applicationContext.getSystemService("activity") as ActivityManager
            // A null process list is treated as not the main process.
            val processes = manager.runningAppProcesses ?: return false
            for (info in processes) {
                // The main process is the one whose process name equals the package name.
                if (info.pid == pid && packageName == info.processName) {
                    return true
                }
            }
            return false
        }

        @JvmStatic
        @Throws(IOException::class)
        fun Socket.r(): okio.c_2 {
            // One timeout object built from the socket is shared by the inner sink and the
            // returned wrapper.
            val timeout = H_2(this)
            val sink = okio.z_2(outputStream, timeout)
            return okio.c_2(timeout, sink)
        }

        @JvmStatic
        fun InputStream.s(): okio.d_2 = okio.d_2(this, K_2())

        @JvmStatic
        @Throws(IOException::class)
        fun Socket.t(): okio.d_2 {
            // As in r, the same timeout object goes to both the inner source and the wrapper.
            val timeout = H_2(this)
            val source = okio.d_2(inputStream, timeout)
            return okio.d_2(timeout, source)
        }
    }
}
