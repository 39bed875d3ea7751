/*
 * Holds the child views of one feed list item, each looked up once by resource id when the holder
 * is built. Binding code can then read these fields on every rebind without searching the view
 * tree again. The holder itself only finds views and keeps a set of callbacks; it sets no view
 * state.
 */
package com.beldalix.fleamarket.main.pool

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.beldalix.boost.widget.IGFImage
import com.beldalix.boost.widget.IGFLinearLayout
import com.beldalix.boost.widget.IGFText
import com.beldalix.boost.widget.IGFrameLayout
import com.beldalix.fleamarket.main.pool.view.StackImageGalleryView

class FeedItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * findViewById gives null when the layout has no view with that id, so a missing id shows up
     * only when a field is first used.
     */
    val headerLayout = view.findViewById<IGFLinearLayout>(2131362094)
    val footerLayout = view.findViewById<IGFLinearLayout>(2131362329)

    init {
        view.findViewById<IGFImage>(2131362328)
        view.findViewById<IGFText>(2131362323)
        view.findViewById<IGFLinearLayout>(2131362371)
    }

    val coverImage = view.findViewById<IGFImage>(2131362341)
    val priceText = view.findViewById<IGFText>(2131362572)

    init {
        view.findViewById<IGFImage>(2131362903)
    }

    val titleText = view.findViewById<IGFText>(2131362206)
    val dividerView = view.findViewById<View>(2131362409)
    val countText = view.findViewById<IGFText>(2131362413)
    val imagesLayout = view.findViewById<StackImageGalleryView>(2131362288)
    val subtitleText = view.findViewById<IGFText>(2131362132)

    init {
        view.findViewById<IGFLinearLayout>(2131361978)
    }

    val badgeFrame = view.findViewById<IGFrameLayout>(2131362508)
    val avatarImage = view.findViewById<IGFImage>(2131362504)
    val thumbImage = view.findViewById<IGFImage>(2131362505)
    val iconImage = view.findViewById<IGFImage>(2131362506)
    val statusText = view.findViewById<IGFText>(2131362509)
    val dotView = view.findViewById<View>(2131362211)
    val bottomDivider = view.findViewById<View>(2131362449)
    val actionView = view.findViewById<View>(2131362589)
    /**
     * Insertion-ordered and free of duplicates by equality, so a given callback object is kept
     * once. The set lives as long as this holder and is not emptied when the holder is recycled.
     */
    val exposedKeys = LinkedHashSet<() -> Unit>()
}
