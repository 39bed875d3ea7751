/*
 * Builds the settings rows from two sources looked up in the settings module, the cached country
 * value and the language value. Both flows are merged into one collection that lasts for the
 * activity's lifecycleScope. Each pick in a selector sheet is saved back to its source, so the new
 * value comes back through the merged flow and the list is rebuilt.
 */
package com.beldalix.fleamarket

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.beldalix.basics.ActivityAwareSettingProvider
import com.beldalix.boost.base.BaseActivity
import com.beldalix.boost.moduleCenter
import com.beldalix.boost.open2
import com.beldalix.core.ibasics.ExtendedListener
import com.beldalix.core.ibasics.SettingKey
import com.beldalix.core.ibasics.SuspendSource
import com.beldalix.core.util.Country
import com.beldalix.core.util.I18nUtil
import com.beldalix.core.util.Language
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch

/**
 * General settings (route generalSetting): the country/region and the language, each picked in its
 * selector sheet and saved through the settings module; every saved value reloads the list.
 */
class GeneralSettingsActivity : BaseActivity() {

    /**
     * Wraps one AppSettingItem per row, so the adapter and diff callback deal with a single sealed
     * row type.
     */
    sealed class SettingListItem : ListItem() {
        data class Item(val item: AppSettingItem) : SettingListItem()
    }

    class CollectableAppSettingItems(val items: List<ListItem>)

    /**
     * The !! throws when the settings module has no source under this key; the same holds for the
     * language source below.
     */
    private suspend fun countrySource() =
        moduleCenter.settings.get<String, SuspendSource>(SettingKey.COUNTRY_REGION)!!

    private suspend fun languageSource() =
        moduleCenter.settings.get<String, ActivityAwareSettingProvider<String>>(SettingKey.LANGUAGE)!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_general_settings)
        findViewById<View>(R.id.back).setOnClickListener(SettingClickListener(this, 1))
        val adapter = SettingsAdapter(SettingItemDiffCallback)
        findViewById<RecyclerView>(R.id.settings_list).let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
        // Whenever either source emits, the value goes to SettingsFlowCollector together with the
        // adapter; collection stops when the activity's lifecycle scope is cancelled.
        lifecycleScope.launch {
            @Suppress("UNCHECKED_CAST")
            merge(countrySource().fetchCached() as Flow<Any?>, languageSource().observable(this@GeneralSettingsActivity))
                .collect(SettingsFlowCollector(adapter, this@GeneralSettingsActivity))
        }
    }

    /** The country row: picks a country in its sheet and saves it. */
    suspend fun onAppSettingClick() {
        // If the sheet gives back nothing, or something that is not a Country, the method returns
        // without saving.
        val country = open2("beldalix://countryRegionSelector").value as? Country ?: return
        countrySource().save(country.code)
    }

    /** The language row: picks a language in its sheet and saves it through [listener]. */
    fun bindListener(listener: ExtendedListener) {
        lifecycleScope.launch {
            val language = open2("beldalix://languageSelector").value as? Language ?: return@launch
            // The cast holds for the language provider that loadSettingItems passes in; any other
            // listener type would throw inside this coroutine.
            @Suppress("UNCHECKED_CAST")
            (listener as ActivityAwareSettingProvider<String>).setValue(this@GeneralSettingsActivity, language.code)
        }
    }

    companion object {
        suspend fun loadSettingItems(activity: GeneralSettingsActivity): CollectableAppSettingItems {
            // Reads the country code directly from the cached StateFlow's current value; a null
            // value becomes empty text.
            val countryCode = ((activity.countrySource().fetchCached() as StateFlow<*>).value as String?).orEmpty()
            val language = activity.languageSource()
            // The name is null when no language is set or the code matches no known language, and
            // the row then shows empty text.
            val languageName = language.getValue(activity)?.let { I18nUtil.getLanguageByCode(activity, it)?.name }
            // listOfNotNull leaves out the country row when getCountry finds no country for the
            // code, so the list then holds only the language row.
            val rows = listOfNotNull(
                I18nUtil.getCountry(activity, countryCode)?.let {
                    SettingListItem.Item(AppSettingItem(R.string.setting_country_region, it, 2, false, listener = SettingClickListener(activity, 0)))
                },
                SettingListItem.Item(AppSettingItem(R.string.setting_language, languageName.orEmpty(), 1, false,
                    listener = View.OnClickListener { activity.bindListener(language) }, hideDivider = true)),
            )
            // The rows are placed under one group header inside one group container.
            return CollectableAppSettingItems(listOf(GroupHeader(), GroupContainer(rows)))
        }
    }
}
