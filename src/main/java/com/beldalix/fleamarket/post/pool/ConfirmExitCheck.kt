/*
 * Answers whether the post editor may be left. It returns true at once when the content text and
 * the media samples are both null or empty. Otherwise it shows a bottom-sheet alert, and the
 * alert's exit and wait callbacks write the result.
 */
package com.beldalix.fleamarket.post.pool

import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.widget.dialog.EasyDialog
import com.beldalix.fleamarket.R

class ConfirmExitCheck(private val model: PoolPostModel): suspend (AppCompatActivity) -> Boolean {
    override suspend fun invoke(context: AppCompatActivity): Boolean {
        val tagData = model.contentModel?.state?.value
        // A non-null state value that isn't a String makes this cast throw.
        val text = tagData as String?
        // 没有填写内容时直接退出，否则弹窗确认
        val noChanges = (text == null || !(text.length > 0)) && run {
            val samples = model.mediaSamples
            samples == null || samples.isEmpty()
        }
        return if (noChanges) {
            true
        } else {
            var leave = false
            EasyDialog.showBottomSheetAlert(
                context, context.getString(R.string.abandon_edit_tip),
                null,
                context.getString(R.string.exit), context.getString(R.string.wait),
                { leave = PerformBackTrue() }, { leave = PerformBackFalse() }
            )
            leave
        }
    }

}
