/*
 * Collects standalone helpers for an embedded web view and a payment flow. It includes header
 * readers over a string multimap, an encoder and parser for a fixed-layout cache record stored in
 * a FileChannel, Bundle, bitmap and theme-attribute readers, file helpers, URL building, and a URL
 * gate that can show a dialog. Most functions stand alone: getContentLength goes through
 * getHeaderValue, updateFileInfo goes through writeFileInfo, and parseFileInfo reads the
 * '~'-separated layout that writeFileInfo produces. dispatchSubscription and statSubscribe are
 * @Synchronized on the same file-level class, so they never overlap, and both touch the
 * SubscriptionCache entry for an order number.
 */
@file:JvmName("WebViewUtils")

package app.util

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.util.TypedValue
import checkout.RunnableTask
import codec.StringDecoder
import com.beldalix.fleamarket.LongLifeCycleWebView
import com.beldalix.fleamarket.agent.AgentWebViewModel
import androidx.appcompat.widget.TintTypedArray
import common.BaseWebView
import common.CancelOpenListener
import common.OpenInBrowserListener
import androidx.appcompat.content.res.AppCompatResources
import config.HostConfig
import flags.BitFlags
import format.LogFormatter
import graphics.BitmapSizes
import app.shared.MultiHolder
import payconfig.GlobalConfig
import paylog.PayLogger
import product.PaymentProductInfo
import receiver.BridgeResponse
import app.request.Request
import pay.request.PayRequestStrategy
import payment.session.PaymentSession
import urlconfig.UrlConfigManager
import webresource.Logger2
import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.nio.ByteBuffer
import java.nio.channels.FileChannel
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.Locale

/**
 * Builds a marker frame whose class is "_COROUTINE." plus the job text and whose method is "_",
 * taking file and line from the exception's top frame. The exception must carry at least one
 * frame, or indexing [0] throws.
 */
fun createCoroutineStackTrace(job: String, exception: Exception): StackTraceElement {
    val element = exception.stackTrace[0]
    return StackTraceElement("_COROUTINE.$job", "_", element.fileName, element.lineNumber)
}

/**
 * The caller computes whether the operation stayed in range and passes it as result. A false
 * result becomes an ArithmeticException such as "overflow: add(2147483647, 1)".
 */
fun checkOverflow(lhs: Int, rhs: Int, result: Boolean, operation: String) {
    if (!result) {
        throw ArithmeticException("overflow: $operation($lhs, $rhs)")
    }
}

/**
 * Long counterpart of checkOverflow with the parameters in a different order; it only throws when
 * result is false.
 */
fun checkOverflowLong(result: Boolean, operation: String, lhs: Long, rhs: Long) {
    if (!result) {
        throw ArithmeticException("overflow: $operation($lhs, $rhs)")
    }
}

/**
 * @suppress
 * Checks the parallelism requirement
 */
public fun requirePositiveParallelism(parallelism: Int) {
    // require raises IllegalArgumentException for 0 or any negative level; 1 is the smallest
    // accepted value.
    require(parallelism >= 1) {
        "Expected positive parallelism level, but got $parallelism"
    }
}

/**
 * Copies the multimap so that every value list can be changed on its own.
 */
fun copyMultimap(map: Map<String, Collection<String>>?): Map<String, List<String>>? {
    // A null input gives null, not an empty map, so callers can tell "no map" apart from "no
    // entries".
    if (map == null) {
        return null
    }
    if (map.isEmpty()) {
        // The empty result comes from Collections.emptyMap, which cannot be modified, unlike the
        // HashMap returned for non-empty input.
        return Collections.emptyMap()
    }
    val copy = HashMap<String, List<String>>(map.size)
    for ((key, values) in map) {
        // Each value collection is copied into a new ArrayList, so changing a list in the copy
        // leaves the source untouched.
        copy.put(key, ArrayList(values))
    }
    return copy
}

fun String.mergeChars(s2: String): String {
    // The receiver must be as long as s2 or exactly one character longer; any other difference
    // throws.
    val diff = this.length - s2.length
    if (diff < 0 || diff > 1) {
        throw IllegalArgumentException("Invalid input received")
    }

    val builder = StringBuilder(this.length + s2.length)

    // Interleaves characters starting with the receiver's. For example, "ace".mergeChars("bd")
    // gives "abcde", and "ab".mergeChars("cd") gives "acbd".
    for (i in 0..<this.length) {
        builder.append(this[i])
        if (s2.length > i) {
            builder.append(s2[i])
        }
    }
    return builder.toString()
}

