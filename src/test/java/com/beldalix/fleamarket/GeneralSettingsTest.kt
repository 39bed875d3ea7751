/*
 * Drives the general settings page after a sign-in: it signs in by code, closes every screen,
 * opens the page by its link, then picks a language and a country in each row's sheet and checks
 * both the row's text and where the pick is saved. Its helpers walk the view tree: views flattens
 * it, texts keeps the text of shown TextViews, and row and pick find a view by its text and hand
 * back its tap target.
 */
package com.beldalix.fleamarket

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import com.beldalix.core.util.I18nUtil
import com.beldalix.fleamarket.StartDriver.closeAll
import com.beldalix.fleamarket.StartDriver.enterCode
import com.beldalix.fleamarket.StartDriver.start
import com.beldalix.fleamarket.StartDriver.waitFor
import com.beldalix.fleamarket.agent.tapTarget
import com.beldalix.fleamarket.login.LoginActivity
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class GeneralSettingsTest {
    /** The settings page lists the country and the language; each row's sheet saves the pick and the row shows it. */
    @Test
    fun pickingALanguageAndACountrySavesThemAndTheRowsShowThem() {
        LocalServer.url()
        enterCode(start() as LoginActivity, "61230501")
        closeAll()
        val page = start("beldalix://generalSetting") as GeneralSettingsActivity
        val root = page.window.decorView
        // English being shown means the rows are filled before any row is tapped.
        waitFor { texts(root).takeIf { "English" in it } }

        row(root, page.getString(R.string.setting_language)).performClick()
        waitFor { pick("繁體中文") }.performClick()
        waitFor { texts(root).takeIf { "繁體中文" in it } }
        // The language pick goes to AppCompatDelegate's app-wide locales, as the tag zh-HK.
        assertEquals("zh-HK", AppCompatDelegate.getApplicationLocales().toLanguageTags())

        row(root, page.getString(R.string.setting_country_region)).performClick()
        waitFor { pick(I18nUtil.getCountryName(page, "CA")) }.performClick()
        waitFor { texts(root).takeIf { I18nUtil.getCountryName(page, "CA") in it } }
        assertEquals("CA", I18nUtil.getSavedCountry(page))
    }

    private fun row(root: View, title: String): View =
        views(root).first { it is TextView && it.text.toString() == title }.tapTarget()

    /**
     * The sheets show as dialogs, so the pick is searched in each dialog still showing, not in the
     * page's views.
     */
    private fun pick(text: String): View? = ShadowDialog.getShownDialogs().filter { it.isShowing }
        .flatMap { d -> d.window?.decorView?.let { views(it) }.orEmpty() }
        .firstOrNull { it is TextView && it.text.toString() == text }
        ?.tapTarget()

    private fun texts(root: View) = views(root).filter { it is TextView && it.isShown }.map { (it as TextView).text.toString() }

    /**
     * Depth first, the view itself before its children.
     */
    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
}
