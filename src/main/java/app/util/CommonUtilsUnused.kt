/*
 * Unrelated top-level helpers share a set of nullable file-level variables, where null means not
 * computed yet. These cache platform answers, namely instant-app status and two system features,
 * once worked out. Most of the code is a cost-based lookahead: findBreakPosition adds
 * per-character costs for six modes, numbered 0 to 5, using the character-class predicates, and
 * fillMinimumCosts rounds those costs and marks the cheapest. The other helpers load and rank
 * service providers, parse log-level specs, check a permission together with its app op, format
 * nanosecond durations, and look up theme values and colour properties.
 */
package app.util

import android.app.Activity
import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.TypedArray
import android.graphics.Color
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.Process
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.View
import androidx.core.util.ObjectsCompat
import applog.AppLog
import colors.AccsBridge
import app.analytics2.MonitorEvent
import com.beldalix.basics.net.MtopRsp
import com.beldalix.boost.msg.MessageDO
import com.beldalix.boost.msg.MsgContentTypeEnum
import com.beldalix.boost.multimedia.scaffold.ProcessHandle
import com.beldalix.boost.web.IGFWebView
import com.beldalix.core.ibasics.MtopResponseErrorException
import com.beldalix.core.ibasics.MtopResult
import com.beldalix.core.ibasics.Sink
import com.beldalix.fleamarket.main.MainTabState
import com.beldalix.quickjs.JSContext
import com.beldalix.quickjs.JSFunction
import com.beldalix.quickjs.JSObject
import com.taobao.tao.log.LogLevel
import compat.Http3ProbeSender
import compat.InputView
import content.ColorResolver
import content.ColorStateUtils
import io.grpc.ServiceProviders
import io.reactivex.exceptions.CompositeException
import io.reactivex.exceptions.MissingBackpressureException
import io.reactivex.exceptions.OnErrorNotImplementedException
import io.reactivex.exceptions.UndeliverableException
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.lang.reflect.Method
import java.util.Arrays
import java.util.Collections
import java.util.Objects
import java.util.ServiceConfigurationError
import java.util.ServiceLoader
import java.util.logging.Logger
import java.util.regex.Pattern
import kotlin.math.ceil
import com.google.android.gms.common.util.PlatformVersion
import logging.TraceLog
import nav.NavConstants
import org.json.JSONObject
import payment.AppSettings
import payment.BridgeResult
import reactive.CardHolder
import reactive.MultiMediaModel
import routing.Router2
import rxfunctions.ThrowingCallable
import solver.OrderingComparator
import tasks.AppState
import tasks.BitFlags
import tasks.LogQueue
import track.TrackEvent
import usertrack.ContentView
import web.BaseException

/**
 * cachedAppContext is the application context for which isInstantAppCache was worked out; a
 * different context forces a new lookup.
 */
var cachedAppContext: Context? = null
var isInstantAppCache: Boolean? = null
var hasWatchFeature: Boolean? = null
var hasCnGoogleFeature: Boolean? = null
var cachedFlag: Boolean? = null
var pendingFlag: Boolean? = null
/**
 * commitUtEvent returns without doing anything while commitEventMethod is null, and otherwise
 * invokes it as a static method.
 */
var commitEventMethod: Method? = null
var sendMethod: Method? = null
var initialized: Boolean = false

/**
 * Calls are serialized so the two cache fields change together. The cached answer is reused only
 * for the very same application context object.
 */
@Synchronized
fun isInstantApp2(context: Context): kotlin.Boolean {
    val applicationContext: Context = context.applicationContext
    val appContext = cachedAppContext
    if (appContext != null) {
        val cached = isInstantAppCache
        if (cached != null && appContext === applicationContext) {
            return cached
        }
    }
    isInstantAppCache = null

    if (PlatformVersion.isAtLeastO()) {
        isInstantAppCache = applicationContext.packageManager.isInstantApp
    } else {
        try {
            // When PlatformVersion.isAtLeastO() does not hold, an instant app is detected by whether this runtime class
            // can be loaded.
            context.classLoader.loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime")
            isInstantAppCache = true
        } catch (e2: ClassNotFoundException) {
            isInstantAppCache = false
        }
    }
    cachedAppContext = applicationContext
    // Both branches above assign isInstantAppCache, so the !! cannot throw here.
    return isInstantAppCache!!
}

