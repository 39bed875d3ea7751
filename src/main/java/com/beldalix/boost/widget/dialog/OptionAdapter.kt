/*
 * Feeds a list of MultiOptionItem into RecyclerView rows inflated from one layout. Each bind sets
 * the row label, applies the item's color when one is set, and wires the row button so that a tap
 * passes that item to onClick through DialogClickListener with kind 1.
 */
package com.beldalix.boost.widget.dialog

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.beldalix.boost.R

class OptionAdapter(
    private val options: List<MultiOptionItem>,
    private val onClick: (MultiOptionItem) -> Unit
) : RecyclerView.Adapter<OptionItemViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.boost_item_choose_button_multi_option, parent, false)
        return OptionItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: OptionItemViewHolder, position: Int) {
        val item = options[position]
        // The listener is replaced on every bind, so a recycled row always reports the item at its
        // current position.
        holder.button.value.setOnClickListener(DialogClickListener(1, onClick, item))
        holder.text.value.setText(item.actionName)
        item.textColor?.let {
            holder.text.value.setTextColor(it)
        }
    }

    override fun getItemCount(): Int {
        return options.size
    }
}
