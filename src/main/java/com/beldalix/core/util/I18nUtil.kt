/*
 * Loads assets/i18n.json once and answers locale, language, country, currency and per-country
 * environment questions from it. The parsed JSON is guarded by jsonLock, and SharedPreferences
 * "pre-settings" by prefsLock. The currency, country and region maps are built from the JSON on
 * first use and then reused without a lock. resolveLocale tries three sources in turn: the
 * app-selected locale, the system configuration, and the beldalix_default_lang resource. Money is
 * handled as Long minor units, scaled by 10^fractionDigits of the currency entry.
 */
package com.beldalix.core.util

import android.content.Context
import android.content.SharedPreferences
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.app.LocaleManagerCompat
import androidx.core.content.edit
import androidx.core.os.ConfigurationCompat
import androidx.core.os.LocaleListCompat
import app.util.AppInstallChecker
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.beldalix.core.R
import com.beldalix.core.ibasics.NetEnv
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale

object I18nUtil {

    private const val TAG = "EasyI18n"

    /**
     * Set once by getI18nJson and returned from then on, so a changed asset is not re-read within
     * the process.
     */
    private var i18nJson: JSONObject? = null
    private val jsonLock = Any()

    /**
     * Currency entries keyed by their "code", in JSON array order.
     */
    private var currencyMap: LinkedHashMap<String, JSONObject>? = null

    /**
     * Country entries keyed by "code", possibly without CN (see getCountryMap).
     */
    private var countryMap: LinkedHashMap<String, JSONObject>? = null

    /**
     * Region entries keyed by "code", filled lazily by getPreSetEnv.
     */
    private var regionMap: LinkedHashMap<String, JSONObject>? = null

    val envLock = Any()

    private val prefsLock = Any()

    var cachedPreSetEnv: PreSetEnv? = null

    @JvmStatic
    fun resolveLocale(ctx: Context, showToast: Boolean): Locale {
        // 优先使用应用内选择过的语言
        var locale = LocaleManagerCompat.getApplicationLocales(ctx)

        // Pick the first locale in the locale list since apps can only display one locale
        if (!locale.isEmpty && locale[0]?.let { getLanguageForLocale(ctx, it) } != null) {
            AppLogger.log(TAG, false, { "APP-LANG成功获取上次用户选择的语言:$locale" })
            return locale[0]!!
        }

        // The system configuration locales are the second source.
        locale = ConfigurationCompat.getLocales(ctx.resources.configuration)

        // locale 默认库未指定语言时，尝试系统语言为备选
        if (locale.isEmpty.not()) {
            val lang = locale[0]!!
            // With showToast false, the system locale is returned even when no Language entry
            // matches it. Callers that need a non-null getLanguageForLocale must pass true.
            if (!showToast || getLanguageForLocale(ctx, lang) != null) {
                AppLogger.log(TAG, false, { "APP-LANG取本地库或者系统的语言: $locale" })
                return lang
            }
        }

        // Return the default fallback locales if everything else fails.
        val locales = ctx.getString(com.beldalix.core.R.string.beldalix_default_lang)
        // The resource must look like "en-US", which splits into ["en", "US"] and becomes
        // Locale("en", "US").
        val lst = locales.split("-")
        AppLogger.log(TAG, false) { "APP-LANG回落预设时区: $lst" }
        AppLogger.assertTrue(lst.size == 2) {
            "builder.xml值配置不规范, 应按照. . . string.beldalix_default_lang 按照示例格式: en-US"
        }
        val fallback = Locale(lst[0], lst[1])
        // The fallback must itself be listed in the "lang" array, or getCurrentLanguage's !! would
        // fail.
        AppLogger.assertTrue(getLanguageForLocale(ctx, fallback) != null) {
            "builder.xml值配置有误, 请检查 strings-xxx.xml 资源文件是否存在 xxx 语言, xxx-xxx"+lst.joinToString(separator = "-")
        }
        return fallback
    }

    @JvmStatic
    fun getI18nJson(ctx: Context): JSONObject {
        // The read and parse happen inside the lock, so concurrent first callers parse the asset
        // only once.
        synchronized(jsonLock) {
            return i18nJson
                ?: run {
                    // 懒加载并解析，后续复用
                    val json = ctx.assets.open("i18n.json")
                        .bufferedReader(Charsets.UTF_8)
                        .use { it.readText() }
                        .let { JSON.parseObject(it) }
                        .also { i18nJson = it }
                    json
                }
        }
    }