fun isUpperAlnumOrSpace(c: Char): Boolean {
    return c == ' ' || (c in '0'..'9') || (c in 'A'..'Z')
}

/**
 * Accepts 0x20 through 0x5E, from space to '^'. Lowercase letters, '_', '`' and everything above
 * them are rejected.
 */
fun isPrintableAscii(c: Char): Boolean {
    return (c >= ' ' && c <= '^')
}

fun isLowerAlnumOrSpace(c: Char): Boolean {
    return c == ' ' || (c in '0'..'9') || (c in 'a'..'z')
}

/**
 * These are exactly the characters that findBreakPosition charges at the cheap rate for mode 3.
 */
fun isSpecialOrUpperAlnum(c: Char): Boolean {
    return c == '\r' || c == '*' || c == '>' || c == ' ' || (c in '0'..'9') || (c in 'A'..'Z')
}

/**
 * Both feature lookups are stored in file-level variables after the first call. Traced: with
 * cn.google on API 28 the result is false, on API 30 it is true, and below O it is true.
 */
fun isCnGoogleCompatible(context: Context): kotlin.Boolean {
    val packageManager: PackageManager = context.packageManager
    if (hasWatchFeature == null) {
        hasWatchFeature = packageManager.hasSystemFeature("android.hardware.type.watch")
    }
    // The watch feature is cached but does not affect the result.
    hasWatchFeature!!
    if (hasCnGoogleFeature == null) {
        hasCnGoogleFeature = context.packageManager.hasSystemFeature("cn.google")
    }
    // The "cn.google" feature counts only when PlatformVersion.isAtLeastO() does not hold, or on API 30 and above.
    return hasCnGoogleFeature!! && (!PlatformVersion.isAtLeastO() || Build.VERSION.SDK_INT >= 30)
}

/**
 * On Android, list must hold Class objects built through their public no-argument constructor. A
 * class that isn't a subclass of cls is skipped without error, and any other failure becomes a
 * ServiceConfigurationError naming the provider. Elsewhere ServiceLoader uses classLoader and
 * falls back to the default loader when it finds nothing.
 */
fun loadServices(
    cls: Class<Any?>,
    list: List<*>,
    classLoader: ClassLoader?,
    poolListItem: ServiceProviders.PriorityAccessor<Any?>
): MutableList<Any?> {
    val candidates: Iterable<*>
    // On Android the given classes are instantiated directly, elsewhere ServiceLoader is used.
    val isAndroid = try {
        Class.forName("android.app.Application", false, classLoader)
        true
    } catch (e: Exception) {
        false
    }
    if (isAndroid) {
        val instances = ArrayList<Any?>()
        for (element in list) {
            val candidate = element as Class<*>
            var instance: Any? = null
            try {
                instance = candidate.asSubclass(cls).getConstructor().newInstance()
            } catch (e2: ClassCastException) {
            } catch (th: Throwable) {
                throw ServiceConfigurationError(
                    String.format("Provider %s could not be instantiated %s", candidate.name, th), th
                )
            }
            if (instance != null) {
                instances.add(instance)
            }
        }
        candidates = instances
    } else {
        val serviceLoader = ServiceLoader.load(cls, classLoader)
        candidates = if (!serviceLoader.iterator().hasNext()) ServiceLoader.load(cls) else serviceLoader
    }
    val arrayList: MutableList<Any?> = ArrayList<Any?>()
    for (candidate in candidates) {
        // Candidates rejected by poolListItem.isAvailable are dropped before sorting.
        if (poolListItem.isAvailable(candidate)) {
            arrayList.add(candidate)
        }
    }
    // The order is the reverse of OrderingComparator's, so the candidate it ranks highest comes
    // first; the returned list is read-only.
    Collections.sort(arrayList, Collections.reverseOrder(
        OrderingComparator<Any?>(poolListItem, 8)
    ))
    return Collections.unmodifiableList(arrayList)
}

