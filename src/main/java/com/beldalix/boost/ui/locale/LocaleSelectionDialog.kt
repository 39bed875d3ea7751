/*
 * Builds the vertical content of a bottom sheet that shows the current country above the current
 * language, with a confirm button below them. The builder is invoked with the sheet's callbacks.
 * It fills an activity-scoped LocaleSelectionState with LiveData seeded from the app environment,
 * and binds each row through an observer tied to the sheet. Tapping a row's flag container opens a
 * picker in the activity's coroutine scope and writes the pick back into that LiveData, which
 * re-binds the row. The confirm button reads both values and passes them, or null, to the sheet
 * through setResult.
 */
package com.beldalix.boost.ui.locale

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.beldalix.boost.R
import com.beldalix.boost.appEnv
import com.beldalix.boost.widget.dialog.BottomSheetCallbacks
import com.beldalix.core.util.Country
import com.beldalix.core.util.I18nUtil
import com.beldalix.core.util.Language
import com.beldalix.core.util.EasyLayout.dpToPx
import kotlinx.coroutines.launch

/**
 * 语言与地区选择对话框
 * 上下垂直排列，展示国家和语言信息
 * 顶部展示国家维度，底部展示语言维度
 * 交互方式：点击国家入口进入地区选择，点击语言入口进入语言选择
 */
class LocaleSelectionDialog {