/**
 * @return whether the X-Cache header reports a cache hit
 */
fun Map<String, List<String>>?.isCacheHit(): Boolean {
    try {
        // The lookup is exact-case on "X-Cache". A null receiver makes !! throw, and the catch
        // turns that into false.
        var xCaches: List<String>? = this!!.get("X-Cache")
        if (xCaches != null && !xCaches.isEmpty()) {
            // Only the first value counts. It is upper-cased with the default locale, so "hit from
            // edge" counts as a hit, while "MISS" and "TCP_HIT" do not.
            return xCaches.get(0).uppercase(Locale.getDefault()).startsWith("HIT")
        }
    } catch (ignore: Exception) {
        // ignore
    }
    return false
}

fun Map<String, List<String>>?.getContentLength(): Int {
    var len = 0
    try {
        // Uses the case-insensitive getHeaderValue. A missing header makes !! throw, and the catch
        // leaves len at 0.
        var header = this.getHeaderValue("Content-Length")!!
        // Non-numeric text or a value beyond Int range raises NumberFormatException, which is
        // swallowed, so the result is 0.
        len = header.toInt()
    } catch (ignore: Exception) {
        // ignored
    }
    return len
}

fun Map<String, List<String>>.getServerRt(): Long {
    try {
        // Exact-case lookup of "s-rt". Only the first value is parsed, and a missing, empty or
        // non-numeric header yields 0.
        var rt: List<String>? = this.get("s-rt")
        if (rt != null && !rt.isEmpty()) {
            return rt.get(0).toLong()
        }
    } catch (ignore: NumberFormatException) {
        // ignored
    }
    return 0
}

fun writeFileInfo(info: android.taobao.windvane.cache.WVFileInfo?, outChannel: FileChannel?) {

    val t1 = System.currentTimeMillis()
    val sb = StringBuilder()
    // Builds one record line: a, b, c, e, d, f, g in that order, with six separators between them.
    // The separator is '~' when info.i is set and '_' otherwise.
    if (info!!.a > 0) {
        sb.append(info!!.a)

    } else {
        // A non-positive a is written as thirteen zeros, so the field keeps the same width as a
        // thirteen-digit number. parseFileInfo depends on that width when it expects '~' at index
        // 13.
        sb.append("0000000000000")
    }
    // 添加分割符
    if (info!!.i) {
        sb.append('~')

    } else {
        sb.append('_')
    }
    if (info!!.b > 0) {
        sb.append(info!!.b)

    } else {
        // Same thirteen-character padding for b, which keeps the second separator at index 27.
        sb.append("0000000000000")
    }
    // 添加分割符
    if (info!!.i) {
        sb.append('~')

    } else {
        sb.append('_')
    }
    if (info!!.c != null) {
        sb.append(info!!.c)

    } else {
        // Null text fields become empty, so each separator still appears and the record always
        // splits into seven parts.
        sb.append("")
    }
    // 添加分割符
    if (info!!.i) {
        sb.append('~')

    } else {
        sb.append('_')
    }
    if (info!!.e != null) {
        sb.append(info!!.e)

    } else {
        sb.append("")
    }
    // 添加分割符
    if (info!!.i) {
        sb.append('~')

    } else {
        sb.append('_')
    }
    if (info!!.d != null) {
        sb.append(info!!.d)

    } else {
        sb.append("")
    }
    // 添加分割符
    if (info!!.i) {
        sb.append('~')

    } else {
        sb.append('_')
    }
    if (info!!.f != null) {
        sb.append(info!!.f)

    } else {
        sb.append("")
    }
    // 添加分割符
    if (info!!.i) {
        sb.append('~')

    } else {
        sb.append('_')
    }
    // An empty or null g is written as "utf-8", so the last field is never empty.
    if (TextUtils.isEmpty(info!!.g)) {
        sb.append("utf-8")

    } else {
        sb.append(info!!.g)
    }
    if (Logger2.isLoggable()) {
        Logger2.debug("FileInfo", "composeFileInfoStr:" + sb)

    }
    // bytes stays null only if the UTF-8 charset lookup fails. In that case nothing is written.
    var bytes: ByteArray? = null

    try {
        bytes = sb.toString().toByteArray(charset("UTF-8"))

    } catch (e: UnsupportedEncodingException) {
        e.printStackTrace()
    }
    if (bytes == null) {
        return
    }
    // One extra byte holds the trailing newline (10). The buffer is rewound to position 0 so the
    // write starts at the first byte.
    val buffer: ByteBuffer = ByteBuffer.allocate(bytes.size + 1)
    buffer.put(bytes)
    buffer.put(10.toByte())
    buffer.position(0)
    try {
        // Writes at offset info.h; a positional FileChannel write does not move the channel's own
        // position. An IOException is only logged, so callers cannot tell that the write failed.
        outChannel!!.write(buffer, info!!.h)
    } catch (e: IOException) {
        Logger2.error("FileInfoParser", "refreshFileInfo: write error. " + e.message)

    }
    if (Logger2.isLoggable()) {
        Logger2.debug("FileInfoParser", "refreshFileInfo time cost:" + (System.currentTimeMillis() - t1))

    }
}

