/*
 * Shows a bottom-sheet dialog with a country row, a language row and a close button. createContent
 * first writes environment defaults into a dialog-scoped ViewModel, then builds rows whose
 * LiveData observers rebind them on every change. Tapping a row's flag container launches a
 * coroutine that suspends on a selection sheet and writes the pick back into the ViewModel, which
 * refreshes that row. A language pick is also applied to the activity.
 */
package com.beldalix.boost.ui.locale

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.beldalix.boost.R
import com.beldalix.boost.appEnv
import com.beldalix.boost.widget.dialog.CommonBottomSheetDialog2
import com.beldalix.core.util.EasyLayout
import com.beldalix.core.util.I18nUtil
import kotlinx.coroutines.launch

/**
 * 语言/地区选择对话框。
 *
 * 内容区的构建分两段：
 *   1. 「领域装配」——确定默认地区/语言，写入 [LocaleSelectionViewModel]；
 *   2. 「UI 组装」——构造地区区块、语言区块、关闭按钮，拼成 `LinearLayout`。
 */
class LocaleSelectionDialog2 : CommonBottomSheetDialog2<LocaleResult2>() {

    /** 对话框顶层视图模型，管理当前选中的地区和语言。 */
    lateinit var viewModel: LocaleSelectionViewModel

    override val isClosable: Boolean
        get() = false

    /**
     * Same 0.8f ratio the two selection sheets pass to showConfirm.
     */
    override val fullHeightRatio: Float
        get() = 0.8f

    override fun getTitle(): String? = context?.getString(R.string.igsdk_locale_select_title)

    override fun createContent(inflater: LayoutInflater): LinearLayout {
        // Must run first: it initializes the lateinit viewModel that every observer in assembleUi
        // reads, and the values it writes reach the rows once the dialog's lifecycle starts.
        assembleDomainState()
        return assembleUi()
    }

    // ======================================================================
    // 领域装配：默认地区/语言 -> 写入 viewModel
    // ======================================================================

    /**
     * 把当前环境里已知的“默认地区”与“当前语言”写入 [viewModel]，
     * 供随后的 UI 组装阶段订阅绑定。这段装配只动领域模型、不碰视图。
     */
    private fun assembleDomainState() {
        // Scoped to this dialog's own ViewModelStore, so both rows share one instance that the
        // activity does not see.
        viewModel = ViewModelProvider(viewModelStore, defaultViewModelProviderFactory, defaultViewModelCreationExtras)[LocaleSelectionViewModel::class.java]
        val ctx = requireActivity() as AppCompatActivity
        // No country matching the environment's country code leaves the country row unset.
        val defaultLocale = I18nUtil.getCountry(ctx, appEnv(ctx).countryCode)
        val defaultLanguage = I18nUtil.getLanguageByCode(ctx, appEnv(ctx).getLanguageCode())
        if (defaultLocale != null) viewModel.localeList.value = defaultLocale
        viewModel.selectedLocale.value = defaultLanguage
    }

    // ======================================================================
    // UI 组装：地区区块 + 语言区块 + 关闭按钮
    // ======================================================================

    /** 把三个纵向堆叠的 UI 区块拼成内容区，顺序：地区 -> 语言 -> 关闭。 */
    private fun assembleUi(): LinearLayout {
        val ctx = requireActivity() as AppCompatActivity
        val root = newContainer(ctx)
        root.addView(buildLocaleSection(ctx, root))
        root.addView(buildLanguageSection(ctx, root))
        root.addView(buildCloseButton(ctx, root))
        return root
    }

    /** 地区行：标题为“地区”，描述区域为当前地区国旗/名称，点击弹窗换地区。 */
    private fun buildLocaleSection(ctx: AppCompatActivity, root: LinearLayout): View {
        // Inflating against root with attachToRoot false parses the XML's layout attributes
        // without attaching; assembleUi adds the view.
        val view = LayoutInflater.from(ctx).inflate(R.layout.igsdk_layout_locale_item, root, false)
        val vh = LocaleItemViewHolder2(view)
        // The dialog is the lifecycle owner, so this observer is removed when the dialog is
        // destroyed, not kept until the activity is.
        viewModel.localeList.observe(this) { locale ->
            val group = ctx.getString(R.string.igsdk_locale_select_group_country)
            // localeList holds a Country: its code becomes a display name and its icon is passed
            // as the row image.
            vh.bind(ItemData(group, I18nUtil.getCountryName(ctx, locale.code), locale.icon))
        }
        // The copy keeps only the inflated width and height, then sets left, top, right and bottom
        // margins of 20, 12, 20 and 0 dp; toInt drops any fractional pixel.
        view.layoutParams = LinearLayout.LayoutParams(view.layoutParams).apply {
            setMargins(EasyLayout.dpToPx(ctx, 20f).toInt(), EasyLayout.dpToPx(ctx, 12f).toInt(), EasyLayout.dpToPx(ctx, 20f).toInt(), EasyLayout.dpToPx(ctx, 0f).toInt())
        }
        // Only flagContainer reacts; the coroutine runs in the dialog's lifecycleScope, so a pick
        // still pending when the dialog is destroyed is cancelled.
        vh.flagContainer.setOnClickListener { lifecycleScope.launch { applyPickedCountry(ctx) } }
        return view
    }