    @JvmStatic
    fun getCurrencyMap(ctx: Context): LinkedHashMap<String, JSONObject> {
        return currencyMap
            ?: run {
                val json = getI18nJson(ctx)
                val arr: JSONArray = json.getJSONArray("currency")
                val map = java.util.LinkedHashMap<String, JSONObject>()
                // Each element is keyed by its "code". A repeated code overwrites the earlier
                // value but keeps the earlier insertion position, as LinkedHashMap does.
                arr.forEach { it ->
                    with(it as JSONObject) {
                        val code = getString("code")
                        map[code] = it
                    }
                }
                map.also { currencyMap = it }
            }
    }

    @JvmStatic
    fun getCountryMap(cxt:Context): LinkedHashMap<String, JSONObject> {
        return countryMap
            ?: run {
                // 懒加载并解析，后续复用
                val json = getI18nJson(cxt)
                val arr: JSONArray = json.getJSONArray("country")
                val map = java.util.LinkedHashMap<String, JSONObject>()
                arr.forEach { it ->
                    with(it as JSONObject) {
                        val code = getString("code")
                        // CN is dropped when the China check fails. Because the map is cached, the
                        // result of the check at first build applies to every later call,
                        // including getCountries, getCountry and getPreSetEnv.
                        if(!AppInstallChecker.isChinaEnabled(cxt) && code == "CN") return@forEach
                        map[code] = it
                    }
                }
                map.also { countryMap = it }
            }
    }


    @JvmStatic
    fun saveConsentStatus(ctx: Context, uPca: Int) {
        // Only 0, 1 and 2 are accepted. Any other value makes require throw
        // IllegalArgumentException before anything is written.
        val allowed = setOf(1, 0, 2)
        require(uPca in allowed) {
            val fmt = listOf(1, 0, 2)
            "User privacy consent agreement status should only be one of: $fmt"
        }
        getPrefs(ctx).edit { putInt("user_privacy_consent_agreement", uPca) }
    }

    private var prefs: SharedPreferences? = null

    /**
     * The SharedPreferences come from whichever context first calls this, and are reused for all
     * later contexts.
     */
    fun getPrefs(context: Context): SharedPreferences {
        synchronized(prefsLock) {
            return this.prefs
                ?: run {
                    // 懒加载，后续复用
                    val pref = context.getSharedPreferences("pre-settings", Context.MODE_PRIVATE)
                    this.prefs = pref
                    pref
                }
        }
    }

    @JvmStatic
    fun saveCountry(ctx: Context, countryCode: String) {
        val ctx = ctx.applicationContext
        getPrefs(ctx).edit { putString("saved_country", countryCode) }
    }

    @JvmStatic
    fun isPrivacyConsentCountry(ctx: Context, countryCode: String): Boolean {
        val countryArray = getI18nJson(ctx).getJSONArray("hasUserConsentPrivacyCountryCode")
        // Membership is an exact, case-sensitive string match against the array entries.
        val countryInConsentList = countryArray.indices.map { countryArray.getString(it) }

        return countryCode in countryInConsentList.toSet()
    }

    @JvmStatic
    fun getLanguages(ctx: Context): List<Language> {
        with(getI18nJson(ctx).getJSONArray("lang")) {
            // Rebuilt from the JSON on every call, not cached. The "simpleName" key feeds the
            // sampleName field.
            return indices.map { getJSONObject(it) }.map { obj ->
                with(obj) {
                    Language(
                        code = getString("code"),
                        name = getString("name"),
                        sampleName = getString("simpleName")
                    )
                }
            }
        }
    }

    @JvmStatic
    fun getLanguageByCode(ctx: Context, languageCode: String): Language? =
        getLanguages(ctx).firstOrNull { it.code == languageCode }

    @JvmStatic
    fun getCountries(ctx: Context): List<Country> {
        return getCountryMap(ctx).values.map { Country(it) }
    }

    /**
     * Returns null when the code is unknown, since !! throws inside runCatching, or when
     * CurrencyInfo construction throws.
     */
    @JvmStatic
    fun getCurrencyByCode(ctx: Context, code: String) =
        runCatching { CurrencyInfo(getCurrencyMap(ctx)[code]!!) }.getOrNull()


