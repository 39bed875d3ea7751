/*
 * Looks up the four views of one locale row once and fills title, description and an optional
 * country icon from an ItemData.
 */
package com.beldalix.boost.ui.locale

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.beldalix.boost.R
import com.beldalix.boost.multimedia.image.loadCountryIcon
import com.beldalix.boost.widget.IGFText

class LocaleItemViewHolder(val itemView: View) {

    val flagContainer: FrameLayout = itemView.findViewById(R.id.igsdk_flag_container)
    val titleView: IGFText = itemView.findViewById(R.id.igsdk_title)
    val countryFlag: ImageView = itemView.findViewById(R.id.igsdk_image)
    val descriptionView: IGFText = itemView.findViewById(R.id.igsdk_description)

    fun bind(itemData: LocaleSelectionDialog.ItemData) {
        titleView.text = itemData.title
        descriptionView.text = itemData.description

        val descImage = itemData.descImage
        // A null descImage hides the icon with GONE so it takes no space; VISIBLE is set on every
        // non-null bind because an earlier bind may have hidden it.
        if (descImage != null) {
            countryFlag.visibility = View.VISIBLE
            countryFlag.loadCountryIcon(descImage)
        } else {
            countryFlag.visibility = View.GONE
        }
    }

}
