/*
 * Shows the selection list as a bottom sheet and suspends until the sheet returns a result. The
 * confirm mode fixed at construction picks the view factory: ITEM_CLICK uses
 * ClickConfirmViewFactory and DONE uses ConfirmButtonViewFactory. Both factories get the same
 * activity, builder, handler and preselected value.
 */
package com.beldalix.boost.ui

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.ui.SelectionDialog.ConfirmMode
import com.beldalix.boost.widget.dialog.EasyDialog

abstract class SelectionDialogBase(
    private val confirmMode: ConfirmMode
)  {
    abstract fun getItems(): List<Any>

    /**
     * size goes to fullHeightRatio and may be null; the return value is whatever
     * EasyDialog.showBottomSheet yields.
     */
    suspend fun showConfirm(
        context: Context,
        language: SelectableItem,
        size: Float?,
        title: String?,
        selected: Any?
    ): Any? {
        // Both casts throw ClassCastException unless the subclass extends SelectionDialogBuilder
        // and context is an AppCompatActivity.
        val builder = this as SelectionDialogBuilder
        val activity = context as AppCompatActivity
        return when (confirmMode) {
            ConfirmMode.ITEM_CLICK -> {
                // 使用自定义对话框构建器构建并显示对话框
                EasyDialog.showBottomSheet(
                    activity = activity,
                    title = title,
                    closable = true,
                    fullHeightRatio = size,
                    builder = ClickConfirmViewFactory(
                        activity,
                        builder,
                        language,
                        selected
                    )
                )
            }

            ConfirmMode.DONE -> {
                // 使用自定义对话框构建器构建并显示对话框
                EasyDialog.showBottomSheet(
                    activity = activity,
                    title = title,
                    closable = true,
                    fullHeightRatio = size,
                    builder = ConfirmButtonViewFactory(
                        activity,
                        builder,
                        language,
                        selected
                    )
                )
            }
        }
    }
}
