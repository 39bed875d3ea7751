package com.beldalix.fleamarket.route

import android.view.View
import android.widget.TextView
import com.beldalix.fleamarket.StartDriver.closeAll
import com.beldalix.fleamarket.StartDriver.enterCode
import com.beldalix.fleamarket.StartDriver.start
import com.beldalix.fleamarket.StartDriver.waitFor
import com.beldalix.fleamarket.login.LoginActivity
import com.beldalix.fleamarket.main.MainActivity
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class VersionRouteTest {
    /** A beldalix://version link shows the app's version in a dialog on the main screen, which OK closes. */
    @Test
    fun aVersionLinkShowsTheVersionDialog() {
        LocalServer.url()
        enterCode(start() as LoginActivity, "61230502")
        closeAll()
        val main = start("beldalix://version") as MainActivity
        val dialog = waitFor { ShadowDialog.getLatestDialog()?.takeIf { d ->
            d.isShowing && d.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text?.toString() == "Version" } }
        assertEquals(main.packageManager.getPackageInfo(main.packageName, 0).versionName.orEmpty(),
            dialog.findViewById<TextView>(android.R.id.message)?.text?.toString().orEmpty())
        dialog.findViewById<View>(android.R.id.button1)!!.performClick()
        waitFor { dialog.takeIf { !it.isShowing } }
    }
}
