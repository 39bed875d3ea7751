/*
 * Observer for one filter name and one holder: each emitted selected name shows the holder's
 * select icon only on an exact match.
 */
package com.beldalix.boost.multimedia.selector

import android.view.View

/**
 * 根据当前选中滤镜控制选中图标的可见性。
 */
internal class FilterSelectionVisibility(
    private val filterName: String,
    private val holder: MediaItemHolder
) : (String) -> Unit {
    override fun invoke(name: String) {
        // GONE rather than INVISIBLE, so an unselected icon takes no layout space.
        if (name == filterName) holder.selectIcon.visibility = View.VISIBLE else holder.selectIcon.visibility = View.GONE
    }
}
