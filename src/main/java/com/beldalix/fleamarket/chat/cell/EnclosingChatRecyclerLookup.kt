package com.beldalix.fleamarket.chat.cell

import android.view.View
import android.view.ViewGroup

import com.beldalix.fleamarket.chat.ChatRecycler

internal class EnclosingChatRecyclerLookup(
    private val holder: ItemBuyContentHolder,
) : Function0<ChatRecycler?> {
    // Walks up the view tree until the enclosing ChatRecycler or the window's decor view.
    override fun invoke(): ChatRecycler? {
        var p: View? = holder.contentView
        // Stopping at the decor view matters because its parent is not a ViewGroup, and the cast
        // below would throw. A detached view ends at null and returns null.
        while (p != null && p != holder.cellEnv.act.window.decorView) {
            if (p is ChatRecycler) return p
            p = p.parent as ViewGroup?
        }
        return null
    }
}
