/*
 * Gathers standalone static helpers and fields in one nested object, exposed to Java callers
 * through @JvmField and @JvmStatic. The helpers mostly take what they need as arguments. r builds
 * labels with l, v builds messages with w, and h recurses into itself. d alone writes shared
 * static state: it creates a CacheStorage singleton once and keeps the result in fields of e_2.
 * The others decode Base64 gzip text, assert the main thread, convert times, check a component
 * graph for cycles, derive contexts, convert sign-in intents, search parallel hash and key arrays
 * and check index ranges.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package kotlinx.coroutines

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.taobao.windvane.cache.e_2
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import app.bus.BusManager
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.Status
import com.google.firebase.components.DependencyCycleException
import compat.DeviceContextCompat
import containers.ContainerSearch
import format.BitmapSizes
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.lang.reflect.Field
import java.util.ConcurrentModificationException
import java.util.Objects
import java.util.zip.GZIPInputStream
import java.util.zip.ZipInputStream
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.jvm.internal.ContinuationImpl
import launcher.CoroutineLauncher
import logging.AppLogger
import registry.DependencyKey
import registry.GraphNode
import registry.RegisteredComponent
import app.runtime.ErrorLogger
import symbols.CoroutineSymbol
import tasks.TaskImpl
import app.util.MiscUtils
import webbridge.BridgeBus
import webbridge.BridgeEventHandler
import webbridge.EventHandlerBusAdapter
import webcache.CacheStorage

/** E_2 members that nothing calls (library internals: coroutine symbols, collections, sign-in, windvane cache). */
object E_2Unused {
    object Members {
        @JvmField
        var b: Field? = null
        @JvmField
        var f: Field? = null
        @JvmField
        val p = CoroutineSymbol("TOO_LATE_TO_CANCEL", 4)

        @JvmField
        var a_4: File? = null
        @JvmField
        var c: Boolean = false
        @JvmField
        var d: Class<*>? = null
        @JvmField
        var e: Boolean = false
        @JvmField
        var g_3: Boolean = false
        @JvmField
        var h: Field? = null
        @JvmField
        var i: Boolean = false

        @JvmField
        val j = CoroutineSymbol("RESUME_TOKEN", 4)
        @JvmField
        val k = CoroutineSymbol("REMOVED_TASK", 4)
        @JvmField
        val l = CoroutineSymbol("CLOSED_EMPTY", 4)
        @JvmField
        val m = CoroutineSymbol("COMPLETING_ALREADY", 4)
        @JvmField
        val n = CoroutineSymbol("COMPLETING_WAITING_CHILDREN", 4)
        @JvmField
        val o = CoroutineSymbol("COMPLETING_RETRY", 4)
        @JvmField
        val q = CoroutineSymbol("SEALED", 4)
        @JvmField
        val r = T_2(false)
        @JvmField
        val s = T_2(true)

        // Decodes Base64 text, gunzips it and returns it as UTF-8; returns "" on any failure.
        @JvmStatic
        fun a(value: String?): String {
            try {
                val decompressedString: String
                val gzippedBytes = Base64.decode(value, Base64.DEFAULT)
                val byteArrayInputStream = ByteArrayInputStream(gzippedBytes)
                // The 32 is GZIPInputStream's internal buffer size, and the copy buffer below has
                // the same size, so the text is read in chunks of at most 32 bytes.
                val gZIPInputStream: InputStream = GZIPInputStream(byteArrayInputStream, 32)
                val baos = ByteArrayOutputStream()
                val buffer = ByteArray(32)
                var length = 0
                // Each pass appends only the length actually read, which can be below 32; -1 marks
                // the end of the gzip stream.
                while ((gZIPInputStream.read(buffer).also { length = it }) != -1) {
                    baos.write(buffer, 0, length)
                }
                // Decoding once, after all bytes are gathered, keeps a multi-byte UTF-8 character
                // intact even when it was split across two reads.
                decompressedString = baos.toString("UTF-8")
                return decompressedString
            } catch (e: Exception) {
                logging.Logger2.logException("GZIPUtils.compressToBase64", e)
            }
            return ""
        }

        /**
         * Swaps in fresh arrays of length len for n (all zeros) and o (all nulls); nothing from
         * the old arrays is copied.
         */
        @JvmStatic
        fun c(deps: androidx.collection.g_2, len: Int) {
            val arrN = IntArray(len)
            deps.n = arrN
            val arrO = arrayOfNulls<Any>(len)
            deps.o = arrO
        }

