/*
 * Dispatches title bar clicks by a kind code fixed at construction. Kinds 0 and 1 run a
 * PostRunnable looked up through the module host with a predicate that accepts any candidate. Kind
 * 2 handles posting, 3 pauses AI, and every other value starts writing with AI.
 */
package com.beldalix.fleamarket.post.common

import android.view.View
import com.beldalix.fleamarket.post.PostRunnable

class TitleBarClickListener constructor(
    private val titleBar: TitleBar,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                val id: Int = TitleBar.DEFAULT_STATE
                // Kind 0 finishes the activity instead when the source URL matches the pre-edit
                // link; any other value, null included, falls through to the PostRunnable.
                if (titleBar.unitModel.sourceUrl.value == "beldalix://postInfoPreEdit") {
                    titleBar.activity.finish()
                } else {
                    val p = titleBar.unitModel.moduleHost()
                    // Throws NullPointerException when the module host is absent.
                    p!!
                    p.find(
                        PostRunnable::class.java
                    ) { true }?.run()
                }
            }

            1 -> {
                val id: Int = TitleBar.DEFAULT_STATE
                val p = titleBar.unitModel.moduleHost()
                p!!
                p.find(
                    PostRunnable::class.java
                ) { true }?.run()
            }

            2 -> {
                TitleBar.handlePostClick(titleBar)
            }

            3 -> {
                TitleBar.handleAiPause(titleBar)
            }

            else -> {
                TitleBar.handleWriteWithAI(titleBar)
            }
        }
    }
}
