/*
 * Click listener that reads the holder's model and views at click time, not at construction, so
 * several listeners with different kinds can share one holder.
 */
package com.beldalix.fleamarket.main.pool.modal

import android.content.Context
import android.os.IBinder
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.beldalix.core.util.DebugLogger

class JoinApplicationClickListener(
    val holder: JoinApplicationViewHolder,
    val kind: Int,
) : android.view.View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            // 0 submits the form; anything else hides the keyboard
            0 -> {
                // Submission starts only while submitState is ENABLED. In any other state the
                // click only logs that state.
                if (holder.model.submitState.value == FishPoolJoinApplicationModal.FishPoolJoinApplicationModel.SubmitState.ENABLED) {
                    // The model's launch starts the coroutine, and the holder's activity is the
                    // receiver of the model's submitApplication extension.
                    holder.model.launch {
                        with(holder.model) { holder.context.submitApplication() }
                    }
                } else {
                    DebugLogger.log("JoinApplicationViewHolder", false) {
                        "submit state: ${holder.model.submitState.value}"
                    }
                }
            }
            else -> {
                val appCompatActivity: Context = holder.context
                // The root view's window token tells the input method which window's keyboard to
                // hide.
                val windowToken: IBinder = holder.rootView.windowToken
                val imm: InputMethodManager =
                    appCompatActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(windowToken, 0)
            }
        }
    }
}