        /**
         * A null context returns null without touching static state. The first call with a context
         * creates CacheStorage under a lock on its class unless one exists, then stores it in
         * e_2.p and a new instance in e_2.o. Later calls return that e_2.o, and userAgent matters
         * only on the creating call.
         */
        @JvmStatic
        fun d(context: Context?, userAgent: String?): e_2? {
            if (context == null) {
                return null
            }
            if (e_2.o == null) {
                val storage = synchronized(CacheStorage::class.java) {
                    if (CacheStorage.instance == null) {
                        CacheStorage.instance = CacheStorage(context, userAgent)
                    }
                    CacheStorage.instance
                }
                e_2.p = storage
                e_2.o = e_2()
            }
            return e_2.o
        }

        /**
         * Does nothing on the main looper's thread; on any other thread it logs both threads and
         * throws IllegalStateException with message.
         */
        @JvmStatic
        fun e(message: String?) {
            if (Looper.getMainLooper().getThread() !== Thread.currentThread()) {
                Log.e("Asserts", "checkMainThread: current thread " + Thread.currentThread() + " IS NOT the main thread " + Looper.getMainLooper().getThread() + "!")
                throw IllegalStateException(message)
            }
        }

        // Milliseconds to nanoseconds, 0 for non-positive values and saturating at Long.MAX_VALUE.
        @JvmStatic
        fun g(timeMillis: Long): Long {
            return if (timeMillis > 0L) {
                // 9223372036854 is Long.MAX_VALUE divided by one million, rounded down; from there
                // on the result is capped instead of multiplied. Example: 250 ms gives 250000000
                // ns.
                if (timeMillis >= 9223372036854L) Long.MAX_VALUE else 1000000L * timeMillis
            } else {
                0L
            }
        }

        // Deletes every file below the given one; directories themselves are kept.
        @JvmStatic
        fun h(file: File): Boolean {
            if (file.isDirectory) {
                // When listFiles returns null, the call returns false at once and no children are
                // tried.
                val files = file.listFiles() ?: return false
                var allDeleted = true
                for (child in files) {
                    // The recursive call comes before &&, so every sibling is still tried after a
                    // failed delete; one failure anywhere makes the result false.
                    allDeleted = h(child) && allDeleted
                }
                return allDeleted
            }
            return file.delete()
        }

        // Throws DependencyCycleException when the components' dependencies form a cycle.
        @JvmStatic
        fun i(component: ArrayList<*>) {
            val len = component.size
            val deps = HashMap<DependencyKey, MutableSet<GraphNode>>(len)
            for (item in component) {
                val element = item as RegisteredComponent
                val node = GraphNode(element)
                for (required in element.providedTypes) {
                    // A non-zero kind makes a set key that several components may share; a second
                    // provider of a kind-0 key throws just below.
                    val set = element.kind != 0
                    val dependencyKey = DependencyKey(required, set)
                    if (!deps.containsKey(dependencyKey)) {
                        deps.put(dependencyKey, HashSet())
                    }
                    val providers = deps.get(dependencyKey)!!
                    if (!providers.isEmpty() && !set) {
                        throw IllegalArgumentException("Multiple components provide $required.")
                    }
                    providers.add(node)
                }
            }
            for (requiredNodes in deps.values) {
                for (node2 in requiredNodes) {
                    for (impliedRequirement in node2.component.dependencies) {
                        // Only requirements with injection 0 become edges, and a requirement that
                        // no component provides is skipped, not reported.
                        if (impliedRequirement.injection == 0) {
                            val set3 = impliedRequirement.kind == 2
                            val impliedDep = DependencyKey(impliedRequirement.target, set3)
                            val providers = deps[impliedDep] ?: continue
                            for (provider in providers) {
                                node2.dependencies.add(provider)
                                provider.dependents.add(node2)
                            }
                        }
                    }
                }
            }
            val nodes = HashSet<GraphNode>()
            for (value in deps.values) {
                nodes.addAll(value)
            }
            // Kahn-style sort: start from nodes nothing depends on, remove one at a time, detach
            // it from its dependencies, and queue any dependency left without dependents.
            val roots = HashSet<GraphNode>()
            for (node in nodes) {
                if (node.dependents.isEmpty()) {
                    roots.add(node)
                }
            }
            var seen = 0
            while (!roots.isEmpty()) {
                val node = roots.iterator().next()
                roots.remove(node)
                seen++
                for (dep in node.dependencies) {
                    dep.dependents.remove(node)
                    if (dep.dependents.isEmpty()) {
                        roots.add(dep)
                    }
                }
            }
            // Example: A needs B and B needs A. Neither ever has zero dependents, so roots stay
            // empty, seen stays 0, and both are reported below.
            if (seen == component.size) {
                return
            }
            val componentsInCycle = ArrayList<RegisteredComponent>()
            for (node in nodes) {
                if (!node.dependents.isEmpty() && !node.dependencies.isEmpty()) {
                    componentsInCycle.add(node.component)
                }
            }
            throw DependencyCycleException(componentsInCycle)
        }

