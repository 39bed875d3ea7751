package com.beldalix.fleamarket.main.pool

import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import com.beldalix.boost.multimedia.image.loadInto

/** The head strip's tab icon, loaded by whether the tab is the selected pool (TabStateObserver's head kind). */
class HeadTabIconObserver(
    private val pool: PoolSummary,
    private val holder: PoolTabHolder,
    private val adapter: HeadTabAdapterCallback,
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        // region 根据是否激活来加载图片
        // The value is the selected pool id (null before any selection).
        val onstage = value as String?
        val iconUrl = pool.logo
        // Only the active tab tells the adapter once its image is loaded and shows its
        // indicator. Inactive tabs load the same URL with no callback.
        if (onstage == pool.poolId) {
            holder.imageView.loadInto(iconUrl, onLoaded = { adapter.onViewSelected(holder.itemView) })
            holder.secondaryImageView.isVisible = true
        } else {
            holder.imageView.loadInto(iconUrl, onLoaded = {})
            holder.secondaryImageView.isVisible = false
        }
        // endregion
    }
}
