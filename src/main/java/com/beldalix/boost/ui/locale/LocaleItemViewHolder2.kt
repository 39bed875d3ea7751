/*
 * Holds the views of one locale row, looked up once from itemView by id, and fills them from an
 * ItemData on each bind.
 */
package com.beldalix.boost.ui.locale

import com.beldalix.boost.R
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.beldalix.boost.multimedia.image.loadInto
import com.beldalix.boost.widget.IGFText

class LocaleItemViewHolder2(val itemView: View) {

    val flagContainer: FrameLayout = itemView.findViewById(R.id.flag_container)
    val nameText: IGFText = itemView.findViewById(R.id.name_text)
    val flagView: ImageView = itemView.findViewById(R.id.flag_view)
    val subtitleText: IGFText = itemView.findViewById(R.id.subtitle_text)

    fun bind(itemData: LocaleSelectionDialog2.ItemData) {
        nameText.setText(itemData.title)
        subtitleText.setText(itemData.description)
        // Visibility is set in both branches, so a holder that was bound to a row without
        // descImage shows the flag again when it is bound to a row that has one.
        itemData.descImage?.also {
            flagView.setVisibility(View.VISIBLE)
            flagView.loadInto(it)
        }?: run {
            flagView.setVisibility(View.GONE)
        }
    }

}
