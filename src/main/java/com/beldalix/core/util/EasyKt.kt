/*
 * Extension helpers for Android apps: rewriting URI queries, checking or requesting permissions
 * through EasyPermission, opening app settings, sending app-local broadcasts and receiving them
 * while a view is attached, awaiting an activity result by suspending, throttling clicks and
 * opening content URIs. markView and getMarkedViews share one list stored as a tag on the
 * activity's decor view: markView creates and appends to it, and getMarkedViews only reads it, so
 * getMarkedViews returns null until a TextView in that activity has been marked. Both must run on
 * the main thread.
 */
package com.beldalix.core.util

import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.alibaba.fastjson.util.TypeUtils
import com.beldalix.core.R
import app.context.AppHelper
import kotlinx.coroutines.suspendCancellableCoroutine
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.io.Serializable
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * 用block中的参数覆盖Uri中同名的查询参数
 */
fun Uri.updateQueryParams(block: (LinkedHashMap<String, String>.() -> Unit)): Uri {
    // The block fills the override map before the builder is touched. Non-overridden keys are
    // re-added first and overrides last, so ?a=1&b=2 with b=3 becomes ?a=1&b=3, and with c=4 it
    // becomes ?a=1&b=2&c=4.
    val map = linkedMapOf<String, String>()
    map.block()
    return buildUpon().clearQuery().apply {
        val existingKeys = queryParameterNames.filter { !map.keys.contains(it) }
        // queryParameterNames holds unique names and getQueryParameter returns the first value, so
        // a repeated key such as a=1&a=2 collapses to a=1.
        existingKeys.forEach { appendQueryParameter(it, getQueryParameter(it)) }
        map.forEach { (k, v) -> appendQueryParameter(k, v) }
    }.build()
}

/**
 * 关闭Fastjson的Kotlin纠错属性
 */
fun resetFastjsonKotlinError() {
    try {
        // kotlin_error is a static field, so set receives a null target. Any failure, including a
        // missing field, is logged and never rethrown.
        val field = TypeUtils::class.java.getDeclaredField("kotlin_error")
        field.isAccessible = true
        field.set(null, false)
        DebugLogger.log("EasyJSON", false) { "已关闭Kotlin纠错功能: $field" }
    } catch (t: Throwable) {
        DebugLogger.log("EasyJSON", false) { "修复属性失败，原因: $t" }
    }
}

/**
 * 检查权限
 */
suspend fun checkPermissions(
    ctx: Context,
    permissions: Array<String>,
    action: suspend ReportResult2.() -> Any?
): Any? {
    // Starts true and is ANDed with each status, so an empty permissions array yields true with an
    // empty detail map.
    var result = true
    val detail = mutableMapOf<String, PermissionStatus>()
    permissions.forEach {
        val status = EasyPermission.checkPermissionStatus(ctx, it)
        result = result && status == PermissionStatus.Granted
        detail[it] = status
    }
    return ReportResult2(detail, result).action()
}

/**
 * 打开APP系统设置面板
 */
fun Context.openAppSettings(
    onActivityDestroy: (() -> Unit)?,
) {
    // The destroy callback needs both a callback and an Activity context. Otherwise only the
    // settings screen is opened.
    if (onActivityDestroy != null && this is Activity) {
        val app = applicationContext as Application
        AppHelper.registerLifecycleCallbacks(
            app,
            ActivityDestroyWatcher(this, onActivityDestroy, app)
        )
    }
    val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
    intent.data = Uri.fromParts("package", packageName, null)
    // A non-Activity context cannot start an activity without NEW_TASK.
    if (this !is Activity) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    startActivity(intent)
}

/**
 * 如果所有权限都获得后
 */
suspend fun Context.ifAllPermissionsGranted(
    permissions: Array<String>,
    action: suspend () -> Any?
): Any? {

    val ret = EasyPermission.requestPermissions(this, permissions)
    // A null report or one without success returns null without running action. Callers cannot
    // tell this apart from an action that itself returns null.
    return if (ret?.success == true) {
        action()
    } else {
        null
    }
}

/**
 * 如果任一权限都获得后
 */
suspend fun Context.ifAnyPermissionsGranted(
    permissions: Array<String>,
    action: suspend () -> Any?
): Any? {

    val ret = EasyPermission.requestPermissions(this, permissions)
    // One Granted entry is enough. A null report or null detail falls through to null.
    return if (ret?.detail?.values?.any { it == PermissionStatus.Granted } == true) {
        action()
    } else {
        null
    }
}

private const val EASY_BROADCAST_ACTION = "com.easy.EASY_BROADCAST.ACTION"

// 发送广播
fun Context.sendEasyBroadcast(obj: Serializable, tag: String?) {
    val intent = Intent(EASY_BROADCAST_ACTION)
    // Restricting the package keeps delivery to this app's receivers. Send failures are swallowed.
    intent.setPackage(packageName)
    intent.putExtra("com.easy.EASY_BROADCAST.OBJ", EasyWrapBox(obj, tag))
    kotlin.runCatching { sendBroadcast(intent) }
}

/**
 * 绑定View附着在窗口期间接收指定的广播
 */
fun View.registerBroadcastWhileAttached(filter: IntentFilter, process: (Intent) -> Unit):() -> Unit{
    val ctx = context
    // A non-Activity context gets a no-op controller and never registers.
    val ctrl = if(ctx is Activity){
        val hasRegister = AtomicBoolean(false)
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                if (intent != null) process(intent)
            }
        }
        val isDestroy = AtomicBoolean(false)
        val register = {
            if(!isDestroy.get() && !hasRegister.getAndSet(true)){
                ctx.registerReceiver(receiver, filter)
            }
        }
        val unregister = {
            isDestroy.set(true)
            if (hasRegister.getAndSet(false)) ctx.unregisterReceiver(receiver)
        }
        if(isAttachedToWindow){
            register()
        }
        addOnAttachStateChangeListener(AttachStateListener(register, unregister))
        // The returned function lets the caller unregister early. After that, further attach
        // events are ignored.
        unregister
    }else{
        {}
    }
    return ctrl
}

