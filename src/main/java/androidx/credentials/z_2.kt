package androidx.credentials

import android.app.ActivityManager
import android.content.Context
import android.net.Uri
import com.google.firebase.messaging.FirebaseMessaging
import com.beldalix.boost.appEnv
import com.beldalix.boost.multimedia.MediaInfo
import com.beldalix.boost.web.plugin.PluginHost
import com.beldalix.core.ibasics.IRemoteConfig
import com.beldalix.fleamarket.dto.CategoryDO
import com.beldalix.fleamarket.main.home.HomeTabDO
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.net.Socket
import okio.BufferedSink
import okio.BufferedSource
import okio.Sink
import okio.Source
import okio.buffer
import okio.sink
import okio.source

abstract class z_2 {

    abstract fun p(throwable: Throwable)

    abstract fun q(data: Any?)

    companion object {
        // Volatile, so a value written by one thread is seen by readers on other threads without
        // locking.
        @JvmField
        @Volatile
        var a: Any? = null

        /**
         * Applies [block] to a fresh parameter map, merges in the existing track parameters and
         * repeats this for every sub tab.
         */
        @JvmStatic
        fun a(tab: HomeTabDO, block: (MutableMap<String, String>) -> Unit) {
            // The block fills a fresh map first. Existing track parameters are then copied over
            // it, so they win on a shared key. For example, block "k"="1" with existing "k"="2"
            // gives "2".
            val params = LinkedHashMap<String, String>()
            block(params)
            tab.trackParams?.let { params.putAll(it) }
            tab.trackParams = params
            // Recurses with the same block, so every nested sub tab is processed the same way.
            tab.subHomeHeadList?.forEach { child -> a(child, block) }
        }

        @JvmStatic
        fun b(sink: Sink): BufferedSink = sink.buffer()

        @JvmStatic
        fun c(source: Source): BufferedSource = source.buffer()

        @JvmStatic
        fun d(value: Any?) {
            // Non-null values pass silently; only null throws.
            if (value == null) {
                throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
            }
        }

        /** Returns the name of the current process, or "unknown" if it is not listed. */
        @JvmStatic
        fun e(ctx: Context): String {
            val pid = android.os.Process.myPid()
            // "activity" is the ActivityManager service name.
            val manager = ctx.getSystemService("activity") as ActivityManager
            val info = manager.runningAppProcesses.firstOrNull { it.pid == pid }
            return info?.processName ?: "unknown"
        }

        /** Collects the category name followed by the names of all property values. */
        @JvmStatic
        fun f(category: CategoryDO): ArrayList<String> {
            val list = ArrayList<String>()
            // A null name falls back to the id as text, so one entry is always added. Each
            // property value gets the same fallback.
            list.add(category.categoryName ?: category.categoryId.toString())
            category.propertyValues?.forEach { property ->
                property.values?.forEach { value ->
                    list.add(value.valueName ?: value.valueId.toString())
                }
            }
            return list
        }

        @JvmStatic
        fun g(host: PluginHost) = host.context.appEnv()

        /** Returns the name of the folder that contains the media file. */
        @JvmStatic
        fun h(info: MediaInfo): String? = info.path?.let { File(it).parentFile?.name }

        @JvmStatic
        fun i(): FirebaseMessaging {
            // Locks on the FirebaseMessaging class object so concurrent callers serialize the
            // lookup.
            val instance = synchronized(FirebaseMessaging::class.java) {
                FirebaseMessaging.getInstance()
            }
            return instance
        }

        /** Reads a "common" config value; bit 4 of [flags] drops [defaultValue]. */
        @JvmStatic
        suspend fun j(
            config: IRemoteConfig,
            key: String,
            defaultValue: String?,
            flags: Int,
        ): Any? = config.getOptimized("common", key, if ((flags and 4) != 0) null else defaultValue)

        /** Reads a "common" config value synchronously; bit 4 of [flags] drops [defaultValue]. */
        @JvmStatic
        fun k(config: IRemoteConfig, key: String, defaultValue: String?, flags: Int): String? =
            config.getOptimizedSync("common", key, if ((flags and 4) != 0) null else defaultValue)

        // Never returns null; a missing uri becomes a fixed placeholder.
        @JvmStatic
        fun l(info: MediaInfo): Uri = info.uri ?: Uri.parse("media://unknown")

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
        fun o(ctx: Context): Boolean {
            val pid = android.os.Process.myPid()
            val manager = ctx.applicationContext.getSystemService("activity") as ActivityManager
            // A null process list is treated as not the main process.
            val processes = manager.runningAppProcesses ?: return false
            for (info in processes) {
                // The main process is the one whose process name equals the package name.
                if (info.pid == pid && ctx.packageName == info.processName) {
                    return true
                }
            }
            return false
        }

        @JvmStatic
        @Throws(IOException::class)
        fun r(socket: Socket): Sink = socket.sink()

        @JvmStatic
        fun s(input: InputStream): Source = input.source()

        @JvmStatic
        @Throws(IOException::class)
        fun t(socket: Socket): Source = socket.source()
    }
}