    /**
     * Acts as a plain function from the sheet's callbacks to its root view, so it fits wherever a
     * (BottomSheetCallbacks<Any?>) -> View is expected. It stores the model in the shared
     * controller, and the click listeners read it from there later.
     */
    class LocaleSelectionViewBuilder(
        private val controller: LocaleSelectionController,
        private val context: AppCompatActivity
    ) : Function1<BottomSheetCallbacks<Any?>, View> {

        /**
         * Each call swaps fresh LiveData into the activity-scoped model, so observers added by an
         * earlier build stay on the old instances and stop receiving updates. Those observers are
         * tied to the sheet's lifecycle, so they are removed when the sheet is destroyed.
         */
        override fun invoke(buildCtx: BottomSheetCallbacks<Any?>): View {
            // 获取 ViewModel
            controller.model = ViewModelProvider(context)[LocaleSelectionState::class.java]

            // 初始化当前国家和语言
            val country = I18nUtil.getCountry(context, appEnv(context).countryCode)
            // Both values come from the app environment on every build, so the rows open on the
            // stored settings rather than on a pick that was never confirmed.
            val language = I18nUtil.getLanguageByCode(context, appEnv(context).language)

            // A null country gives LiveData with no value. The country observer then never fires,
            // the row is not bound, and confirm reports null until a country is picked.
            controller.model.country =
                if (country != null) MutableLiveData<Country>(country) else MutableLiveData<Country>()
            controller.model.language = MutableLiveData<Language>(language)

            // 垂直排列的容器
            val children = LinearLayout(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                orientation = LinearLayout.VERTICAL
            }

            // 加载国家简略条目布局，顶部展示国家维度
            val countryItem: View =
                LayoutInflater.from(context).inflate(R.layout.box_beast_multi_item_form, children, false)
            // The holder exposes flagContainer and bind(ItemData); the observer below calls bind
            // each time the country value changes.
            val countryBinder = LocaleItemViewHolder(countryItem)
            // When the model's country is set, this binder runs with it as soon as the
            // sheet is at least started; later picks re-run it.
            controller.model.country.observe(buildCtx.dialog, Observer<Country>(CountryEntranceBinder(countryBinder, context)))

            countryItem.apply {
                // Copying the inflated params keeps the width and height from the XML, which
                // inflate resolved against the container because children was passed as root; only
                // the margins change here.
                layoutParams = LinearLayout.LayoutParams(layoutParams).apply {
                    setMargins(
                        dpToPx(context, 20f).toInt(),
                        dpToPx(context, 12f).toInt(),
                        dpToPx(context, 20f).toInt(),
                        dpToPx(context, 0f).toInt()
                    )
                }
            }

            // 点击国家部分打开国家选择器
            val countryClickListener = LocaleDialogClickListener(context, controller, 0)
            // Only the flag container reacts to taps, not the whole row.
            countryBinder.flagContainer.setOnClickListener(countryClickListener)

            // 加载语言简略条目布局，底部展示语言维度
            val languageItem: View =
                LayoutInflater.from(context).inflate(R.layout.box_beast_multi_item_form, children, false)
            val languageBinder = LocaleItemViewHolder(languageItem)
            // Observed with the sheet as lifecycle owner, so the binder runs while the sheet is at
            // least started and is removed when the sheet is destroyed.
            controller.model.language.observe(buildCtx.dialog, Observer<Language>(LanguageEntranceBinder(languageBinder, context)))
            languageItem.apply {
                layoutParams = LinearLayout.LayoutParams(layoutParams).apply {
                    // Uses the same side margins as the country row. The 66 dp bottom margin plus
                    // the button's own 8 dp top margin sets the gap above the confirm button.
                    setMargins(
                        dpToPx(context, 20f).toInt(),
                        dpToPx(context, 12f).toInt(),
                        dpToPx(context, 20f).toInt(),
                        dpToPx(context, 66f).toInt()
                    )
                }
            }

            // 点击语言部分打开语言选择器
            val languageClickListener = LocaleDialogClickListener(context, controller, 1)
            languageBinder.flagContainer.setOnClickListener(languageClickListener)

            // 加载确认按钮布局
            val button = LayoutInflater.from(context).inflate(R.layout.box_beast_multi_dialog_bottom_sheet_btn_confirm, children, false)
            button.apply {
                layoutParams = LinearLayout.LayoutParams(layoutParams).apply {
                    setMargins(
                        dpToPx(context, 64f).toInt(),
                        dpToPx(context, 8f).toInt(),
                        dpToPx(context, 64f).toInt(),
                        dpToPx(context, 28f).toInt()
                    )
                    // Centers the button horizontally in the vertical container, inset by the
                    // symmetric 64 dp side margins.
                    gravity = Gravity.CENTER_HORIZONTAL
                }
            }
            // The two-argument constructor sets type to null, which onClick routes to
            // clickConfirm.
            val buttonListener = LocaleDialogClickListener(controller, buildCtx)
            button.setOnClickListener(buttonListener)

            // 首先添加国家部件，然后添加语言部件，顶部为国家，底部为语言，然后添加按钮
            children.addView(countryItem)
            // The order of the addView calls is the top-to-bottom order on screen.
            children.addView(languageItem)
            children.addView(button)
            return children
        }

        /**
         * One listener class serves three roles, chosen by type, and each constructor fills only
         * the lateinit field its role needs.
         */
        private class LocaleDialogClickListener : View.OnClickListener {
            /**
             * Set only by the three-argument constructor; reading it on a listener built for
             * confirm would throw UninitializedPropertyAccessException.
             */
            private lateinit var dialogContext: AppCompatActivity
            private val controller: LocaleSelectionController
            /**
             * Set only by the two-argument constructor. The three-argument constructor must
             * therefore be given 0 or 1, because any other type makes onClick reach clickConfirm
             * and read this unset field.
             */
            private lateinit var dialogCallbacks: BottomSheetCallbacks<Any?>
            /**
             * 打开条目类型
             * 0: 国家
             * 1: 语言
             * null: 确认
             */
            private val type: Int?

            constructor(context: AppCompatActivity, controller: LocaleSelectionController, type: Int?) {
                this.dialogContext = context
                this.controller = controller
                this.type = type
            }

            constructor(controller: LocaleSelectionController, callbacks: BottomSheetCallbacks<Any?>) {
                this.controller = controller
                dialogCallbacks = callbacks
                this.type = null
            }

            override fun onClick(v: View) {
                when (type) {
                    // Example: the country listener was built with type 0, so a tap opens the
                    // country picker. Type 1 opens the language picker, and any other value, null
                    // included, confirms.
                    0 -> clickCountryEntrance(dialogContext, controller, v)
                    1 -> clickLanguageEntrance(dialogContext, controller, v)
                    else -> clickConfirm(controller, dialogCallbacks, v)
                }
            }

            companion object {
                /**
                 * 打开国家选择器
                 */
                private fun clickCountryEntrance(
                    dialogContext: AppCompatActivity,
                    controller: LocaleSelectionController,
                    v: View
                ) {
                    // The coroutine is tied to the activity's lifecycleScope, not to the sheet, so
                    // it is cancelled only when the activity is destroyed.
                    dialogContext.lifecycleScope.launch {
                        val liveData = controller.model.country
                        // The list from I18nUtil is copied into a new ArrayList before it is
                        // handed to the picker.
                        val countries: ArrayList<Country> =
                            ArrayList(I18nUtil.getCountries(dialogContext))
                        val dialog = CountrySelectionSheet(countries)
                        val oldCountry = controller.model.country.value
                        // A null pick returns early and leaves the country unchanged. Otherwise
                        // the LiveData read at tap time is updated, and its CountryEntranceBinder
                        // observer rebinds the row.
                        val newCountry = dialog.pickCountry(dialogContext, oldCountry) ?: return@launch
                        liveData.value = newCountry
                    }
                }

                /**
                 * 打开语言选择器
                 */
                private fun clickLanguageEntrance(
                    dialogContext: AppCompatActivity,
                    controller: LocaleSelectionController,
                    v: View
                ) {
                    dialogContext.lifecycleScope.launch {
                        val liveData = controller.model.language
                        val languages: ArrayList<Language> =
                            ArrayList(I18nUtil.getLanguages(dialogContext))
                        val dialog = LanguageSelectionSheet(languages)
                        val oldLanguage = controller.model.language.value
                        // Follows the same flow as the country picker: the current language is
                        // passed in, a null pick changes nothing, and a new pick rebinds the
                        // language row through its observer.
                        val newLanguage = dialog.pickLanguage(dialogContext, oldLanguage) ?: return@launch
                        liveData.value = newLanguage
                    }
                }

                /**
                 * 确认本地化选择结果
                 */
                private fun clickConfirm(
                    controller: LocaleSelectionController,
                    callbacks: BottomSheetCallbacks<Any?>,
                    v: View
                ) {
                    // A missing country or language reports a null result instead of a partial
                    // LocaleResult. The result closes the sheet.
                    val country =
                        controller.model.country
                            .value
                            ?: run { callbacks.setResult(null); return }
                    // Example: a country that is set with no language yet gives setResult(null),
                    // while both values set give LocaleResult(country, language).
                    val language =
                        controller.model.language
                            .value
                            ?: run { callbacks.setResult(null); return }
                    // Values are read at tap time, so the result holds the latest picks made while
                    // the sheet was open.
                    callbacks.setResult(LocaleResult(country, language))
                }
            }
        }

        /**
         * Serves as the observer body for the country LiveData, turning a Country into the row's
         * ItemData.
         */
        private class CountryEntranceBinder(
            private val countryBinder: LocaleItemViewHolder,
            private val context: AppCompatActivity
        ) : (Country) -> Unit {
            override fun invoke(country: Country) {
                // descImage carries the country code, while description is the name I18nUtil
                // resolves for that code in this context.
                val itemData = ItemData(
                    title = context.getString(R.string.text_base_title_country),
                    description = I18nUtil.getCountryName(context, country.code),
                    descImage = country.code
                )
                countryBinder.bind(itemData)
            }
        } // class CountryEntranceBinder

        private class LanguageEntranceBinder(
            private val languageBinder: LocaleItemViewHolder,
            private val context: AppCompatActivity
        ) : (Language) -> Unit {
            override fun invoke(language: Language) {
                // The language row has no image, so descImage is null. Its description is the
                // Language's own name, not one looked up through I18nUtil.
                val itemData = ItemData(
                    title = context.getString(R.string.text_base_title_language),
                    description = language.name,
                    descImage = null
                )
                languageBinder.bind(itemData)
            }
        }
    }

    /**
     * Holds the row content passed to LocaleItemViewHolder.bind; as a data class it compares by
     * title, description and descImage.
     */
    data class ItemData(
        val title: String,
        val description: String,
        val descImage: String?
    )
}