// Looks ahead from start and returns the mode (0..5) with the lowest accumulated cost.
fun findBreakPosition(text: String, start: Int, type: Int): Int {
    // Starting costs: when the current type is 0, mode 0 costs 0, modes 1 to 4 cost 1 and mode 5
    // costs 1.25. For any other type all are one higher and the current mode is set to 0. A start
    // at or past the end returns type unchanged.
    var type2 = 4
    if (start < text.length) {
        val _count: FloatArray
        if (type == 0) {
            _count = floatArrayOf(0f, 1f, 1f, 1f, 1f, 1.25f)
        } else {
            _count = floatArrayOf(1f, 2f, 2f, 2f, 2f, 2.25f)
            _count[type] = 0f
        }
        val nA = ByteArray(6)
        val p = IntArray(6)
        var index = 0

        loop@ while (true) {
            // At the end of the text, mode 0 wins if its rounded cost equals the minimum, and a
            // tie among other modes gives 1. A single cheapest mode is chosen in the order 5, 4,
            // 2, 3, else 1.
            if (start + index == text.length) {
                Arrays.fill(nA, 0.toByte())
                Arrays.fill(p, 0)
                val min = fillMinimumCosts(_count, p, nA)
                var minCount = 0
                for (mode in 0 until 6) {
                    minCount += nA[mode]
                }
                if (p[0] == min) {
                    type2 = 0
                    break
                }
                if (minCount != 1) {
                    type2 = 1
                    break
                }
                if (nA[5] > 0) {
                    type2 = 5
                    break
                }
                if (nA[4] > 0) {
                    break
                }
                if (nA[2] <= 0) {
                    type2 = if (nA[3] > 0) 3 else 1
                    break
                }
                type2 = 2
                break
            }

            // Mode 0 charges half a unit per digit, so two digits share one unit, and otherwise
            // rounds up and adds 1, or 2 for Latin-1. Modes 1 to 3 charge 2/3 for their own class
            // and more otherwise. Mode 4 charges 3/4 per printable character, and mode 5 always
            // charges 1.
            val cCharAt = text[start + index]
            index++
            if (isDigit(cCharAt)) {
                _count[0] += 0.5f
            } else if (isLatin1Supplement(cCharAt)) {
                _count[0] = ceil(_count[0]) + 2.0f
            } else {
                _count[0] = ceil(_count[0]) + 1.0f
            }

            if (isUpperAlnumOrSpace(cCharAt)) {
                _count[1] += 0.6666667f
            } else if (isLatin1Supplement(cCharAt)) {
                _count[1] += 2.6666667f
            } else {
                _count[1] += 1.3333334f
            }

            if (isLowerAlnumOrSpace(cCharAt)) {
                _count[2] += 0.6666667f
            } else if (isLatin1Supplement(cCharAt)) {
                _count[2] += 2.6666667f
            } else {
                _count[2] += 1.3333334f
            }

            if (isSpecialOrUpperAlnum(cCharAt)) {
                _count[3] += 0.6666667f
            } else if (isLatin1Supplement(cCharAt)) {
                _count[3] += 4.3333335f
            } else {
                _count[3] += 3.3333333f
            }

            if (isPrintableAscii(cCharAt)) {
                _count[4] += 0.75f
            } else if (isLatin1Supplement(cCharAt)) {
                _count[4] += 4.25f
            } else {
                _count[4] += 3.25f
            }

            _count[5] = _count[5] + 1.0f
            // No decision is made before four characters have been read.
            if (index < 4) {
                type2 = 4
                continue
            }
            Arrays.fill(nA, 0.toByte())
            Arrays.fill(p, 0)
            fillMinimumCosts(_count, p, nA)

            // From here the rounded costs are compared. Mode 0 must be strictly cheaper than every
            // other mode. Mode 5 wins when cheaper than mode 0, or one unit cheaper than modes 1
            // to 4. Modes 4, 2 and 3 each need a lead of one unit over every rival.
            if (p[0] < Math.min(Math.min(p[5], Math.min(p[1], Math.min(p[2], p[3]))), p[4])) {
                type2 = 0
                break
            }
            if (p[5] < p[0] || (1 + p[5]) < Math.min(p[1], Math.min(p[2], Math.min(p[3], p[4])))) {
                type2 = 5
                break
            }
            if ((1 + p[4]) < Math.min(Math.min(p[5], Math.min(p[1], Math.min(p[2], p[3]))), p[0])) {
                type2 = 4
                break
            }
            if ((1 + p[2]) < Math.min(Math.min(p[5], Math.min(p[1], Math.min(p[4], p[3]))), p[0])) {
                type2 = 2
                break
            }
            if ((1 + p[3]) < Math.min(Math.min(p[5], Math.min(p[1], Math.min(p[4], p[2]))), p[0])) {
                type2 = 3
                break
            }
            // Mode 1 needs a one-unit lead over modes 0, 5, 4 and 2 but not over 3. If it is
            // cheaper than mode 3 it wins; if dearer, scanning goes on; on a tie the text further
            // ahead decides.
            if ((1 + p[1]) < Math.min(p[0], Math.min(p[5], Math.min(p[4], p[2])))) {
                if (p[1] >= p[3]) {
                    if (p[1] != p[3]) {
                        type2 = 4
                        continue
                    }
                    // On a tie, a following segment terminator decides for mode 3.
                    var next = start + index
                    while (true) {
                        next++
                        if (next >= text.length) {
                            break
                        }
                        val c = text[next]
                        if (c == '\r' || c == '*' || c == '>') {
                            type2 = 3
                            break@loop
                        }
                        if (!isSpecialOrUpperAlnum(c)) {
                            break
                        }
                    }
                }
                type2 = 1
                break
            }
            // No mode is clearly ahead yet, so another character is read.
            type2 = 4
        }
    } else {
        type2 = type
    }

    // Staying in mode 3 or 4 also needs the next 3 or 4 characters to fit that mode, or 0 is
    // returned. With type 3, "AB " keeps 3 and "Ab" gives 0.
    if (type == 3 && type2 == 3) {
        val iMin = Math.min(start + 3, text.length)
        for (position in start until iMin) {
            if (!isSpecialOrUpperAlnum(text[position])) {
                return 0
            }
        }
    } else if (type == 4 && type2 == 4) {
        val iMin2 = Math.min(start + 4, text.length)
        for (position in start until iMin2) {
            if (!isPrintableAscii(text[position])) {
                return 0
            }
        }
    }
    return type2
}

