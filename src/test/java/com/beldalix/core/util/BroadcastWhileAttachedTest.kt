/*
 * Checks the receiver that registerBroadcastWhileAttached ties to a view's attachment: the
 * function it returns unregisters it, and the view's later detach and re-attach must neither throw
 * nor bring the receiver back.
 */
package com.beldalix.core.util

import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BroadcastWhileAttachedTest {

    /** A feed row's receiver: it hears broadcasts while attached; unregistered by the row's next bind, its later detach and re-attach don't throw or register again. */
    @Test
    fun unregisterThenDetachAndReattach() {
        val act = Robolectric.buildActivity(Activity::class.java).setup().get()
        val root = FrameLayout(act).also { act.setContentView(it) }
        val row = View(act).also { root.addView(it) }
        var heard = 0
        // The row is already attached to the activity's content, so the receiver listens from here
        // on.
        val unregister = row.registerBroadcastWhileAttached(IntentFilter("test.ACTION")) { heard++ }
        act.sendBroadcast(Intent("test.ACTION"))
        // Idling the main looper delivers the broadcast, so heard becomes 1.
        shadowOf(Looper.getMainLooper()).idle()

        unregister()
        root.removeView(row)
        root.addView(row)
        // After unregister and a re-attach, this broadcast must not reach the block, so heard
        // stays 1.
        act.sendBroadcast(Intent("test.ACTION"))
        shadowOf(Looper.getMainLooper()).idle()
        // A second detach after unregister is also part of what must not throw.
        root.removeView(row)
        assertEquals(1, heard)
    }
}
