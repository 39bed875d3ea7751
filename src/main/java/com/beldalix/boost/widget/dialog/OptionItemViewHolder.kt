/*
 * Holds one option row and looks up its button and label views lazily on first access; later binds
 * of the same holder reuse them.
 */
package com.beldalix.boost.widget.dialog

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.beldalix.boost.R
import com.beldalix.boost.widget.IGFText

class OptionItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private companion object {
        val defaultType = 0
    }

    val button: Lazy<View> = lazy { itemView.findViewById<View>(R.id.ll_button) }
    val text: Lazy<IGFText> = lazy { itemView.findViewById<IGFText>(R.id.tv_action_name) }
}