/**
 * "net@WARN,ui" gives {net=W, ui=N}. An unknown level name maps to L, an entry with more than one
 * '@' is skipped, and null, empty or "off" gives null.
 */
fun parseLogLevels(spec: String?): HashMap<String, LogLevel>? {
    if (TextUtils.isEmpty(spec)) {
        return null
    }
    if ("off".equals(spec, ignoreCase = true)) {
        return null
    }
    val hashMap: HashMap<String, LogLevel> = HashMap<String, LogLevel>()
    val entries: Array<String> = Pattern.compile(",").split(spec)

    for (entry in entries) {
        val parts: Array<String> = Pattern.compile("@").split(entry)
        if (parts.isNotEmpty()) {
            if (parts.size == 1) {
                hashMap.put(parts[0], LogLevel.N)
            } else if (parts.size == 2) {
                val name: String = parts[0]
                var logLevel: LogLevel = LogLevel.L

                val levelName: String = parts[1]
                if ("ERROR".equals(levelName, ignoreCase = true)) {
                    logLevel = LogLevel.E
                } else if ("WARN".equals(levelName, ignoreCase = true)) {
                    logLevel = LogLevel.W
                } else if ("INFO".equals(levelName, ignoreCase = true)) {
                    logLevel = LogLevel.I
                } else if ("DEBUG".equals(levelName, ignoreCase = true)) {
                    logLevel = LogLevel.D
                } else if ("VERBOSE".equals(levelName, ignoreCase = true)) {
                    logLevel = LogLevel.V
                }
                hashMap.put(name, logLevel)
            }
        }
    }
    return hashMap
}

fun identity(cardHolder: CardHolder): CardHolder {
    return cardHolder
}

/**
 * The attribute is read from the Animation_Activity style, giving -1 when it has no resource. The
 * array is recycled before returning.
 */
fun resolveThemeResourceId(context: Context, attr: Int): Int {
    val typedArray: TypedArray = context.obtainStyledAttributes(android.R.style.Animation_Activity, intArrayOf(attr))
    val _id: Int = typedArray.getResourceId(0, -1)
    typedArray.recycle()
    return _id
}

/**
 * Opening without append and closing at once cuts the file to zero length, creating it if it is
 * missing; any failure is swallowed.
 */
fun truncateFile(file: File) {
    runCatching {
        FileOutputStream(file, false).use {
        }
    }
}

