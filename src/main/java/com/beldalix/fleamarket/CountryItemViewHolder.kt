/*
 * A row holder that inflates a flag-and-name layout into the base container once, at construction.
 * Each bind then shows the flag icon and the localized country name for the item's Country code.
 */
package com.beldalix.fleamarket

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.beldalix.boost.multimedia.image.loadCountryIcon
import com.beldalix.boost.widget.IGFText
import com.beldalix.core.util.Country
import com.beldalix.core.util.I18nUtil

class CountryItemViewHolder(itemView: View) : BaseItemViewHolder(itemView) {

  val flag: ImageView
  val countryName: IGFText

  init {
    // With attachToRoot set to true, the inflated views are added to container, so the
    // findViewById calls below can find them.
    LayoutInflater.from(itemView.context).inflate(R.layout.layout_setting_item_country, container, true)
    flag = itemView.findViewById(R.id.flag)
    countryName = itemView.findViewById(R.id.country_name)
  }

  override fun bindContent(item: AppSettingItem) {
    // item.value must be a Country; any other value throws ClassCastException.
    flag.loadCountryIcon((item.value as Country).code)

    val codeStr = I18nUtil.getCountryName(itemView.context, (item.value as Country).code)
    countryName.text = codeStr
  }
}
