package com.beldalix.fleamarket.login

import android.view.View
import com.beldalix.core.util.DebugLogger
import com.beldalix.core.util.I18nUtil
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.StartDriver.closeAll
import com.beldalix.fleamarket.StartDriver.idle
import com.beldalix.fleamarket.StartDriver.start
import com.beldalix.fleamarket.StartDriver.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class PrivacyConsentTest {

    /** In a consent country the login screen asks for the cookie consent; the agreement is kept. */
    @Test
    fun theLoginScreenAsksForConsentAndKeepsTheAgreement() {
        val app = RuntimeEnvironment.getApplication()
        I18nUtil.saveCountry(app, "GB")
        assertTrue(start() is LoginActivity)

        val sheet = waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        sheet.findViewById<View>(R.id.consent_view_container_cookie_agree_btn)!!.performClick()
        waitFor { I18nUtil.getPrefs(app).getInt("user_privacy_consent_agreement", -1).takeIf { it == 1 } }
        waitFor { (!sheet.isShowing).takeIf { it } }

        // The next start keeps the answer: the login screen shows no consent sheet.
        closeAll()
        // Each country emission of the first screen may have shown a sheet; they went with that screen.
        ShadowDialog.reset()
        assertTrue(start() is LoginActivity)
        repeat(40) { idle() }
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing && it.findViewById<View>(R.id.consent_view_container_cookie_agree_btn) != null })
    }
}

/** A class of its own: each class gets a fresh JVM, and the app starts once per JVM. */
@RunWith(RobolectricTestRunner::class)
class PrivacyConsentCustomizeTest {

    /** On a debug install in a consent country, customize in the login screen's consent sheet, then its close icon:
     *  the sheet's answer, which the login screen logs, is the customization, not the country's default. */
    @Test
    fun aCustomizationIsTheAnswerWhenTheSheetIsThenClosed() {
        DebugLogger.debug = true
        I18nUtil.saveCountry(RuntimeEnvironment.getApplication(), "GB")
        assertTrue(start() is LoginActivity)

        val sheet = waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        sheet.findViewById<View>(R.id.consent_view_cookie_customize_btn)!!.performClick()
        sheet.findViewById<View>(R.id.cbsd_header_close)!!.performClick()
        val answer = waitFor { ShadowLog.getLogsForTag("UserLogin").lastOrNull { "UserPrivacyConsentModal selection" in it.msg } }
        assertEquals("UserPrivacyConsentModal selection: CUSTOMIZED", answer.msg)
    }
}
