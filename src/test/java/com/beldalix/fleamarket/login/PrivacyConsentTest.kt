package com.beldalix.fleamarket.login

import android.view.View
import com.beldalix.core.util.I18nUtil
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.StartDriver.closeAll
import com.beldalix.fleamarket.StartDriver.idle
import com.beldalix.fleamarket.StartDriver.start
import com.beldalix.fleamarket.StartDriver.waitFor
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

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
