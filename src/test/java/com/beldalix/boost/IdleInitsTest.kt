package com.beldalix.boost

import android.os.Looper
import com.beldalix.boost.web.WebEnv
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class IdleInitsTest {
    @Test
    fun onceTheAppIsIdleTheBoostCollectorRunsItsInits() {
        // The app's start hands the collectors to its smart runner; nothing else sets up the web
        // environment when no web view is made. The first screen shown marks the boot completed
        // (LoginActivity does); overseas, the idle engine waits for that mark up to 15 s.
        RuntimeEnvironment.getApplication().setAppBootCompleted2("IdleInitsTest")
        val deadline = System.currentTimeMillis() + 30_000
        while (!WebEnv.initialized.get() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        assertTrue(WebEnv.initialized.get())
    }
}
