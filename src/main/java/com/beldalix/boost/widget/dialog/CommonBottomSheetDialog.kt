/*
 * A bottom-sheet dialog fragment whose content comes from the caller-supplied builder. The content
 * can be wrapped in a titled header and sized to a fraction of the screen height. Through the
 * BottomSheetCallbacks it receives, the content can report a result to resultCallback and dismiss
 * the sheet. Around the view lifecycle the dialog reports page entry on resume and page leave on
 * pause. On view destruction it re-enters the previous page when the tracking history shows this
 * dialog directly after it.
 */
package com.beldalix.boost.widget.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.SystemClock
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.beldalix.basics.PageNode
import com.beldalix.basics.PageSpmInfo
import com.beldalix.boost.R
import com.beldalix.boost.moduleCenter
import com.beldalix.core.ibasics.Capability
import com.beldalix.core.ibasics.StatusCodes
import com.beldalix.core.ibasics.UtPageProvider
import com.beldalix.core.util.DebugLogger

open class CommonBottomSheetDialog<T> : BottomSheetDialogFragment(), UtPageProvider {

    var hostActivity: AppCompatActivity? = null

    /**
     * Must be assigned before the view is created; onCreateView reads it, and reading an unset
     * lateinit throws.
     */
    lateinit var builder: (BottomSheetCallbacks<T>) -> View

    /**
     * 对话框标题。
     */
    var title: String? = null
    /**
     * 对话框标题背景。
     */
    var backgroundColor: Int? = null
    /**
     * 对话框高度，比例值，占屏幕高度的百分比。
     */
    var heightRatio: Float? = null
    /**
     * 对话框高度为屏幕高度的比例，内容视图会撑满该高度。
     */
    var fullHeightRatio: Float? = null

    var resultCallback: ((T?) -> Unit)? = null

    /**
     * Lazy, so builder and the close button share one BottomSheetCallbacks instance.
     */
    private val buildContext = lazy { BottomSheetCallbacks<T>(this) }

    /**
     * The caller sets pendingPage before showing; onResume copies it into enteredPage, and only a
     * non-null enteredPage lets onPause and onDestroyView report.
     */
    var pendingPage: StatusCodes? = null
    var enteredPage: StatusCodes? = null
    var lastPage: Capability? = null

    /**
     * 是否显示标题栏的关闭按钮。
     */
    var closable: Boolean = true

    /**
     * Fixed per instance at construction from the identity hash, wall clock and uptime, and
     * returned unchanged by utPageId.
     */
    private val pageId = "${hashCode()}-${System.currentTimeMillis()}-${SystemClock.uptimeMillis()}"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Called only for its check: requireContext throws IllegalStateException if the fragment
        // has no context.
        requireContext()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // On restore builder is never called, so none of the header or height logic below runs.
        if (savedInstanceState != null) {
            /*
             * 页面恢复时返回空视图。
             */
            return View(inflater.context)
        }

        // Clears the background of the container and of every ancestor up to the root, so only the
        // content and header draw their own backgrounds.
        var realContainer: View? = container
        while (realContainer != null) {
            realContainer.setBackgroundColor(Color.TRANSPARENT)
            realContainer = realContainer.parent as View?
        }

        val contentView: View = builder.invoke(buildContext.value)
        var view: View = contentView

