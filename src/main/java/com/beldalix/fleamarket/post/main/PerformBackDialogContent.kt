/*
 * Builds the bottom-sheet view that asks the user to confirm going back while editing. Its two
 * buttons resolve the sheet through setResult, with false or true.
 */
package com.beldalix.fleamarket.post.main

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.widget.dialog.BottomSheetAction
import com.beldalix.boost.widget.dialog.BottomSheetCallbacks

/** 编辑期返回二次确认弹窗内容 */
internal class PerformBackDialogContent(
    private val act: AppCompatActivity
) : (BottomSheetCallbacks<Boolean>) -> View {

    override fun invoke(buildCtx: BottomSheetCallbacks<Boolean>): View {
        val view = View.inflate(act, R.layout.layout_bottom_sheet_cancel, null)
        view.findViewById<View>(R.id.cancel_wait).setOnClickListener {
            onCancelClick(buildCtx, it)
        }
        view.findViewById<View>(R.id.cancel_confirm).setOnClickListener {
            onConfirmClick(buildCtx, it)
        }
        return view
    }

    companion object {
        /**
         * The cast back to BottomSheetCallbacks<Boolean> holds because invoke only passes its own
         * BottomSheetCallbacks<Boolean> argument here.
         */
        private fun onCancelClick(buildCtx: BottomSheetAction, view: View) {
            (buildCtx as BottomSheetCallbacks<Boolean>).setResult.invoke(false)
        }

        /**
         * Confirm resolves the sheet with true, while the wait button resolves it with false.
         */
        private fun onConfirmClick(buildCtx: BottomSheetAction, view: View) {
            (buildCtx as BottomSheetCallbacks<Boolean>).setResult.invoke(true)
        }
    }
}
