/*
 * A bottom-sheet dialog base in which subclasses supply the content through createContent and
 * override getTitle, isClosable and getHeightRatio. onCreateView clears ancestor backgrounds, can
 * wrap the content in the titled header, and then caps it to a fraction of the screen height.
 * onStart expands the sheet with no collapsed state. Unlike CommonBottomSheetDialog it has no
 * result callback, page tracking or restore check, so createContent also runs on restore.
 */
package com.beldalix.boost.widget.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.beldalix.boost.R
import com.beldalix.core.util.EasyLayout

abstract class CommonBottomSheetDialog2<T> : BottomSheetDialogFragment() {

    var closable: Boolean = true
    /**
     * The default only dismisses and ignores the result; a replacement must dismiss itself if it
     * should close the sheet.
     */
    var confirmListener: ((T?) -> Unit) = {
        dismiss()
    }
    var dismissListener: (() -> Unit) = EmptyDismissAction

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        requireContext()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Makes the container and all its ancestors transparent, as CommonBottomSheetDialog does.
        var realContainer: View? = container
        while (realContainer != null) {
            realContainer.setBackgroundColor(Color.TRANSPARENT)
            realContainer = realContainer.parent as View?
        }

        var view: View = createContent(inflater)

        /*
         * 检查是否需要附加对话框默认头部样式。
         */
        val dialogTitle = getTitle()
        if (dialogTitle != null) {
            val previousView = view
            val rootView = View.inflate(inflater.context, R.layout.dialog_bottom_sheet, null)
            EasyLayout.scaleForScreen(rootView, null)

            rootView.findViewById<TextView>(R.id.cbsd_header_title).text = dialogTitle
            val closeBtn = rootView.findViewById<View>(R.id.cbsd_header_close)
            // Close dismisses directly, and no result is reported.
            closeBtn.setOnClickListener { this@CommonBottomSheetDialog2.dismiss() }
            // isClosable defaults to the closable property, but subclasses may override it.
            closeBtn.visibility = if (isClosable()) View.VISIBLE else View.GONE

            val previousContainer = rootView.findViewById<FrameLayout>(R.id.cbsd_body_container)
            previousContainer.addView(previousView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP))
            view = rootView
        }

        // requireActivity throws IllegalStateException when the fragment is detached.
        val activity = requireActivity()

        /*
         * 根据需要，限制对话框高度为屏幕高度的比例。
         */
        val ratio = getHeightRatio()
        if (ratio != null) {
            val metrics = DisplayMetrics()
            activity.windowManager.defaultDisplay.getMetrics(metrics)
            // With a 2400px display height and a ratio of 0.5, the content gets 1200px.
            val height = (metrics.heightPixels * ratio).toInt()

            view = AtMostFrameLayout(height, 1, activity).apply {
                addView(view, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP))
            }
        }

        return view
    }

    override fun onStart() {
        super.onStart()

        /*
         * 展开底部弹窗，并跳过折叠状态。
         */
        (view?.parent as? View)?.let { bottomSheetView ->
            val behavior = BottomSheetBehavior.from(bottomSheetView)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.peekHeight = 0
            behavior.skipCollapsed = true
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // dismissListener runs on every dismissal, before the fragment's own dismiss handling.
        dismissListener.invoke()
        super.onDismiss(dialog)
    }

    abstract fun createContent(inflater: LayoutInflater): LinearLayout

    /**
     * 对话框标题。
     */
    open fun getTitle(): String? = null

    /**
     * 是否显示标题栏的关闭按钮。
     */
    open fun isClosable(): Boolean = closable

    /**
     * 对话框高度，比例值，占屏幕高度的百分比。
     */
    open fun getHeightRatio(): Float? = null

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