        /**
         * Points the bundle at the class loader that loaded E_2, so parcelables of app classes can
         * be read back; a null bundle is ignored.
         */
        @JvmStatic
        fun j(bundle: Bundle?) {
            if (bundle != null) {
                bundle.setClassLoader(E_2::class.java.getClassLoader())
            }
        }

        /**
         * Starts from the application context. On API 34 and up it is rebound to the caller's
         * device when the device ids differ, and on API 30 and up to the caller's attribution tag
         * when the tags differ.
         */
        @JvmStatic
        fun k(context: Context): Context {
            var applicationContext = context.applicationContext
            val sdkInt = Build.VERSION.SDK_INT
            if (sdkInt >= 34) {
                val deviceId = DeviceContextCompat.getDeviceId(context)
                if (deviceId != DeviceContextCompat.getDeviceId(applicationContext)) {
                    applicationContext = DeviceContextCompat.createDeviceContext(applicationContext, deviceId)
                }
            }
            if (sdkInt >= 30) {
                val attributionTag = context.attributionTag
                if (!Objects.equals(attributionTag, applicationContext.attributionTag)) {
                    applicationContext = applicationContext.createAttributionContext(attributionTag)
                }
            }
            return applicationContext
        }

        /**
         * Uses the hex of the identity hash, so an overridden hashCode does not change the label;
         * r appends it after '@'.
         */
        @JvmStatic
        fun l(poll: Any?): String = java.lang.Integer.toHexString(System.identityHashCode(poll))

        /**
         * No intent gives a failed result with RESULT_INTERNAL_ERROR. An intent without an account
         * gives one with the status extra, or RESULT_INTERNAL_ERROR when that is missing. The task
         * succeeds only when the result's status reports success and it carries an account.
         * Otherwise the status goes to MiscUtils.toApiException and the task fails with it.
         */
        @JvmStatic
        fun m(data: Intent?): TaskImpl<GoogleSignInAccount> {
            val signInLogger = com.google.android.gms.auth.api.signin.internal.h_2.a
            val signInResult: com.google.android.gms.auth.api.signin.GoogleSignInResult
            if (data == null) {
                signInResult = com.google.android.gms.auth.api.signin.GoogleSignInResult(null, Status.RESULT_INTERNAL_ERROR)
            } else {
                val result = data.getParcelableExtra<Status>("googleSignInStatus")
                val googleSignInAccount = data.getParcelableExtra<GoogleSignInAccount>("googleSignInAccount")
                if (googleSignInAccount == null) {
                    signInResult = com.google.android.gms.auth.api.signin.GoogleSignInResult(null, result ?: Status.RESULT_INTERNAL_ERROR)
                } else {
                    signInResult = com.google.android.gms.auth.api.signin.GoogleSignInResult(googleSignInAccount, Status.RESULT_SUCCESS)
                }
            }
            val status = signInResult.n
            if (status.isSuccess()) {
                val account = signInResult.o
                if (account != null) {
                    return ErrorLogger.forResult(account)
                }
            }
            return ErrorLogger.forException(MiscUtils.toApiException(status))
        }

