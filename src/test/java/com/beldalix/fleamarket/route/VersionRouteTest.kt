package com.beldalix.fleamarket.route

import android.view.View
import android.widget.TextView
import com.beldalix.boost.appEnv
import com.beldalix.fleamarket.StartDriver.waitFor
import com.beldalix.fleamarket.common.web.bridge
import com.beldalix.fleamarket.common.web.openItemPage
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class VersionRouteTest {
    /** A web page opens beldalix://version (the bridge's router/open): a dialog shows the build's version name, which
     *  OK closes; the gateway's device report carries the same name to the server. */
    @Test
    fun aPageOpensTheVersionDialogWithTheBuildsVersionName() {
        val page = openItemPage("61230502")
        bridge(page).execute("modulecenter://router/open", """{"scheme":"beldalix://version"}""", "version-1")
        val dialog = waitFor { ShadowDialog.getLatestDialog()?.takeIf { d ->
            d.isShowing && d.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text?.toString() == "Version" } }
        assertEquals("1.3.12", dialog.findViewById<TextView>(android.R.id.message)?.text?.toString())
        dialog.findViewById<View>(android.R.id.button1)!!.performClick()
        waitFor { dialog.takeIf { !it.isShowing } }
        assertEquals("1.3.12", waitFor { LocalServer.state.deviceInfos[page.appEnv().utdid] }.getString("appVersion"))
    }
}