        /*
         * 检查是否需要附加对话框默认头部样式。
         */
        val dialogTitle = title
        if (dialogTitle != null) {
            val previousView = view
            val rootView = inflater.inflate(R.layout.dialog_bottom_sheet, null, false)
            rootView.findViewById<View>(R.id.cbsd_header_root).let { headerRootView ->
                backgroundColor?.let {
                    // backgroundColor is applied only when the header background is a
                    // GradientDrawable; otherwise it is ignored.
                    val drawable = headerRootView.background as? GradientDrawable
                    if (drawable != null) {
                        drawable.setColor(it)
                    }
                }
            }
            rootView.findViewById<TextView>(R.id.cbsd_header_title).text = dialogTitle
            val closeBtn = rootView.findViewById<View>(R.id.cbsd_header_close)
            // Closing goes through setResult(null): resultCallback receives null, then
            // DismissAction dismisses.
            closeBtn.setOnClickListener { buildContext.value.setResult(null) }
            closeBtn.visibility = if (closable) View.VISIBLE else View.GONE

            val previousContainer = rootView.findViewById<FrameLayout>(R.id.cbsd_body_container)
            previousContainer.addView(previousView,
                FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP))
            view = rootView
        }

        // Falls back to the fragment's own activity; the !! throws if neither is available.
        val activity = hostActivity ?: this.activity!!

        /*
         * 根据需要，设置对话框全屏或固定比例高度。
         */
        val height: Int
        // fullHeightRatio wins over heightRatio; with a 2000px display height and a ratio of 0.6
        // the sheet gets a fixed 1200px.
        val fullRatio = fullHeightRatio
        if (fullRatio != null) {
            val metrics = DisplayMetrics()
            activity.windowManager.defaultDisplay.getMetrics(metrics)
            height = (metrics.heightPixels * fullRatio).toInt()

            val rootView = FrameLayout(activity)
            rootView.addView(view, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                height,
                Gravity.TOP))

            // Stretches contentView and each ancestor below the header root to MATCH_PARENT so the
            // content fills the fixed height; without a title, view is contentView and the loop
            // stops at once.
            var e: View? = contentView
            while (e != null && e != rootView && e != view) {
                if (e.layoutParams.height != FrameLayout.LayoutParams.MATCH_PARENT) {
                    val params = e.layoutParams
                    params.height = FrameLayout.LayoutParams.MATCH_PARENT
                    e.layoutParams = params
                }
                e = e.parent as? View
            }

            view = rootView
        } else {
            val ratio = heightRatio
            if (ratio != null) {
                val metrics = DisplayMetrics()
                activity.windowManager.defaultDisplay.getMetrics(metrics)
                height = (metrics.heightPixels * ratio).toInt()

                // Here the content stays WRAP_CONTENT inside an AtMostFrameLayout given the
                // computed pixel height, rather than a fixed-height frame.
                view = AtMostFrameLayout(height, 0, activity).apply {
                    addView(view, FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        Gravity.TOP))
                }
            }
        }

        return view
    }

    override fun onResume() {
        super.onResume()

        /*
         * 上报进入本页面，并记录进入前的上一个页面。
         */
        enteredPage = pendingPage
        // The cast to PageSpmInfo throws ClassCastException for any other StatusCodes; when
        // hostActivity is null nothing is reported, yet enteredPage is still set.
        pendingPage?.let { page ->
            hostActivity?.let { moduleCenter(it) }?.userTrack()?.enterPage(
                this,
                (page as PageSpmInfo).name,
                page.spmB,
                page.params)

            lastPage = hostActivity?.let { moduleCenter(it) }?.userTrack()?.lastPage
        }

        view?.post {
            view?.requestLayout()
        }
    }

    override fun onDestroyView() {
        /*
         * 若最近的两个页面依次为本页面和上一个页面，则重新上报进入上一个页面。
         */
        if (enteredPage != null) {
            val pages = hostActivity?.let { moduleCenter(it) }?.userTrack()?.history(2)
            // Re-reports the previous page only when the two newest history entries are this
            // dialog followed by lastPage.
            if (lastPage != null && pages != null && pages.size == 2 && (pages[0] as PageNode).page == this && pages[1] == lastPage) {
                (lastPage as PageNode).page?.let { previousPage ->
                    hostActivity?.let { moduleCenter(it) }?.userTrack()?.enterPage(previousPage,
                        (lastPage as PageNode).spmInfo.name,
                        (lastPage as PageNode).spmInfo.spmB,
                        (lastPage as PageNode).spmInfo.params)
                }
            }
        }
        super.onDestroyView()
    }

    override fun onPause() {
        if (enteredPage != null) {
            hostActivity?.let { moduleCenter(it) }?.userTrack()?.leavePage(this, null)
        }
        super.onPause()
    }

    override val utPageId: String get() = pageId

    override fun onStart() {
        super.onStart()

        /*
         * 展开底部弹窗，并跳过折叠状态。
         */
        (view?.parent as? View)?.let { bottomSheetView ->
            val behavior = BottomSheetBehavior.from(bottomSheetView)
            // BottomSheetBehavior.from throws if the parent has no BottomSheetBehavior; with
            // peekHeight 0 and skipCollapsed, dragging down hides the sheet instead of collapsing
            // it.
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.peekHeight = 0
            behavior.skipCollapsed = true
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Runs on every dismissal, so resultCallback receives null last, even after setResult or
        // the close button.
        resultCallback?.invoke(null)
        DebugLogger.log(TAG, false, OnDismissMessage)
        super.onDismiss(dialog)
    }

    companion object {
        private const val TAG = "CommonBottomSheetDialog"
    }
}

/**
 * dismiss waits for a resumed host via DismissAction; setResult reports, then dismisses; onDismiss
 * does nothing.
 */
class BottomSheetCallbacks<T>(val dialog: CommonBottomSheetDialog<T>) : BottomSheetAction {
    val dismiss: () -> Unit = DismissAction(dialog)
    val setResult: (T?) -> Unit = SetResultListener(dialog, this)
    val onDismiss: (T?) -> Unit = NoOpDismissListener
}
