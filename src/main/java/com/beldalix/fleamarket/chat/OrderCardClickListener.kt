/*
 * Dispatches a click by a fixed action code: 0 finishes the activity, 1 opens the profile for the
 * session title, and any other value resets input to Idle. With action 1, nothing happens when
 * there is no title.
 */
package com.beldalix.fleamarket.chat

import android.view.View
import androidx.appcompat.app.AppCompatActivity

class OrderCardClickListener(
    val model: ChatModel,
    val activity: AppCompatActivity,
    val action: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        model.apply {
            when (action) {
                0 -> activity.finish()
                1 -> model.getSessionTitle(activity)?.also { title -> // 获取会话标题
                    model.runInScope { openProfile(activity, title) }
                }

                else -> changeInputIntent(activity, InputIntent.Idle)
            }
        }
    }
}
