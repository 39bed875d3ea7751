/*
 * Opens two routes with open2 from a bare activity: a registered link starts its screen, and an
 * unknown one returns NotFound with a toast naming the link.
 */
package com.beldalix.fleamarket

import android.app.Activity
import android.os.Looper
import com.beldalix.boost.open2
import com.beldalix.core.ibasics.Result2
import com.beldalix.core.ibasics.ResultCode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RouteLinkTest {
    /** The app's route collector registers its screens behind its middlewares; a route nobody registered is not found. */
    @Test
    fun aLinkOpensItsScreenAndAnUnknownRouteIsNotFound() {
        val act = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Launched on the main dispatcher, the call only runs when the main looper is idled below.
        CoroutineScope(Dispatchers.Main).launch { act.open2("beldalix://generalSetting") }
        shadowOf(Looper.getMainLooper()).idle()
        // Only the started intent's target is checked; no screen is created.
        assertEquals(GeneralSettingsActivity::class.java.name, shadowOf(act).nextStartedActivity?.component?.className)

        var result: Result2? = null
        CoroutineScope(Dispatchers.Main).launch { result = act.open2("beldalix://noSuchRoute") }
        // Up to 200 rounds of 10 ms idling, stopping once result is set; if it never is, the
        // asserts below fail on null.
        repeat(200) { if (result == null) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } }
        assertEquals(ResultCode.NotFound, result?.code)
        assertEquals("scheme:beldalix://noSuchRoute not found", ShadowToast.getTextOfLatestToast())
    }
}
