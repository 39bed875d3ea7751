/*
 * Connects a category row's height and selection LiveData to the row's window attach state. Both
 * observers are registered on attach, with category.act as lifecycle owner, and removed on detach.
 * Wrapping them in CallbackAdapter lets plain functions serve as LiveData observers.
 */
package com.beldalix.fleamarket.post.common.category

import android.view.View
import androidx.lifecycle.MutableLiveData
import com.beldalix.boost.widget.IGFText
import com.beldalix.boost.widget.IGFrameLayout
import com.beldalix.fleamarket.post.common.CallbackAdapter

internal class CategoryAttachListener(
    layout: IGFrameLayout, node: CategoryNode, private val category: Category,
    text: IGFText, private val heightData: MutableLiveData<Any?>, private val selectedData: MutableLiveData<Any?>
): View.OnAttachStateChangeListener {
    /**
     * Both observers are built once and kept, so attach and detach wrap the same instances.
     */
    private val heightObserver = CategoryHeightObserver(layout)
    private val selectedObserver =
            CategorySelectedObserver(node, category, layout, text)
    override fun onViewAttachedToWindow(v: View) {
        heightData.observe(category.act, CallbackAdapter(7, heightObserver))
        selectedData.observe(category.act, CallbackAdapter(7, selectedObserver))
        // Applies the current height at once, because LiveData holds back delivery while the
        // lifecycle owner is not yet started.
        heightObserver(heightData.value)
    }

    override fun onViewDetachedFromWindow(v: View) {
        heightData.removeObserver(CallbackAdapter(7, heightObserver))
        selectedData.removeObserver(CallbackAdapter(7, selectedObserver))
    }
}
