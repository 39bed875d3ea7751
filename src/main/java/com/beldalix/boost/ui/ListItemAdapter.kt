/*
 * Shows country or language choices as RecyclerView rows and reports a tapped row through a
 * Promise made on each bind. The handler's kind picks the layout, the cast of each value and the
 * ItemClickListener kind, so all three callbacks must agree. The init block records the first
 * preselected row in selected, and a tap's resolve hands an IndexedValue2 to an
 * ItemSelectionHandler built on this adapter.
 */
package com.beldalix.boost.ui

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.beldalix.boost.R
import com.beldalix.boost.multimedia.image.loadCountryIcon
import com.beldalix.boost.ui.locale.ItemClickListener
import com.beldalix.boost.widget.IGFrameLayout
import com.beldalix.core.util.Country
import com.beldalix.core.util.I18nUtil
import com.beldalix.core.util.Language

/**
 * Each value is cast by the handler's n: 0 treats every value as a Country, any other value as a
 * Language. The handler must be a SelectableKind, or every callback throws ClassCastException.
 */
class ListItemAdapter(
    list: ArrayList<SelectableValue>,
    private val handler: SelectableItem
) : RecyclerView.Adapter<ItemViewHolder2>() {

    /**
     * Refers to the list passed in and makes no copy, so later changes to that ArrayList show up
     * here.
     */
    internal val items: List<SelectableValue> = list

    internal val tag = "ListItemListAdapter"

    var promise: Promise? = null

    // 存储已选中的元素及其位置
    var selected: IndexedValue2? = null

    /**
     * Takes the first item flagged selected and keeps its value and index; with none flagged,
     * selected stays null. After buildListView moves the choice to the top, this gives
     * IndexedValue2(value, 0).
     */
    init {
        selected =
            items.withIndex().find { it.value.selected }?.let { IndexedValue2(it.value.value, it.index) }
    }

    override fun getItemCount(): Int = items.size

    /**
     * A value of the wrong class throws ClassCastException here, before any row is bound.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        // 只校验元素类型，所有元素共用同一种视图类型
        return when ((handler as SelectableKind).kind) {
            0 -> {
                val country = item.value as Country
                0
            }

            else -> {
                val language = item.value as Language
                0
            }
        }
    }

    /**
     * attachToRoot is false because RecyclerView attaches the row itself; parent is still passed
     * so the row's layout params are built for it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder2 {
        val view = when ((handler as SelectableKind).kind) {
            0 -> {
                R.layout.foundation_locale_setting_item_country
            }

            else -> {
                R.layout.foundation_locale_setting_item_language
            }
        } .let {
            LayoutInflater.from(parent.context)
                .inflate(it, parent, false)
        }
        return ItemViewHolder2(view)
    }

    /**
     * A new Promise is made on each bind and captures this adapter. Its dismiss does nothing, and
     * resolve casts its value to IndexedValue2?, so a value of any other type throws.
     */
    override fun onBindViewHolder(holder: ItemViewHolder2, position: Int) {
        val item = items[position]

        // Resolve marks the clicked item (value and index) as the one selected and hands it on
        // to the adapter's promise.
        val promise = Promise ({
            // Dismiss
        }) { value -> ItemSelectionHandler(this)(value as IndexedValue2?) }

        when ((handler as SelectableKind).kind) {
            0 -> {
                with (holder.itemView) {
                    val logo = findViewById<ImageView>(R.id.logo)
                    val code = (item.value as Country).code
                    logo.loadCountryIcon(code)

                    val content = findViewById<TextView>(R.id.content)
                    // The same country code feeds both the flag and the name lookup.
                    val name = I18nUtil.getCountryName(context, (item.value as Country).code)
                    content.text = name
                    // The last argument is the row kind, 0 for countries here and 1 for languages
                    // below; position is the adapter position at bind time.
                    val itemClickListener = ItemClickListener(promise, item, position, 0)
                    setOnClickListener(itemClickListener)

                    // Configure the container and selected
                    val container = findViewById<IGFrameLayout>(R.id.container)
                    val topDivider = findViewById<View>(R.id.top_divider)
                    val selected = findViewById<ImageView>(R.id.selected)

                    // Both branches set visibility and background because recycled views keep the
                    // previous row's state. The row at position 0 gets the top-rounded
                    // background.
                    if (item.selected) {
                        selected.visibility = View.VISIBLE
                    } else {
                        selected.visibility = View.GONE
                    }
                    if (position == 0) {
                        container.setBackgroundResource(R.drawable.foundation_dialog_background_circle_corners_top)
                    } else {
                        container.setBackgroundColor(Color.WHITE)
                    }
                }
            }

            else -> {
                with (holder.itemView) {
                    val content = findViewById<TextView>(R.id.content)
                    // Language rows show only the name and the check mark; they get no icon,
                    // divider or background change.
                    content.text = (item.value as Language).name
                    val itemClickListener = ItemClickListener(promise, item, position, 1)
                    setOnClickListener(itemClickListener)

                    // Configure the selected
                    val selected = findViewById<ImageView>(R.id.selected)

                    if (item.selected) {
                        selected.visibility = View.VISIBLE
                    } else {
                        selected.visibility = View.GONE
                    }
                }
            }
        }
    }

}
