/*
 * Shows a list of strings as fixed-width grid cells; each bound cell gets an ActionClickListener
 * with action 2, so a tap passes that cell's string to onClick.
 */
package com.beldalix.fleamarket.common.web

import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.beldalix.boost.widget.IGFrameLayout
import com.beldalix.fleamarket.R

class GridAdapter(
    act: AppCompatActivity,
    val data: List<String>,
    val onClick: (String) -> Unit
) : RecyclerView.Adapter<ViewHolder>() {

    // 每个条目占屏幕宽度的 1/8
    val itemWidth: Int = DisplayMetrics().let {
        // The width is read once at construction from the default display; on a screen 1080 pixels
        // wide each item is 135 pixels.
        act.windowManager.defaultDisplay.getMetrics(it)
        (it.widthPixels / 8f).toInt()
    }

    override fun getItemCount(): Int = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_grid_category, parent, false) as IGFrameLayout
        val lp = view.layoutParams
        // Only the width is overridden; the height stays as the inflated layout sets it.
        lp.width = itemWidth
        view.afterLayout = {
        }
        return TextViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only creates TextViewHolder.
        holder as TextViewHolder
        val category = data[position]
        holder.text.text = category
        holder.itemView.setOnClickListener(ActionClickListener(this, category, 2))
    }
}
