/*
 * Holds a chat model and an activity, and pushes that model, together with one shared
 * ControllerHub, to every ChatActionListener in a view tree.
 */
package com.beldalix.fleamarket.chat

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.base.BaseFragment

open class ChatFragment : BaseFragment() {
    var chatModel: ChatModel? = null
    var act: AppCompatActivity? = null
    val hub = ControllerHub()

    final override val hostActivity: Activity? get() = act

    fun bindModelToViews(view: View) {
        // With no model set, no view in the tree is visited.
        val m = chatModel ?: return
        if (view is ChatActionListener) view.onChatAction(m, hub)
        if (view is ViewGroup) { for (i in 0 until view.childCount) bindModelToViews(view.getChildAt(i)) }
    }
}
