/*
 * Robolectric tests of phone sign-in through the module center's user module, driven as the login
 * screen drives it. signIn launches user.login on the main dispatcher and waits for the LoggingIn
 * status to learn the round's code. It then runs phoneAuth with a deferred and two channels: sent
 * reports that the code went out, codes carries what the user typed, and verify answers whether it
 * matched. The typed code comes from the one the local server stored, either unchanged or shifted
 * by one. onMain turns the main looper in a loop so that these main-dispatcher coroutines can
 * advance inside a blocking test.
 */
package com.beldalix.basics.user

import android.app.Activity
import android.os.Looper
import com.beldalix.boost.moduleCenter
import com.beldalix.core.ibasics.FailureBase
import com.beldalix.core.ibasics.LoginStatus
import com.beldalix.core.ibasics.LoginSuccess
import java.time.Duration
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import localserver.LocalServer
import mtop.login.LoginRegistry
import mtopsdk.mtop.intf.Mtop
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PhoneAuthTest {
    private val user = RuntimeEnvironment.getApplication().moduleCenter.user
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun rightCodeSignsInAndStoresTheSession() {
        val (result, verified) = signIn("+85261230001") { it }
        assertTrue(result is LoginSuccess)
        assertTrue(verified)
        val sid = user.loginInfo?.sessionId
        assertEquals(LocalServer.state.phones["+85261230001"], LocalServer.state.sessions[sid]?.userId)
        // Polls until onceLoggedInInfo has caught up with the session just stored, while onMain
        // keeps the looper turning.
        onMain { while (user.onceLoggedInInfo?.sessionId != sid) delay(10) }
    }

    @Test
    fun theSignedInUsersNameGoesInTheGatewaysLoginContext() {
        signIn("+85261230003") { it }
        val name = user.userInfo?.name
        assertEquals("user" + LocalServer.state.phones["+85261230003"], name)
        val app = RuntimeEnvironment.getApplication()
        assertEquals(name, LoginRegistry.get(Mtop.instance("INNER", app, null))!!.loginContext.nickname)
    }

    @Test
    fun wrongCodeFails() {
        // Example: a stored code "000123" becomes "000124", and "999999" wraps to "000000", so the
        // typed code always differs and keeps six digits.
        val (result, verified) = signIn("+85261230002") { "%06d".format((it.toInt() + 1) % 1_000_000) }
        assertFalse(result is LoginSuccess)
        assertFalse(verified)
        assertNull(user.loginInfo)
    }

    /**
     * Signs in as the login screen does: user.login opens it with the round's code as authKey, and the
     * screen runs phoneAuth with it and the code the server sent (changed by [typed]).
     */
    private fun signIn(phone: String, typed: (String) -> String): Pair<FailureBase, Boolean> = onMain {
        CoroutineScope(Dispatchers.Main).launch { user.login(activity, tryAutoLoginFirst = false) }
        // The round's code only exists once the status is LoggingIn, so phoneAuth cannot be
        // started earlier.
        while (user.loginStatus !is LoginStatus.LoggingIn) delay(10)
        val sent = CompletableDeferred<Boolean>()
        val codes = Channel<String>(1)
        val verify = Channel<Boolean>(1)
        val result = async { user.phoneAuth(activity, (user.loginStatus as LoginStatus.LoggingIn).code, phone, sent, codes, verify) }
        assertTrue(sent.await())
        codes.send(typed(LocalServer.state.codes.getValue(phone)))
        val verified = verify.receive()
        // Closing codes after the single verify answer means no second code is ever offered.
        codes.close()
        result.await() to verified
    }

    /** Runs the block on the main thread's dispatcher, turning the main looper until it ends. */
    private fun <T> onMain(block: suspend CoroutineScope.() -> T): T {
        val job = CoroutineScope(Dispatchers.Main).async(block = block)
        while (!job.isCompleted) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            // Real time passes between turns too, not only the looper's clock.
            Thread.sleep(10)
        }
        // job is already complete here, so runBlocking only unwraps its value or rethrows its
        // failure.
        return runBlocking { job.await() }
    }
}
