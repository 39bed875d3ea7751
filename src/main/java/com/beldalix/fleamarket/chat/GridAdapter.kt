/*
 * Shows a list of strings as equal-width grid cells and passes the tapped string to onItemClick.
 * Each cell's width is computed once from the screen width. It is set when the cell is created.
 * The cell's afterLayout callback puts that width back whenever layout produced a different one.
 */
package com.beldalix.fleamarket.chat

import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.beldalix.boost.widget.IGFrameLayout

class GridAdapter(
    act: AppCompatActivity,
    val items: List<String>,
    val onItemClick: (String) -> Unit
) : RecyclerView.Adapter<GridViewHolder>() {
    // 计算每个条目的宽度
    val itemWidth: Int = let {
        val displayMetrics = DisplayMetrics()
        act.windowManager.defaultDisplay.getMetrics(displayMetrics)
        val screenWidth = displayMetrics.widthPixels
        // Eight cells fit across the screen. For example, a 1080 px wide screen gives 1080 / 8 =
        // 135 px per cell.
        val itemDivider = 8.0f
        (screenWidth / itemDivider).toInt()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GridViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.grid_item_view, parent, false) as IGFrameLayout
        itemView.layoutParams.width = itemWidth
        // 设置测量完成后的回调
        itemView.afterLayout = {
            if (itemView.width != itemWidth) {
                itemView.layoutParams.width = itemWidth
                itemView.requestLayout()
            }
        }
        return GridViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: GridViewHolder, position: Int) {
        val item = items[position]
        holder.label.text = item
        // A new listener is set on every bind, so a recycled view always reports the item it
        // currently shows.
        holder.itemView.setOnClickListener { onItemClick(item) }
    }
}
