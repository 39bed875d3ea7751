/*
 * Opens the optional cancel URL through ctx in a coroutine on the activity's lifecycle scope,
 * which cancels it when the activity is destroyed.
 */
package com.beldalix.boost.widget.dialog

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.openUrl2
import kotlinx.coroutines.Job
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class BottomSheetCancelAction(
    private val cancelAction: String?,
    private val act: AppCompatActivity,
    private val ctx: Context
) : Function0<Job?> {
    override fun invoke(): Job? {
        // A null cancelAction launches nothing and returns null instead of a Job.
        return cancelAction?.let { item ->
            act.lifecycleScope.launch {
                ctx.openUrl2(item)
            }
        }
    }
}