    /** 语言行：标题为“语言”，描述是当前语言名，点击弹窗换语言。 */
    private fun buildLanguageSection(ctx: AppCompatActivity, root: LinearLayout): View {
        val view = LayoutInflater.from(ctx).inflate(R.layout.igsdk_layout_locale_item, root, false)
        val vh = LocaleItemViewHolder2(view)
        // Same pattern as the country row, but the row shows the language name and passes null as
        // the image.
        viewModel.selectedLocale.observe(this) { language ->
            val group = ctx.getString(R.string.igsdk_locale_select_language)
            vh.bind(ItemData(group, language.name, null))
        }
        view.layoutParams = LinearLayout.LayoutParams(view.layoutParams).apply {
            // Bottom margin 66 dp against 0 on the country row, so with the close button's own 8
            // dp top margin the button sits 74 dp below this row.
            setMargins(EasyLayout.dpToPx(ctx, 20f).toInt(), EasyLayout.dpToPx(ctx, 12f).toInt(), EasyLayout.dpToPx(ctx, 20f).toInt(), EasyLayout.dpToPx(ctx, 66f).toInt())
        }
        vh.flagContainer.setOnClickListener { lifecycleScope.launch { applyPickedLanguage(ctx) } }
        return view
    }

    private fun buildCloseButton(ctx: AppCompatActivity, root: LinearLayout): View {
        val view = LayoutInflater.from(ctx).inflate(R.layout.igsdk_dialog_poikit_bottom_close, root, false)
        view.layoutParams = LinearLayout.LayoutParams(view.layoutParams).apply {
            // 64 dp on both sides plus CENTER_HORIZONTAL, which a vertical LinearLayout applies to
            // its child.
            setMargins(EasyLayout.dpToPx(ctx, 64f).toInt(), EasyLayout.dpToPx(ctx, 8f).toInt(), EasyLayout.dpToPx(ctx, 64f).toInt(), EasyLayout.dpToPx(ctx, 28f).toInt())
            this.gravity = Gravity.CENTER_HORIZONTAL
        }
        view.setOnClickListener {
            // No result is built here; a language pick was already applied to the activity when it
            // was chosen.
            dismiss()
        }
        return view
    }

    /** 造一个空 LinearLayout 容器，不用把零散属性堆进 [assembleUi] 主体。 */
    private fun newContainer(ctx: AppCompatActivity): LinearLayout = LinearLayout(ctx).apply {
        layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        orientation = LinearLayout.VERTICAL
    }

    // ======================================================================
    // 交互处理：地区/语言选择 -> 写回领域 -> 同步 UI 语言
    // ======================================================================

    /**
     * 地区选择流程：弹 [CountrySelectionSheet] 请用户选取地区列表里的一项；
     * 若用户选中，就把结果写入 [viewModel.localeList]，UI 区块随之刷新。
     */
    private suspend fun applyPickedCountry(ctx: AppCompatActivity) {
        val countries = I18nUtil.getCountries(ctx)
        val sheet = CountrySelectionSheet(countries)
        // The current value preselects an item; if localeList was never set, the sheet falls back
        // to the environment country.
        val picked = sheet.pickCountry(ctx, viewModel.localeList.value)
        // Null means nothing was picked, so the previous country and the row stay unchanged.
        if (picked == null) return
        viewModel.localeList.value = picked
    }

    /**
     * 语言选择流程：弹 [LanguageSelectionSheet] 请用户从可用语言列表里选一项；
     * 若用户选中，就写回并通知 Activity 切换应用语言。
     */
    private suspend fun applyPickedLanguage(ctx: AppCompatActivity) {
        val allLanguage = I18nUtil.getLanguages(ctx)
        val sheet = LanguageSelectionSheet(allLanguage)
        val currentLang = viewModel.selectedLocale.value
        val picked = sheet.pickLanguage(ctx, currentLang)
        if (picked == null) return
        // Updating viewModel first refreshes the language row through its observer before
        // setActivityLanguage applies the choice to the activity.
        viewModel.selectedLocale.value = picked
        I18nUtil.setActivityLanguage(ctx, picked)
    }

    // ======================================================================
    // 数据容器
    // ======================================================================

    /** 区块数据：标题 + 描述 + 可选图标 */
    data class ItemData(val title: String, val description: String, val descImage: String?)
}