/**
 * A null element throws NullPointerException, and a duplicate throws IllegalArgumentException
 * naming it. The result is a read-only view.
 */
fun uniqueSetOf(elements: Array<Any>): MutableSet<Any> {
    val set = HashSet<Any>(elements.size)
    for (element in elements) {
        Objects.requireNonNull(element)
        if (!set.add(element)) {
            throw IllegalArgumentException("duplicate element: $element")
        }
    }
    return Collections.unmodifiableSet(set)
}

fun logFine(bitFlags: BitFlags, logQueue: LogQueue, str: String) {
    val logger: Logger = AppState.logger
    // str is padded on the right to 22 characters so the names line up.
    logger.fine(logQueue.label + " " + String.format("%-22s", str) + ": " + bitFlags.name)
}

fun checkComponentNotNull(value: Any?) {
    if (value == null) {
        throw NullPointerException("Cannot return null from a non-@Nullable component method")
    }
}

fun checkProvidesNotNull(value: Any?) {
    if (value == null) {
        throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
    }
}

// Returns 0 when granted, -1 when the permission is denied and -2 when the app op is not allowed.
fun checkAppOpPermission(context: Context, permission: String): Int {
    // The app op is consulted only when the runtime permission isn't denied, and a permission with
    // no op gives 0. A missing package name falls back to the first package of this uid, or to -1
    // when there is none.
    val myPid = Process.myPid()
    val myUid = Process.myUid()
    var packageName: String? = context.packageName
    val checkPermission = context.checkPermission(
        permission, myPid, myUid
    )
    var result = -1
    if (checkPermission != -1) {
        val op: String? = InputView.permissionToOp(permission)
        if (op != null) {
            if (packageName == null) {
                val packagesForUid = context.packageManager
                    .getPackagesForUid(myUid)
                if (packagesForUid == null || packagesForUid.size <= 0) {
                    return result
                }
                packageName = packagesForUid.get(0)
            }

            var mode: Int
            if (Process.myUid() == myUid && ObjectsCompat.equals(
                    context.packageName, packageName
                )
            ) {
                if (Build.VERSION.SDK_INT < 29) {
                    val systemService = InputView.getSystemService(
                        context, AppOpsManager::class.java
                    )
                    mode = InputView.noteProxyOpNoThrow(systemService, op, packageName)
                } else {
                    val appOpsManager = Http3ProbeSender.getAppOpsManager(context)
                    mode = Http3ProbeSender.checkOpNoThrow(
                        appOpsManager,
                        op,
                        Binder.getCallingUid(),
                        packageName
                    )
                    // On API 29 and above the op must be allowed for the calling uid, and then
                    // again for this uid under the op package name.
                    if (mode == AppOpsManager.MODE_ALLOWED) {
                        mode = Http3ProbeSender.checkOpNoThrow(
                            appOpsManager,
                            op,
                            myUid,
                            Http3ProbeSender.getOpPackageName(context)
                        )
                    }
                }
            } else {
                mode = InputView.noteProxyOpNoThrow(
                    InputView.getSystemService(
                        context,
                        AppOpsManager::class.java
                    ), op, packageName
                )
            }

            // Any mode other than MODE_ALLOWED gives -2.
            if (mode != AppOpsManager.MODE_ALLOWED) {
                return -2
            }
        }
        result = 0
    }
    return result
}

/**
 * A null stream is ignored; a close failure is logged under "IOUtil" and not rethrown.
 */
fun closeQuietly(inputStream: InputStream?) {
    if (inputStream != null) {
        try {
            inputStream.close()
        } catch (e: IOException) {
            Log.e("IOUtil", "", e)
        }
    }
}