    /**
     * A zh locale with script Hant maps to "zh-HK". Any other locale maps to language-country,
     * e.g. Locale("en", "US") gives "en-US". A locale with no country gives "fr-", which matches
     * nothing.
     */
    @JvmStatic
    fun getLanguageForLocale(ctx: Context, locale: Locale): Language? =
        getLanguageByCode(
            ctx, if (locale.language == "zh" && (locale.script.lowercase() == "hant"))
                "zh-HK"
            else
                locale.language+"-"+locale.country
        )

    fun getCurrentLanguage(ctx: Context):Language
    {
        // showToast=true makes resolveLocale return only a supported locale or the asserted
        // fallback, so the !! holds when the resource is configured correctly.
        return resolveLocale(ctx, true).let {
            getLanguageForLocale(ctx, it)!!
        }
    }

    @JvmStatic
    fun getCountry(ctx: Context, countryCode: String): Country? =
        getCountries(ctx).firstOrNull { it.code == countryCode }

    @JvmStatic
    fun getSavedCountry(ctx: Context): String? {
        return getPrefs(ctx.applicationContext).getString("saved_country", null)
    }

    @JvmStatic
    fun getCountryName(ctx: Context, countryCode: String):String
    {
        // Matching is case-insensitive for the listed codes.
        return when(countryCode.lowercase()) {
            "au" -> ctx.getString(R.string.country_AU)
            "ca" -> ctx.getString(R.string.country_CA)
            "cn" -> ctx.getString(R.string.country_CN)
            "de" -> ctx.getString(R.string.country_DE)
            "es" -> ctx.getString(R.string.country_ES)
            "fr" -> ctx.getString(R.string.country_FR)
            "gb" -> ctx.getString(R.string.country_GB)
            "hk" -> ctx.getString(R.string.country_HK)
            "it" -> ctx.getString(R.string.country_IT)
            "jp" -> ctx.getString(R.string.country_JP)
            "mo" -> ctx.getString(R.string.country_MO)
            "my" -> ctx.getString(R.string.country_MY)
            "nz" -> ctx.getString(R.string.country_NZ)
            "ph" -> ctx.getString(R.string.country_PH)
            "sg" -> ctx.getString(R.string.country_SG)
            "th" -> ctx.getString(R.string.country_TH)
            "us" -> ctx.getString(R.string.country_US)
            else -> {
                // Here countryCode keeps its original case in the resource name. If no such string
                // exists, getIdentifier returns 0 and getString throws
                // Resources.NotFoundException.
                with(ctx.resources) { getString(
                    getIdentifier("country_"+countryCode, "string", ctx.packageName)
                ) }
            }
        }
    }

    @JvmStatic
    fun getAmountPattern(ctx: Context, currencyCode: String): String? {
        return getCurrencyMap(ctx)[currencyCode]?.let {
            with(it) {
                val code = getString("code")!!
                val name = getString("name")!!
                val icon = getString("icon")!!
                var sym = getString("symbol")!!
                val fd = getIntValue("fractionDigits")
                // Builds the symbol plus a zero template, e.g. symbol "$" with fractionDigits 2
                // gives "$0.00". With 0 digits the result is the bare symbol.
                if (fd > 0) {
                    sym += "0."
                    repeat(fd) { sym += "0" }
                }
                sym
            }
        }
    }

    @JvmStatic
    fun parseAmount(ctx: Context, display: String, currencyCode: String): Long? {
        getCurrencyMap(ctx)[currencyCode]?.let {
            with(it) {
                val code = getString("code")!!
                val name = getString("name")!!
                val icon = getString("icon")!!
                val symbol = getString("symbol")!!
                val fractionDigit = getIntValue("fractionDigits")
                // Removes the symbol, whitespace and outer dots before parsing. For example,
                // "$12.50" becomes "12.50", and with 2 digits 12.50 × 100 = 1250. Extra decimals
                // are truncated by toLong: "1.239" becomes 123.9, then 123.
                val v = display.replace(symbol, "").trim().trim('.').trim()
                if (v.isEmpty()) return null
                // Non-numeric text makes BigDecimal throw, and runCatching turns that into null.
                return runCatching {
                    BigDecimal(v).multiply(BigDecimal.TEN.pow(fractionDigit)).toLong()
                }.getOrNull()
            }
        }
        // An unknown currency code returns null.
        return null
    }

