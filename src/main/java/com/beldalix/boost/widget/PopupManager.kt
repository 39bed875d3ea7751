package com.beldalix.boost.widget

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.Insets
import com.beldalix.boost.base.BaseActivity
import com.beldalix.boost.widget.dialog.CommonBottomSheetStub
import com.beldalix.core.util.DebugLogger
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

/**
 * Popups laid over the activity's content (not dialogs): a web layer and a bottom sheet. Back
 * closes them while they show.
 */
object PopupManager {
    private const val TAG = "EasyPopup"

    /** A shown web layer; job completes with the result the page popped with or registered. */
    class WebLayerUI internal constructor(
        val layer: CommonWebPopupLayer,
        val job: Deferred<Any?>?,
        private val dismissActions: MutableSet<(Any?) -> Unit>,
        private val close: (Any?) -> Unit,
    ) : PopupController {
        override fun setResultListener(listener: (Any?) -> Unit) {
            dismissActions += listener
        }

        override fun dismiss() = close(null)
    }

    /** What a bottom sheet's content is handed: close the sheet, with a result or without. */
    class SheetContext<T> internal constructor(private val close: (T?) -> Unit) {
        fun dismiss() = close(null)
        fun setResult(result: T?) = close(result)
    }

    fun showWebLayer(
        activity: Activity,
        layerUrl: String,
        scene: String? = null,
        handleBackPressed: Boolean = true,
        handleTransparentAreaEvent: Boolean = false,
        anchorView: View? = null,
        waitResult: Boolean = true,
        onLayerShow: ((ViewGroup, Insets) -> Unit)? = null,
    ): WebLayerUI? {
        DebugLogger.log(TAG, false, WebLayerLogMessage(activity, layerUrl))
        if (activity.isFinishing || activity.isDestroyed) return null
        val root = anchorView as? ViewGroup ?: activity.findViewById(android.R.id.content)
        val deferred = CompletableDeferred<Any?>()
        val dismissRef = AtomicReference<((Any?) -> Unit)?>()
        val layer = CommonWebPopupLayer(activity, layerUrl, activity.window.decorView, onLayerShow, WebLayerDismissForwarder(dismissRef))
        layer.tag = scene
        layer.webView.setTransparent(handleTransparentAreaEvent)
        val cancelBack = AtomicReference<(() -> Unit)?>()
        val dismissActions = mutableSetOf<(Any?) -> Unit>()
        val dismiss = WebLayerDismissAction(AtomicBoolean(false), dismissActions, cancelBack, layer, deferred)
        dismissRef.set(dismiss)
        if (handleBackPressed) {
            cancelBack.set((activity as? BaseActivity)?.addBackPressedHandler(Int.MAX_VALUE, WebLayerBackPressedHandler(dismiss, layer)))
        }
        root.addView(layer, ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        return WebLayerUI(layer, if (waitResult) deferred else null, dismissActions, dismiss)
    }

    /** Shows content as a bottom sheet and waits until it closes; returns the result it was closed with. */
    suspend fun <T> showBottomSheet(
        activity: AppCompatActivity,
        cancelable: Boolean = true,
        content: (SheetContext<T>) -> View,
    ): T? {
        if (activity.isFinishing || activity.isDestroyed) return null
        val resultDeferred = CompletableDeferred<T?>()
        val layer = CommonBottomSheetStub(activity)
        val cancelBack = AtomicReference<(() -> Unit)?>()
        val dismiss = SheetDismissAction(layer, cancelBack, resultDeferred)
        val dismissRef = AtomicReference<((T?) -> Unit)?>(dismiss)
        layer.animNeed = true
        layer.whenUserCancel = SheetUserCancelAction(cancelable, dismissRef)
        layer.sheetView = content(SheetContext(dismiss))
        if (cancelable) {
            cancelBack.set((activity as? BaseActivity)?.addBackPressedHandler(Int.MAX_VALUE, SheetBackPressedHandler(dismiss)))
        }
        activity.findViewById<ViewGroup>(android.R.id.content).addView(layer, ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        return resultDeferred.await()
    }

    /** A confirmation page (the url of a card's "confirm" button) in a web layer. */
    fun showConfirm(activity: Activity, url: String) = showWebLayer(activity, url)
}
