/*
 * Robolectric test of the router's middleware chain. Two recording SdkInitializers are added, the
 * outer naming test.inner as what it depends on, and then a route nobody handles is opened. Each
 * recorder notes its name before passing the call to next, so seen lists the order they ran, and
 * inner runs first though it was added second. The result is NotFound, and a toast names the
 * missing scheme.
 */
package com.beldalix.basics.router

import android.content.Context
import com.beldalix.boost.moduleCenter
import com.beldalix.core.ibasics.Result2
import com.beldalix.core.ibasics.ResultCode
import com.beldalix.core.ibasics.SdkInitializer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RouterMiddlewareTest {
    private val seen = mutableListOf<String>()

    private inner class Recording(private val name: String) : SdkInitializer {
        override suspend fun initialize(
            context: Context,
            route: String,
            params: Map<String, Any>?,
            extras: Map<String, Any>?,
            next: suspend (Context, String, Map<String, Any>?, Map<String, Any>?) -> Result2?,
        ): Result2? {
            seen.add(name)
            // Recording before the call to next puts each name in seen in the order the
            // middlewares were entered, not the order they return.
            return next(context, route, params, extras)
        }
    }

    @Test
    fun middlewaresRunAfterWhatTheyDependOnAndAnUnknownRouteIsNotFound() {
        val app = RuntimeEnvironment.getApplication()
        val router = moduleCenter(app).router
        // Added first but depends on test.inner, so the expected order in seen is decided by the
        // dependency, not by the order of adding.
        router.addMiddleWare(Recording("outer"), arrayOf("test.inner"), "test.outer")
        router.addMiddleWare(Recording("inner"), null, "test.inner")

        val result = runBlocking { router.open(app, "beldalix://noSuchRoute", null, null) }
        // Runs the work pending on the main looper before the assertions read the latest toast.
        ShadowLooper.idleMainLooper()

        assertEquals(listOf("inner", "outer"), seen)
        assertEquals(ResultCode.NotFound, result.code)
        assertEquals("scheme:beldalix://noSuchRoute not found", ShadowToast.getTextOfLatestToast())
    }
}