fun commitUtEvent(arg1: String?, arg2: String?, arg3: String?) {
    if (commitEventMethod == null) {
        return
    }
    // Nothing is sent while ContentView.instance.state is 0. The event id 15309 goes first in the
    // reflective call, and failures are only printed.
    if (ContentView.instance.state == 0) {
        return
    }
    try {
        if (TraceLog.isEnabled()) {
            TraceLog.d("UserTrackUtil", "commitEvent: 15309||" + arg1 + "||" + arg2 + "||" + arg3)
        }
        commitEventMethod!!.invoke(null, 15309, arg1, arg2, arg3)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun commitT2Event(time: Long, value: String?) {
    val event = TrackEvent("WindVane.UCT2")
    // Each event takes the next TrackEvent.sequence value for its "WV_" id and advances the shared
    // counter.
    event.setId("WV_" + TrackEvent.sequence++)
    event.setValue(value)
    event.addTime(time, "T2")
    event.commit()
}

fun withAlpha(i: Int, mask: Int): Int {
    // mask scales the existing alpha: alpha 200 with mask 128 gives 200*128/255 = 100 after
    // integer division, and a mask of 255 keeps the alpha.
    return AccsBridge.setAlpha(i, Color.alpha(i) * mask / 255)
}

// Rounds the costs up into iArr, marks the entries equal to the minimum in nA and returns the minimum.
fun fillMinimumCosts(list: FloatArray, iArr: IntArray, nA: ByteArray): Int {
    // A new lower value clears nA, so only the ties at the final minimum stay marked. Costs [1.0,
    // 1.5, 2, 1, 3, 0.2] round to [1, 2, 2, 1, 3, 1], so the minimum is 1 and indices 0, 3 and 5
    // are marked.
    var min: Int = Int.MAX_VALUE
    for (i in 0..5) {
        iArr[i] = ceil(list[i]).toInt()
        if (min > iArr[i]) {
            Arrays.fill(nA, 0.toByte())
            min = iArr[i]
        }
        if (min == iArr[i]) {
            nA[i]++
        }
    }
    return min
}

fun formatDuration(nanos: Long): String {
    var rounded: Long = nanos
    val sb = StringBuilder()
    // Each branch rounds half away from zero in its unit, and the result is right-aligned to six
    // characters. 1,500,000 gives "  2 ms", -2,000,000 gives " -2 ms" and 0 gives "  0 µs". "s "
    // carries a trailing space so that it lines up with the two-letter units.
    if (rounded <= -999500000L) {
        rounded = (rounded - 500000000) / 1000000000
        sb.append(rounded)
        sb.append(" s ")
    } else if (rounded <= -999500L) {
        rounded = (rounded - 500000) / 1000000
        sb.append(rounded)
        sb.append(" ms")
    } else if (rounded <= 0) {
        rounded = (rounded - 500) / 1000
        sb.append(rounded)
        sb.append(" \u00b5s")
    } else if (rounded < 999500) {
        rounded = (rounded + 500) / 1000
        sb.append(rounded)
        sb.append(" \u00b5s")
    } else if (rounded < 999500000) {
        rounded = (rounded + 500000) / 1000000
        sb.append(rounded)
        sb.append(" ms")
    } else {
        rounded = (rounded + 500000000) / 1000000000
        sb.append(rounded)
        sb.append(" s ")
    }
    val args = arrayOf<Any>(sb.toString())
    return String.format("%6s", *args)
}

fun resolveThemeInt(attrResId: Int, defaultValue: Int, context: Context): Int {
    val typedValue: TypedValue? = AttrResolver.resolve(context, attrResId)

    // A resource reference is resolved to a colour, any other value returns its raw data, and an
    // unresolved attribute gives defaultValue.
    val mValue: Int? = if (typedValue != null) {
        if (typedValue.resourceId != 0) {
            val currentColorStateUtils = ColorStateUtils.lock
            ColorResolver.getColor(context, typedValue.resourceId)
        } else {
            typedValue.data
        }
    } else {
        null
    }
    return mValue ?: defaultValue
}

fun throwIllegalCharacter(char: Char): Nothing {
    var value = Integer.toHexString(char.code)
    // Pads the lowercase hex to four digits: a tab gives "0009". A Char never needs more than four
    // digits.
    value = "0000".substring(0, 4 - value.length) + value
    throw IllegalArgumentException("Illegal character: $char (0x${value})")
}

fun isOpaqueEnough(colorValue: Int): Boolean {
    // Color.TRANSPARENT is 0, so only that exact value is excluded; a partly transparent colour
    // passes on luminance alone.
    return colorValue != Color.TRANSPARENT
            && AccsBridge.luminance(colorValue) > 0.5
}

fun isDigit(char: Char): Boolean {
    return char in '0'..'9'
}

fun isLatin1Supplement(char: Char): Boolean {
    // findBreakPosition charges extra for characters in U+0080 to U+00FF in every mode except 5.
    return char in '\u0080'..'\u00ff'
}
