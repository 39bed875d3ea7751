/*
 * Holds the views of one setup task row together with the SetupModel that the adapter's click
 * handler calls. Each view is found by id on first access and then kept by lazy, so later binds of
 * a recycled row skip the lookup.
 */
package com.beldalix.fleamarket.main.pool.modal

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.beldalix.boost.widget.IGFImage
import com.beldalix.boost.widget.IGFText
import com.beldalix.fleamarket.R

class SetupItemViewHolder(
    val model: FishPoolSetupModal.SetupModel,
    itemView: View
) : RecyclerView.ViewHolder(itemView) {

    val finishedIcon: IGFImage by lazy { itemView.findViewById<IGFImage>(R.id.finishedIcon) }
    val proceedIcon:     IGFImage by lazy { itemView.findViewById<IGFImage>(R.id.proceedIcon) }
    val taskName:          IGFText  by lazy { itemView.findViewById<IGFText>(R.id.taskName) }
    val taskIcon:      IGFImage by lazy { itemView.findViewById<IGFImage>(R.id.taskIcon) }
}
