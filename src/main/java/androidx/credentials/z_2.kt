/*
 * Collects static helpers on the companion object: okio wrappers that buffer sinks and sources or
 * open them on sockets and streams, a null check, flattening a category into display strings,
 * "common" config reads, a locked Firebase messaging lookup, and numeric and socket-error checks.
 * Subclasses supply p for failures and q for data. The volatile field a is shared state that
 * nothing here reads.
 */
package androidx.credentials

import com.google.firebase.messaging.FirebaseMessaging
import com.beldalix.boost.appEnv
import com.beldalix.boost.web.plugin.PluginHost
import com.beldalix.core.ibasics.IRemoteConfig
import com.beldalix.fleamarket.dto.CategoryDO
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
        // Volatile, so a value written by one thread is visible to reads on other threads.
        @JvmField
        @Volatile
        var a: Any? = null

        @JvmStatic
        fun b(sink: Sink): BufferedSink = sink.buffer()

        @JvmStatic
        fun c(source: Source): BufferedSource = source.buffer()

        @JvmStatic
        fun d(value: Any?) {
            // Non-null values return silently; null throws with this fixed message.
            if (value == null) {
                throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
            }
        }

        /** Collects the category name followed by the names of all property values. */
        @JvmStatic
        fun f(category: CategoryDO): ArrayList<String> {
            val list = ArrayList<String>()
            // Falls back to the id as text when the name is null, so each call adds exactly one
            // leading entry; for example, a null name with id 7 adds "7".
            list.add(category.categoryName ?: category.categoryId.toString())
            // Null property or value lists are skipped, so a category without them yields a
            // one-element list.
            category.propertyValues?.forEach { property ->
                property.values?.forEach { value ->
                    list.add(value.valueName ?: value.valueId.toString())
                }
            }
            return list
        }

        @JvmStatic
        fun g(host: PluginHost) = host.context.appEnv()

        @JvmStatic
        fun i(): FirebaseMessaging {
            // Locking on the class object serializes this call with any other code that holds the
            // same lock.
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

        /** Tells whether this error is Android's "getsockname failed" socket error. */
        @JvmStatic
        fun AssertionError.m(): Boolean {
            // A matching message without a cause still returns false.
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

        // Opening the socket's output stream may fail, hence the declared IOException; t does the
        // same for input.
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