fun updateFileInfo(info: android.taobao.windvane.cache.WVFileInfo?, f: FileChannel?) {
    if (Logger2.isLoggable()) {
        Logger2.debug("FileInfoParser", "updateFileInfo filename:" + info!!.c + "operation:" + 3)

    }
    // Clearing i before writing makes writeFileInfo use '_' separators for this record instead of
    // '~'.
    info!!.i = false

    writeFileInfo(info, f)
}

fun Bundle.getBundleValue(key: String, type: Class<*>, defaultValue: Any?): Any? {
    // A missing key or a stored null returns defaultValue without any type check.
    val result = get(key)
    return if (result == null) {
        defaultValue
    } else {
        val resultType: Class<*> = result.javaClass
        // isAssignableFrom accepts the exact class and its subtypes. For example, type Number
        // accepts a stored Long, while type String with a stored Long throws
        // IllegalStateException.
        if (type.isAssignableFrom(resultType)) {
            result
        } else {
            throw IllegalStateException(
                "Invalid conditional user property field type. '" + key + "' expected [" + type.canonicalName + "]" + " but was [" + resultType.canonicalName + "]",)
        }
    }
}

fun Bundle.putBundleValue(value: Any) {
    // Only Double and Long keep their type under the fixed key "value". Everything else is stored
    // as text, so an Int 5 becomes the String "5".
    if (value is Double) {
        putDouble("value", value)
    } else if (value is Long) {
        putLong("value", value)
    } else {
        putString("value", value.toString())
    }
}

fun isBankTransferQuickPay(session: PaymentSession): Boolean {
    // All three conditions must hold. The casts throw ClassCastException if holder or productInfo
    // are not the expected types.
    return "BANKTRANSFER_QUICKPAY" == ((session.metaData.holder) as MultiHolder).value as String?
            && session.isEasyPayV2 && "APM" == ((session.metaData.productInfo) as PaymentProductInfo).productType
}

fun Activity.decodeBitmapDrawable(iconStr: String): BitmapDrawable? {
    var bitmapDrawable: BitmapDrawable? = null
    var byteArrayInputStream: ByteArrayInputStream? = null
    try {
        // Any failure while decoding the text, reading the stream or building the bitmap is
        // caught, and the function returns null.
        val iconByte = StringDecoder.decode(iconStr)
        byteArrayInputStream = ByteArrayInputStream(iconByte)
        val options = BitmapFactory.Options()
        // Marks the source as extra-extra-high density (480 dpi) and scales it to the device. For
        // example, a 96-pixel icon on a 320 dpi screen decodes to 64 pixels.
        options.inDensity = DisplayMetrics.DENSITY_XXHIGH
        options.inTargetDensity = resources.displayMetrics.densityDpi
        val bitmap = BitmapFactory.decodeStream(byteArrayInputStream, null, options)
        bitmapDrawable = if (bitmap != null) BitmapDrawable(resources, bitmap) else null
    } catch (t: Throwable) {
        // ignore throw here, do fall back
    } finally {
        try {
            byteArrayInputStream?.close()
        } catch (t: Throwable) {
            // ignore here
        }
    }
    return bitmapDrawable
}

