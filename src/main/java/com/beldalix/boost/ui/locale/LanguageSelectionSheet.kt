/*
 * Offers the language list in an item-click selection dialog and suspends until showConfirm
 * returns a language or null.
 */
package com.beldalix.boost.ui.locale

import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.R
import com.beldalix.boost.ui.SelectionDialog.ConfirmMode
import com.beldalix.boost.ui.SelectionDialogBuilder
import com.beldalix.boost.ui.SelectableKind
import com.beldalix.core.util.I18nUtil
import com.beldalix.core.util.Language

/**
 * 显示语言的选择面板，和 [CountrySelectionSheet] 对称：
 * 用语言列表弹出选择框，对外暴露一个可挂起等待结果的 [pickLanguage]。
 */
class LanguageSelectionSheet(private val items: ArrayList<Language>) : SelectionDialogBuilder(ConfirmMode.ITEM_CLICK) {
    override fun getItems(): List<Language> = items

    suspend fun pickLanguage(ctx: AppCompatActivity, selected: Language?): Language? {
        // With nothing passed in, the app's current language is preselected rather than an
        // environment code.
        val picked = selected ?: I18nUtil.getCurrentLanguage(ctx)
        // Kind 1 and the same 0.8f ratio as the country sheet; the result is cast to Language?.
        return showConfirm(ctx, SelectableKind(1), 0.8f, ctx.getString(R.string.igsdk_locale_select_lang), picked) as Language?
    }
}
