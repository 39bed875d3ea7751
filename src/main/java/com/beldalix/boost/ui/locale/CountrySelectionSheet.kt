/*
 * Wraps a country list in an item-click selection dialog and suspends until the user picks,
 * returning that country or null.
 */
package com.beldalix.boost.ui.locale

import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.R
import com.beldalix.boost.appEnv
import com.beldalix.boost.ui.SelectionDialog.ConfirmMode
import com.beldalix.boost.ui.SelectionDialogBuilder
import com.beldalix.boost.ui.SelectableKind
import com.beldalix.core.util.Country
import com.beldalix.core.util.I18nUtil

/**
 * 「地区选择」面板：用国家列表弹出选择框，挂起等待并把用户选中的 [Country] 交回调用方。
 */
class CountrySelectionSheet(private val items: ArrayList<Country>) : SelectionDialogBuilder(ConfirmMode.ITEM_CLICK) {
    override fun getItems(): List<Country> = items

    /** 把国家列表灌给选择框弹窗，并把用户结果作为方法返回值交回去。 */
    suspend fun pickCountry(ctx: AppCompatActivity, selectedCountry: Country?): Country? {
        // A non-null selectedCountry wins; otherwise the environment country code is looked up,
        // which may still yield no preselected item.
        val current = selectedCountry ?: run {
            // 没给初选值时，用环境里的默认地区作为初始选中项。
            val fallbackCode = appEnv(ctx).countryCode
            I18nUtil.getCountry(ctx, fallbackCode)
        }
        // Kind 0 here, kind 1 in the language sheet; the result is cast to Country?, so null
        // reaches the caller.
        return showConfirm(ctx, SelectableKind(0), 0.8f, ctx.getString(R.string.igsdk_locale_select_country), current) as Country?
    }
}
