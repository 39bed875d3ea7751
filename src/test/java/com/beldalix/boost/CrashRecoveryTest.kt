/*
 * Robolectric test that a thread dying with an uncaught exception makes the app start
 * RecoveryActivity. The test then builds that activity from the same intent and checks that its
 * error text shows the exception's class and message. join waits until the thread, including the
 * handling of its uncaught exception, has finished, so the started intent is already recorded when
 * it is read.
 */
package com.beldalix.boost

import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CrashRecoveryTest {
    @Test
    fun anUncaughtExceptionStartsRecoveryWithTheCrashText() {
        val app = RuntimeEnvironment.getApplication()
        Thread { throw IllegalStateException("crash under test") }.apply { start(); join() }

        val intent = shadowOf(app).nextStartedActivity
        assertEquals(RecoveryActivity::class.java.name, intent.component?.className)
        val recovery = Robolectric.buildActivity(RecoveryActivity::class.java, intent).setup().get()
        val text = recovery.findViewById<TextView>(R.id.tvErrorInfo).text.toString()
        assertTrue(text, text.contains("IllegalStateException: crash under test"))
    }
}
