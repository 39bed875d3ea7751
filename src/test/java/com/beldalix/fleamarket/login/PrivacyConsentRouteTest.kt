/*
 * Drives a signed-in app to the userPrivacyConsent route and checks that rejecting on the consent
 * sheet is stored in the app's prefs, closes the sheet and reaches the local server's cookie
 * settings. The user first signs in on the login screen and every screen is closed, so the later
 * start on the route opens the main screen with the sheet as the latest dialog.
 */
package com.beldalix.fleamarket.login

import android.view.View
import com.beldalix.core.util.I18nUtil
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.StartDriver.closeAll
import com.beldalix.fleamarket.StartDriver.enterCode
import com.beldalix.fleamarket.StartDriver.start
import com.beldalix.fleamarket.StartDriver.waitFor
import com.beldalix.fleamarket.main.MainActivity
import localserver.LocalServer
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PrivacyConsentRouteTest {

    /** beldalix://userPrivacyConsent shows the consent sheet over the main screen; a rejection is kept and reported. */
    @Test
    fun theRouteShowsTheSheetAndARejectionIsKept() {
        val app = RuntimeEnvironment.getApplication()
        enterCode(start() as LoginActivity, "61230053")
        closeAll()
        assertTrue(start("beldalix://userPrivacyConsent") is MainActivity)

        val sheet = waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        sheet.findViewById<View>(R.id.consent_view_container_cookie_reject_btn)!!.performClick()
        // Each wait's takeIf leaves the block null until its condition holds; a rejection must
        // store 0, while -1 is only the default getInt returns when nothing is saved.
        waitFor { I18nUtil.getPrefs(app).getInt("user_privacy_consent_agreement", -1).takeIf { it == 0 } }
        waitFor { (!sheet.isShowing).takeIf { it } }
        // The choice reaches the server for the signed-in user.
        waitFor { LocalServer.state.cookieSettings.values.firstOrNull { it.getString("personalizationCookies") == "0" } }
    }
}