        /**
         * Binary-searches set.n for hash over the count in set.p. It then looks for an equal key
         * in set.o among the entries sharing that hash: first at the hit, then scanning right,
         * then left.
         */
        @JvmStatic
        fun n(set: androidx.collection.g_2, key: Any?, hash: Int): Int {
            val size: Int = set.p
            if (size == 0) {
                return -1
            }
            val index: Int = try {
                ContainerSearch.binarySearch(set.p, hash, set.n)
            } catch (e: IndexOutOfBoundsException) {
                // A bounds failure during the search is rethrown as
                // ConcurrentModificationException.
                throw ConcurrentModificationException()
            }
            // A negative search result means the hash is absent, and it is returned unchanged.
            if (index < 0) {
                return index
            }
            if (key == set.o[index]) {
                return index
            }
            var end: Int = index + 1
            while (end < size && set.n[end] == hash) {
                if (key == set.o[end]) {
                    return end
                }
                end++
            }
            var start: Int = index - 1
            while (start >= 0 && set.n[start] == hash) {
                if (key == set.o[start]) {
                    return start
                }
                start--
            }
            // When no key matches, the result is the bitwise inverse of the slot just after the
            // run of equal hashes. Example: hashes [3, 7, 7, 9], hash 7 and no equal key: end
            // stops at 3, and -4 is returned.
            return end.inv()
        }

        @JvmStatic
        fun o(): Boolean {
            return Build.VERSION.SDK_INT >= 26
        }

        @JvmStatic
        fun q(blockingOperation: Function0<*>, continuation: ContinuationImpl): Any? =
            CoroutineLauncher.runWithContext(continuation, EmptyCoroutineContext, `InterruptibleKt$runInterruptible$2`(blockingOperation, null))

        /**
         * Continuations of internal.h_2 print their own toString. Any other gets '@' and its
         * identity hash appended, and if its toString throws, its class name is used in its place.
         */
        @JvmStatic
        fun r(cont: Continuation<*>): String {
            if (cont is kotlinx.coroutines.internal.h_2) {
                return cont.toString()
            }
            return try {
                cont.toString() + "@" + l(cont)
            } catch (e: Throwable) {
                cont.javaClass.name + "@" + l(cont)
            }
        }

        /**
         * Unwraps an h0_2 only when its field a is non-null; a box holding null, or any other
         * value, is returned as is.
         */
        @JvmStatic
        fun s(state: Any?): Any? {
            val box = state as? h0_2
            if (box != null) {
                val boxed = box.a
                if (boxed != null) {
                    return boxed
                }
            }
            return state
        }

        /**
         * Passes for 0 <= index < size. A negative index is reported before a negative size is
         * checked. For example, u(5, 5) fails with the less-than-size message.
         */
        @JvmStatic
        fun u(index: Int, size: Int) {
            if (index < 0 || index >= size) {
                val message: String
                if (index < 0) {
                    message = BitmapSizes.format("%s (%s) must not be negative", "index", index)
                } else if (size < 0) {
                    throw IllegalArgumentException("negative size: $size")
                } else {
                    message = BitmapSizes.format("%s (%s) must be less than size (%s)", "index", index, size)
                }
                throw IndexOutOfBoundsException(message)
            }
        }

        /**
         * Accepts 0 <= fromIndex <= toIndex <= size, so v(5, 5, 5) passes as an empty range. On
         * failure a bad start is blamed first, then an end outside [0, size], and only then the
         * order. For example, v(2, 1, 5) gets the end-before-start message.
         */
        @JvmStatic
        fun v(fromIndex: Int, toIndex: Int, size: Int) {
            if (fromIndex < 0 || toIndex < fromIndex || toIndex > size) {
                if (fromIndex >= 0) {
                    if (fromIndex <= size) {
                        if (toIndex >= 0 && toIndex <= size) {
                            throw IndexOutOfBoundsException(BitmapSizes.format("end index (%s) must not be less than start index (%s)", toIndex, fromIndex))
                        } else {
                            throw IndexOutOfBoundsException(w(toIndex, size, "end index"))
                        }
                    } else {
                        throw IndexOutOfBoundsException(w(fromIndex, size, "start index"))
                    }
                } else {
                    throw IndexOutOfBoundsException(w(fromIndex, size, "start index"))
                }
            }
        }

        /**
         * Builds the message for an index outside [0, size] under the label desc. It throws only
         * when the index is non-negative and size is negative.
         */
        @JvmStatic
        fun w(index: Int, size: Int, desc: String): String {
            val message: String
            if (index < 0) {
                message = BitmapSizes.format("%s (%s) must not be negative", desc, index)
            } else if (size < 0) {
                throw IllegalArgumentException("negative size: $size")
            } else {
                message = BitmapSizes.format("%s (%s) must not be greater than size (%s)", desc, index, size)
            }
            return message
        }
    }
}
