/*
 * Shows a bottom sheet of edit and delete options for an announcement item and dispatches the
 * chosen key through the holder's model. Edit opens the announcement editor on the UI thread,
 * while delete runs the removal in the model's scope, which then reports back with a toast.
 */
package com.beldalix.fleamarket.main.pool.modal

import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.widget.dialog.MultiOptionButtonSheetDialog
import com.beldalix.boost.widget.dialog.MultiOptionItem
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.main.pool.domain.FishPoolTabFeedsItemData

internal suspend fun AnnouncementListItemViewHolder.showOptions(data: FishPoolTabFeedsItemData) {
    // The cast throws ClassCastException if the item view's context is not an AppCompatActivity.
    val baseContext = itemView.context as AppCompatActivity
    val options = listOf(
        MultiOptionItem(key = "edit", actionName = itemView.context.getString(R.string.fleamarket_announcement_options_edit)),
        MultiOptionItem(
            key = "delete",
            actionName = itemView.context.getString(R.string.fleamarket_announcement_options_delete),
            textColor = itemView.context.getColor(R.color.colorBASE10)
        )
    )
    MultiOptionButtonSheetDialog(baseContext, options = options) {
        // These keys must match the ones given to the options above; any other key does nothing.
        when (it.key) {
            // 跳转设置信息
            "edit" -> {
                announcementModel.runOnUI { OpenAnnouncementEditorAction(data.data, announcementModel, itemView.context as AppCompatActivity)() }
            }
            // 删除信息
            "delete" -> {
                announcementModel
                    .runInScope { handleDeleteAction(data) }
            }
        }
    }.show()
}