/**
 * 请求权限
 */
suspend fun Context.requestPermissions(permissions: Array<String>, onResult: suspend ReportResult2?.() -> Any?): Any? {
    return EasyPermission
        .requestPermissions(this, permissions)
        .onResult()
}

/**
 * 获取当前实体绑定的MarkViews
 */
internal fun Context.getMarkedViews(): MutableList<View>? {
    if (this is Activity) {
        // This reads the list written by markView. It returns null when nothing has been marked
        // yet or the context is not an Activity.
        EasyThread.checkMainThread("must run on main thread")
        @Suppress("UNCHECKED_CAST")
        return window.decorView.getTag(R.id.layout_helper_layouts) as? MutableList<View>
    }
    return null
}

/**
 * 通用Intent for result
 */
suspend fun Context.startActivityForResult(intent: Intent): Any? {
    val it = Intent(this, CommonResultActivity::class.java)
    it.putExtra("KEY_TARGET_INTENT", intent)
    // The id combines the current time and the proxy intent's hash, so ResultActivityWaiter can
    // match this request.
    val req = "${System.currentTimeMillis()}-${it.hashCode()}"
    it.putExtra("KEY_REQUEST_ID", req)
    // 如果不是Activity环境，需要补全栈
    if (this !is Activity) {
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    return suspendCancellableCoroutine { job ->
        val app = applicationContext as Application
        val watcher = ResultActivityWaiter(req, app, job)
        // The watcher is registered before startActivity. Cancelling the coroutine removes it.
        AppHelper.registerLifecycleCallbacks(app, watcher)
        job.invokeOnCancellation { app.unregisterActivityLifecycleCallbacks(watcher) }
        try {
            startActivity(it)
        } catch (e: Exception) {
            DebugLogger.exception("easyStartForResult", e)
            app.unregisterActivityLifecycleCallbacks(watcher)
            job.resumeWith(Result.success(null))
        }
    }
}

/**
 * url解码
 */
fun String.decodeUrl(): String = runCatching {
    // Malformed escapes make decode throw, and the input is then returned unchanged.
    URLDecoder.decode(this, StandardCharsets.UTF_8.name())
}.getOrDefault(this)

/**
 * 重复执行，直到action返回true或次数用完
 */
suspend fun repeatUntil(ms: Int, action: suspend (Int) -> Boolean) {
    // ms is an attempt count, with indices 0 to ms-1, not a duration. With zero or a negative
    // count, action never runs.
    repeat(ms) { index ->
        if (action(index)) return
    }
}

fun View.sendTouchEvent(action: Int, x: Float, y: Float, downTime: Long?, eventTime: Long?) {
    // downTime and eventTime must be non-null, or the !! throws. Meta state is 0.
    val motionEvent = MotionEvent.obtain(
        downTime!!,
        eventTime!!,
        action,
        x,
        y,
        0
    )
    dispatchTouchEvent(motionEvent)
    // The event is recycled right after dispatch, so handlers must not keep a reference to it.
    motionEvent.recycle()
}

/**
 * 标注View
 */
internal fun TextView.markView() {
    EasyThread.checkMainThread("must run on main thread")
    val act = context as? Activity
    // A non-Activity context leaves the view unmarked.
    if (act != null) {
        EasyThread.checkMainThread("must run on main thread")
        if (context != act) throw IllegalArgumentException("view is not in this activity")
        @Suppress("UNCHECKED_CAST")
        val layouts =  ((act.window.decorView.getTag(R.id.layout_helper_layouts) as? MutableList<TextView>)
            ?: mutableListOf<TextView>().also {
                act.window.decorView.setTag(
                    R.id.layout_helper_layouts,
                    it
                )
            })
        layouts += this
    }
}

/**
 * 设置防止重复点击的点击监听
 */
fun View.setThrottledClickListener(listener: View.OnClickListener) {
    // Each call creates its own timestamp, so the 1000 ms throttle applies per installed listener
    // and per view.
    val lastClickTime = AtomicLong(Long.MIN_VALUE)
    setOnClickListener { v ->
        if (passInterval(lastClickTime, SystemClock.uptimeMillis(), 1000L)) listener.onClick(v)
    }
}

fun Context.openUriWithContentResolver(uri: Uri): InputStream? = try {
    // openInputStream may itself return null. An exception is logged and also yields null.
    contentResolver.openInputStream(uri).also {
        DebugLogger.log("safeOpenUriByResolver", false) { "打开文件Uri成功:$uri success!" }
    }
} catch (e: Exception) {
    DebugLogger.log("safeOpenUriByResolver", false) { "打开文件Uri：$uri error:$e" }
    null
}

fun Context.openUriWithPath(uri: Uri): FileInputStream? = try {
    // A null cursor or an empty row leaves real null, and a missing _data column makes getString
    // throw. Both end in the catch, which returns null.
    val real = contentResolver.query(uri, arrayOf("_data"), null, null, null)?.use {
        if (it.moveToFirst()) {
            val columnIndex = it.getColumnIndex("_data")
            it.getString(columnIndex)
        } else null
    }
    FileInputStream(File(real!!)).also {
        DebugLogger.log("safeOpenUriByPath", false) { "通过路径打开文件Uri成功!" }
    }
} catch (e: Exception) {
    DebugLogger.log("safeOpenUriByPath", false) { "通过路径打开文件Uri：$uri error:$e" }
    null
}