    @JvmStatic
    fun formatAmount(ctx: Context, currencyCode: String, aPrice: Long): String? {
        getCurrencyMap(ctx)[currencyCode]?.let {
            with(it) {
                val code = getString("code")!!
                val name = getString("name")!!
                val icon = getString("icon")!!
                val symbol = getString("symbol")!!
                val fractionDigit = getIntValue("fractionDigits")
                return runCatching {
                    // Converts minor units back to text, e.g. 1250 with 2 digits becomes "$12.50".
                    // Dividing a whole number by 10^fd at scale fd is exact, so RoundingMode.DOWN
                    // never drops a digit here.
                    if (fractionDigit > 0) {
                        symbol + BigDecimal(aPrice).divide(
                            BigDecimal.TEN.pow(fractionDigit),
                            fractionDigit,
                            RoundingMode.DOWN
                        )
                    } else {
                        symbol + aPrice
                    }
                }.getOrNull()
            }
        }
        return null
    }

    @JvmStatic
    fun getPreSetEnv(context: Context, countryCode: String): PreSetEnv? {
        // Uses the possibly CN-filtered country map, so a filtered or unknown code yields null.
        val country = getCountryMap(context)[countryCode] ?: return null
        val currency = country.getString("currencyCode")
        val lang = country.getString("langCode")
        val regionCd = country.getString("regionCode")

        // The region map is built on the first call, keyed by "code", and cached like the other
        // maps.
        val reg = regionMap
            ?: run {
                val json = getI18nJson(context)
                val arr = json.getJSONArray("region")
                val rMap = java.util.LinkedHashMap<String, JSONObject>()
                arr.forEach { rMap[(it as JSONObject).getString("code")] = it }
                rMap.also { regionMap = it }
            }
        // Throws NullPointerException when the country's regionCode is missing from the "region"
        // array.
        val region = reg[regionCd]!!
        val mtopDomain = region.getJSONObject("mtopDomain").let {
            mapOf(
                NetEnv.Release to it.getString("release"),
                NetEnv.PreRelease to it.getString("preRelease"),
                NetEnv.Daily to it.getString("daily")
            )
        }
        val accsDomain = region.getJSONObject("accsDomain").let {
            mapOf(
                NetEnv.Release to it.getString("release"),
                NetEnv.PreRelease to it.getString("preRelease"),
                NetEnv.Daily to it.getString("daily")
            )
        }
        // Unlike the other domains, these are keyed by transport name ("tnet", "https") rather
        // than by NetEnv.
        val utDomain = region.getJSONObject("utDomain").let {
            mapOf(
                "tnet" to it.getString("tnet"),
                "https" to it.getString("https")
            )
        }
        val httpAiDomain = region.getJSONObject("httpAiDomain").let {
            mapOf(
                NetEnv.Release to it.getString("release"),
                NetEnv.PreRelease to it.getString("preRelease"),
                NetEnv.Daily to it.getString("daily")
            )
        }
        val h5Domain = region.getJSONObject("h5Domain").let {
            mapOf(
                NetEnv.Release to it.getString("release"),
                NetEnv.PreRelease to it.getString("preRelease"),
                NetEnv.Daily to it.getString("daily")
            )
        }
        val region2 = Region(mtopDomain, accsDomain, utDomain, httpAiDomain, h5Domain)
        // A country entry lacking langCode or currencyCode throws here via !!.
        return PreSetEnv(countryCode, lang!!, currency!!, region2)
    }

    @JvmStatic
    fun setActivityLanguage(ctx: AppCompatActivity, language: Language)
    {
        AppLogger.log(TAG, false, {"切换语言: $language"})
        // This stores the app locale that LocaleManagerCompat later returns to resolveLocale as
        // its first choice. language.code such as "en-US" is parsed as a BCP-47 tag.
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(language.code))

        // Each of the three existing Configuration objects has its locale list overwritten in
        // place with the same tag.
        ConfigurationCompat.setLocales(ctx.resources.configuration, LocaleListCompat.forLanguageTags(language.code))
        ConfigurationCompat.setLocales(ctx.application.resources.configuration, LocaleListCompat.forLanguageTags(language.code))
        ConfigurationCompat.setLocales(ctx.applicationContext.resources.configuration, LocaleListCompat.forLanguageTags(language.code))

        AppLogger.log(TAG, false, {"切换语言后的语言: $language"})
    }
}