fun readFileText(videoPath: String, cfgFileName: String): String? {
    val sb = StringBuilder()
    var reader: BufferedReader? = null
    return try {
        val cfgFile = File(videoPath, cfgFileName)
        // A missing file returns null; the finally block still runs, with reader still null.
        if (!cfgFile.exists()) return null
        reader = BufferedReader(InputStreamReader(FileInputStream(cfgFile), "UTF-8"))
        var temp: String? = null
        while ((reader.readLine().also { temp = it }) != null) {
            // readLine strips line breaks and none are added back, so a file with lines "a" and
            // "b" yields "ab".
            sb.append(temp)
        }
        sb.toString()
    } catch (e: IOException) {
        // An IOException partway through returns whatever text was read so far, not null.
        sb.toString()
    } finally {
        try {
            reader?.close()
        } catch (t: Throwable) {
            // ignore here
        }
    }
}

fun moveFile(srcFile: File, destFile: File): Boolean {
    if (!srcFile.exists()) {
        return false
    }

    // An existing destination is deleted before the rename is tried. If the rename then fails, the
    // old destination is gone.
    if (destFile.exists()) {
        if (!destFile.delete()) {
            return false
        }
    }
    if (!destFile.parentFile.exists()) {
        if (!destFile.parentFile.mkdirs()) {
            return false
        }
    }

    if (!destFile.parentFile.canWrite()) {
        // The result of setWritable is not checked; the rename below decides the outcome.
        destFile.parentFile.setWritable(true)
    }

    // renameTo is a plain rename and does not copy data. It can return false, for example across
    // file systems, and that failure is logged and reported as false.
    return if (srcFile.renameTo(destFile)) {
        true
    } else {
        Log.e(
            "DLoader." + "FileUtils",
            LogFormatter.format("mvFile", "rename fail", srcFile.getName())
        )
        false
    }
}

fun buildDoubleFaUrl(config: BitFlags?, params: HashMap<String?, String?>?): String {
    var host = android.taobao.windvane.connect.b_2.o
    val vangardHost = HostConfig.baseUrl
    var url = vangardHost + "/doubleFA/index.$host.html"
    // A non-empty "__doubleFaUrl__" value from config replaces the URL built from
    // HostConfig.baseUrl.
    var contentUrl = config!!.getString("__doubleFaUrl__")

    if (!TextUtils.isEmpty(contentUrl)) {
        url = contentUrl
    }
    val sb = StringBuilder()
    try {
        // Keys and values are form-encoded and joined with '&'. For example, {"a" -> "b c"} gives
        // "a=b+c". An empty map leaves a URL ending in "?".
        for ((key, value) in params!!.entries) {
            if (sb.length != 0) {
                sb.append("&")
            }
            sb.append(URLEncoder.encode(key!!, "UTF-8"))
            sb.append("=")
            sb.append(URLEncoder.encode(value, "UTF-8"))
        }
    } catch (e: UnsupportedEncodingException) {
        throw RuntimeException(e)
    }

    return "$url?$sb"
}

/**
 * Remembers the order number of the biz id and starts the subscription task.
 */
@Synchronized
fun dispatchSubscription(context: Context?, selector: SelectorComponent?, bizId: String?,
        spmUrl: String?) {
    // Any null among context, selector and bizId makes this a no-op; spmUrl may be null.
    if (context == null || selector == null || bizId == null) {
        return
    }
    var orderNum: String? = selector.getOrderNum(bizId)
    // The cache entry is only written for a non-empty order number, but the background thread
    // starts either way.
    if (!TextUtils.isEmpty(orderNum)) {
        SubscriptionCache.put(context, orderNum, spmUrl)
    }
    // The task runs on a new thread outside the class-level lock, so this call returns without
    // waiting for it.
    var thread: Thread = Thread(RunnableTask(orderNum, context, 4))
    thread.start()
}

/**
 * Reports the subscription of the order; returns true once the request got a result.
 */
@Synchronized
fun statSubscribe(context: Context?, orderNum: String?): Boolean {
    PayLogger.record("mspl", "stat sub $orderNum")
    // The gray flag of the global config picks strategy code 3; otherwise code 4 is used.
    val payRequestStrategy: PayRequestStrategy = if (GlobalConfig.getInstance().gray) {
        PayRequestStrategy(3)
    } else {
        PayRequestStrategy(4)
    }
    var result: Any? = null
    try {
        result = payRequestStrategy.requestRpc(null, context, orderNum)
        // A null RPC result counts as failure and keeps the cached entry so it remains available.
        if (result == null) {
            return false
        }
        // The cache entry for the order is removed only after a non-null result.
        SubscriptionCache.remove(context, orderNum)
        return true
    } catch (e: Throwable) {
        // Any Throwable from the request is logged and reported as false, and the entry stays
        // cached.
        PayLogger.printException(e)

        return false
    }
}

