package com.beldalix.fleamarket.common.share.sendShare

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.beldalix.fleamarket.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SendShareActivityTest {
    @Test
    fun theShareSheetShowsTheReceiverAndCancelClosesTheScreen() {
        val app = RuntimeEnvironment.getApplication()
        // As the router hands the route's query to the screen (beldalix://sendShare).
        val query = """{"userId":"42","nickname":"Mia","sessionId":"7",
            "shareTo":{"showChat":true},"shareContent":{"text":"look at this"}}"""
        val intent = Intent(app, SendShareActivity::class.java).putExtra("_Key_Route_Query_", query)
        val act = Robolectric.buildActivity(SendShareActivity::class.java, intent).setup().get()

        var sheet: View? = null
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            sheet = act.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().firstOrNull()?.dialog
                ?.findViewById(R.id.sendshare_receiverNickname)
            if (sheet != null) break
            Thread.sleep(20)
        }
        assertEquals("Mia", (sheet as TextView).text.toString())

        sheet.rootView.findViewById<View>(R.id.sendshare_cancel).performClick()
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (act.isFinishing) break
            Thread.sleep(20)
        }
        assertTrue(act.isFinishing)
    }
}
