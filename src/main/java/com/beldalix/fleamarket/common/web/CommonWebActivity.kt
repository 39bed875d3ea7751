package com.beldalix.fleamarket.common.web

import android.app.Activity
import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.beldalix.boost.web.WebMediaPicker
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.beldalix.boost.base.BaseActivity
import com.beldalix.boost.web.IGFCoreWebView
import com.beldalix.boost.web.IGFWebActivity
import com.beldalix.boost.web.plugin.ApiResults
import com.beldalix.boost.web.plugin.PluginHost
import com.beldalix.boost.web.plugin.PluginResult
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.resume
import kotlin.math.max
import kotlinx.coroutines.suspendCancellableCoroutine

open class CommonWebActivity : IGFWebActivity() {
    /**
     * Orientation is requested before super.onCreate, and runCatching lets creation go on even if
     * setting it throws; being final, subclasses cannot change this order.
     */
    final override fun onCreate(savedInstanceState: Bundle?) {
        // 限制横竖屏
        runCatching { this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT }
        super.onCreate(savedInstanceState)
    }

    final override fun initView() {
        super.initView()
        // 设备输入
        webView.configure {
            // The outer lambda maps an action string to the handler that serves it, and only the
            // keyboard action gets a new handler here.
            overrideApiInvokeHandler {
                { action: String ->
                    if (action == "modulecenter://interact/keyboard") {
                        keyboard@{ pluginHost: PluginHost, params: JSONObject? ->
                            params?.getString("type")
                            val args = params?.get("args")
                            // getIntValue gives 0 for a missing key, and max lifts the result to
                            // at least 1: absent or 0 gives 1, -2 gives 1, and 6 stays 6. Null
                            // params also give 1.
                            val maxImages = max(params?.getIntValue("maxImages") ?: 1, 1)
                            val webView = pluginHost.webView as? IGFCoreWebView ?: return@keyboard ApiResults.error(
                                "INVALID_WEB_VIEW",
                                "invalid web view"
                            )
                            // args is written back to text and parsed into InputInfo, and with no
                            // args the panel gets a null inputInfo.
                            val inputInfo = args?.let { JSON.parseObject(it.toString(), InputInfo::class.java) }
                            // 弹出输入框，然后执行
                            val activity = webView.ctx as? Activity
                            val root = activity?.window?.decorView
                            // Without an attached web view or a decor view, the panel never opens
                            // and the page gets a null result at once.
                            val data = if (ViewCompat.isAttachedToWindow(webView) && root != null) {
                                suspendCancellableCoroutine<InputInfo?> { continuation ->
                                    // 创建输入框
                                    val handlerRef = AtomicReference<(() -> Unit)?>()
                                    val dismissView = FrameLayout(webView.ctx).apply { setBackgroundColor(context.getColor(R.color.common_mask)) }
                                    // Back key, mask tap, cancellation and the input view can all
                                    // call this; only the first call removes the back handler,
                                    // removes the overlay and resumes.
                                    val dismiss = object : (InputInfo?) -> Unit {
                                        private val isDismissed = AtomicBoolean()

                                        override fun invoke(result: InputInfo?) {
                                            // only the first call closes the input and delivers the result
                                            if (isDismissed.compareAndSet(false, true).not()) {
                                                return
                                            }
                                            handlerRef.getAndSet(null)?.invoke()
                                            (root as ViewGroup).removeView(dismissView)
                                            // When dismiss runs from the cancellation callback the
                                            // continuation is no longer active, so that path only
                                            // tears down the views.
                                            if (continuation.isActive) {
                                                continuation.resume(result)
                                            }
                                        }
                                    }
                                    // If the calling coroutine is cancelled, the overlay and back
                                    // handler are still removed.
                                    continuation.invokeOnCancellation { dismiss(null) }
                                    val inputLayout = WebInputView(webView.ctx, dismiss).apply {
                                        // The media picker view model is fetched with the activity
                                        // as its owner, so the panel shares the instance that
                                        // lives as long as that activity.
                                        unitModel.webModule = ViewModelProvider(webView.ctx as AppCompatActivity)[WebMediaPicker::class.java]
                                        unitModel.inputInfo = inputInfo
                                        unitModel.maxImages = maxImages
                                    }

                                    dismissView.addView(
                                        inputLayout,
                                        FrameLayout.LayoutParams(
                                            ViewGroup.LayoutParams.MATCH_PARENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT,
                                            Gravity.BOTTOM
                                        )
                                    )
                                    // A tap on the mask around the panel closes it with no result.
                                    dismissView.setOnClickListener { dismiss(null) }
                                    (root as ViewGroup).addView(dismissView)
                                    // Installed last; if the context is not a BaseActivity, the
                                    // handler stays null and the back key is not intercepted.
                                    // Back closes the input and is consumed, before the page's own
                                    // back handlers.
                                    handlerRef.set(
                                        (webView.ctx as? BaseActivity)?.addBackPressedHandler(Int.MAX_VALUE) {
                                            dismiss(null)
                                            true
                                        })
                                }
                            } else null
                            // InputInfo becomes a JSONObject through a JSON round trip, and a null
                            // result gives a PluginResult with null data.
                            PluginResult(data?.let { JSON.parseObject(JSON.toJSONString(it)) })
                        }
                    } else {
                        this@overrideApiInvokeHandler(action)
                    }
                }
            }
        }
    }
}