fun intToBytes(value: Int): ByteArray {
    // Produces the big-endian bytes, most significant first. For example, 258 gives [0, 0, 1, 2],
    // and 0x01020304 gives [1, 2, 3, 4].
    val lowest = (value % 256).toByte()
    val second = ((value shr 8) % 256).toByte()
    val third = ((value shr 16) % 256).toByte()
    return byteArrayOf(((value shr 24) % 256).toByte(), third, second, lowest)
}

fun isLargeFontScale(context: Context): Boolean {
    val configuration = context.resources.configuration
    // A font scale of 1.3 or more counts as large; 1.29 does not.
    return configuration.fontScale >= 1.3f
}

// Prefers the context-resolved drawable over the raw attribute value.
fun Context.resolveDrawable(obtainStyledAttributes: TypedArray, index: Int): Drawable? {
    // Only a real resource id (non-zero) goes through BitmapSizes. Otherwise, or if that lookup
    // returns null, the TypedArray's own drawable is used.
    if (obtainStyledAttributes.hasValue(index)) {
        val resId = obtainStyledAttributes.getResourceId(index, 0)
        if (resId != 0) {
            val drawable = BitmapSizes.getDrawable(this, resId)
            if (drawable != null) {
                return drawable
            }
        }
    }
    return obtainStyledAttributes.getDrawable(index)
}

// Prefers the context-resolved color state list over the raw attribute value.
fun Context.resolveColorStateList(obtainStyledAttributes: TypedArray, index: Int): ColorStateList? {
    if (obtainStyledAttributes.hasValue(index)) {
        val resId = obtainStyledAttributes.getResourceId(index, 0)
        if (resId != 0) {
            // AppCompatResources resolves the id with this context; a zero id or a null result
            // falls back to the array's own value.
            val csl = AppCompatResources.getColorStateList(this, resId)
            if (csl != null) {
                return csl
            }
        }
    }
    return obtainStyledAttributes.getColorStateList(index)
}

// Resolves a theme attribute reference before reading the dimension directly.
fun Context.resolveDimensionPixelSize(obtainStyledAttributes: TypedArray, index: Int, defaultSize: Int): Int {
    val value = TypedValue()
    // A value of type TYPE_ATTRIBUTE is a theme reference, and value.data holds the attribute id
    // to resolve through the current theme.
    if (obtainStyledAttributes.getValue(index, value) && value.type == TypedValue.TYPE_ATTRIBUTE) {
        val ta = theme.obtainStyledAttributes(intArrayOf(value.data))
        val size = ta.getDimensionPixelSize(0, defaultSize)
        // The temporary array from obtainStyledAttributes is recycled before returning, since only
        // the size is kept.
        ta.recycle()
        return size
    }
    return obtainStyledAttributes.getDimensionPixelSize(index, defaultSize)
}

// Same as resolveColorStateList, for the wrapped attribute array.
fun Context.resolveColorStateListRemote(obtainStyledAttributes: TintTypedArray, index: Int): ColorStateList? {
    if (obtainStyledAttributes.hasValue(index)) {
        val resId = obtainStyledAttributes.getResourceId(index, 0)
        if (resId != 0) {
            // Same order as resolveColorStateList: the resolved resource id first, then the
            // wrapped array's own color list.
            val csl = AppCompatResources.getColorStateList(this, resId)
            if (csl != null) {
                return csl
            }
        }
    }
    return obtainStyledAttributes.getColorStateList(index)
}

fun Map<String, List<String>>?.getHeaderValue(key: String?): String? {
    var header: List<String>? = null
    // A null or empty map, or an empty key, skips the search and yields null.
    if (this != null && !this.isEmpty() && !TextUtils.isEmpty(key)) {
        for ((key1, value) in this) {
            // Key matching ignores case, so "content-length" finds "Content-Length". The first
            // match in the map's iteration order wins, and null map keys never match.
            if (key!!.equals(key1, true)) {
                header = value
                break
            }
        }
    }
    return if (header == null || header.isEmpty()) {
        null
    } else {
        // Only the first value of the matched header is returned; an empty list gives null.
        header.get(0)
    }
}

public fun String.parseFileInfo(): android.taobao.windvane.cache.WVFileInfo? {
    // Checks the fixed separator positions 13, 27 and 60, which fit a thirteen-character first
    // field, a thirteen-character second field and a thirty-two-character third field, as
    // writeFileInfo pads them.
    if (!(length > 60 && this[13] == '~' && this[27] == '~' && this[60] == '~')) {
        return null
    }
    val fileInfo = android.taobao.windvane.cache.WVFileInfo()
    // Records read from this format are marked with i set, so writing them back keeps the '~'
    // separators.
    fileInfo.i = true
    // Trailing empty parts are dropped, and exactly seven fields must remain; otherwise the result
    // is null.
    val infos: Array<String> = split("~".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
    if (7 != infos.size) {
        return null
    }
    try {
        fileInfo.a = infos.get(0).toLong()

    } catch (e: NumberFormatException) {
        e.printStackTrace()
        return null
    }
    try {
        fileInfo.b = infos.get(1).toLong()

    } catch (e: NumberFormatException) {
        e.printStackTrace()
        return null
    }
    // Fields are assigned in the order writeFileInfo writes them: c, e, d, f, then g.
    fileInfo.c = infos.get(2)
    fileInfo.e = infos.get(3)
    fileInfo.d = infos.get(4)
    fileInfo.f = infos.get(5)
    fileInfo.g = infos.get(6)
    return fileInfo
}

fun Request.shouldFollowRedirect(statusCode: Int): Boolean {
    // Follows 3xx codes except 304, and only while retryTimes is below 10. For example, 302 with 9
    // retries gives true, and 302 with 10 retries or 304 gives false.
    return followRedirect && statusCode >= 300 && statusCode < 400 && statusCode != 304 && retryTimes < 10
}

fun filterUrl(context: Context?, webView: BaseWebView, url: String): Boolean {
    // A true result means the URL was blocked or handed to the dialog, and false means it may
    // load. A view that can use neither global nor own URL config always allows.
    if (!webView.canUseGlobalUrlConfig() && !webView.canUseUrlConfig()) {
        return false
    }
    var urlConfig: String? = UrlConfigManager.getInstance().getConfig(url, "open")
    if ("allowAll".equals(urlConfig, ignoreCase = true)) {
        // An "allowAll" config sets a lasting flag on the view, and later calls return early
        // through allowAllOpen().
        webView.setAllowAllOpen(true)
        return false
    } else if (webView.allowAllOpen()) {
        return false
    }

    val uri = Uri.parse(url)
    val scheme: String? = uri.getScheme()
    val host: String? = uri.getHost()

    // The second lookup sorts explicit "allow", "allowAll" and "forbidden" entries; only
    // "forbidden" blocks without a dialog.
    urlConfig = UrlConfigManager.getInstance().getConfig(url, "open")
    if ("allow".equals(urlConfig, ignoreCase = true)) {
        Logger2.debug("WVURLFilter", "doFilter() called with: url = [$url] allow")
        return false
    } else if ("allowAll".equals(urlConfig, ignoreCase = true)) {
        Logger2.debug("WVURLFilter", "doFilter() called with: url = [$url] allow")
        return false
    } else if ("forbidden".equals(urlConfig, ignoreCase = true)) {
        Logger2.debug("WVURLFilter", "doFilter() called with: url = [$url] forbidden")
        return true
    }

    // Without an Activity there is nothing to show a dialog on, so an unlisted URL is allowed.
    if (context !is Activity) {
        return false
    }

    val intent = Intent("NON_WHITELIST_URL_VISIT")
    intent.putExtra("url", url)
    intent.putExtra("whitelistAvailable", 1)
    intent.putExtra("from", "windvane")
    if (context != null) {
        // The broadcast of the unlisted visit goes out before the dialog is shown.
        BridgeResponse.getInstance(context.applicationContext).sendBroadcast(intent)
    }
    // The dialog cannot be dismissed by back or outside taps. The positive and negative choices
    // are handled by OpenInBrowserListener and CancelOpenListener with this web view and URL.
    val builder = AlertDialog.Builder(context)
    builder
            .setTitle("提示")
            .setMessage("下个页面不受我们控制哦，使用时请注意安全$scheme://$host")
            .setPositiveButton("浏览器打开", OpenInBrowserListener(context, webView, url))
            .setNegativeButton("取消", CancelOpenListener(context, webView))
            .setCancelable(false)
            .create()
            .show()
    Logger2.debug("WVURLFilter", "doFilter() called with: url = [$url] block")
    return true
}
