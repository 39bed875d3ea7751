package com.beldalix.boost.compatibility

import android.content.ComponentName
import android.content.Intent
import app.bridge.getNamedCache
import checkout.CheckoutSdk
import com.beldalix.basics.DeviceInfo
import com.beldalix.boost.BeldaLix
import com.beldalix.boost.compatibility.cases.AMSPayment
import com.beldalix.boost.compatibility.cases.QuickJS
import com.beldalix.boost.appEnv
import com.beldalix.boost.moduleCenter
import com.beldalix.fleamarket.StartDriver.idle
import com.beldalix.fleamarket.StartDriver.start
import com.beldalix.fleamarket.StartDriver.waitFor
import com.ut.mini.UTAnalytics
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A device on which the app was opened before (DeviceInfo's first-open mark is kept; on a fresh install's first
 *  open the cases wait a minute) and to which the config service sent [config] (kept in the app's files): its data is in
 *  place when the app's process starts. */
open class OpenedBefore(private val config: String) : BeldaLix() {
    override fun onCreate() {
        File(filesDir, "orange.json").writeText(config)
        runBlocking { getNamedCache("deviceInfo").save(DeviceInfo.FRESH_INSTALL_FIRST_OPEN_MARK, "1") }
        super.onCreate()
    }
}

/** A fresh install's first open (no first-open mark kept) with the config's switch on, kept in the app's files. */
class CompatTestOnFirstOpen : BeldaLix() {
    override fun onCreate() {
        File(filesDir, "orange.json").writeText("""{"common":{"enableCompatTest":"true"}}""")
        super.onCreate()
    }
}

class CompatTestOn : OpenedBefore("""{"common":{"enableCompatTest":"true"}}""")
class CompatTestOff : OpenedBefore("""{"common":{}}""")

private fun recorded() = RuntimeEnvironment.getApplication().getSharedPreferences("IGFCompat", 0).all

/** Binds CompatTestService as the system binds the app's service. The AMS case preloads inside the service, on a
 *  device another process (":compatTest"): once the case settles, what it preloaded is not the app's. */
private fun bindCompatTestService() {
    val app = RuntimeEnvironment.getApplication()
    val intent = Intent(app, CompatTestService::class.java).setPackage(app.packageName)
    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, ComponentName(app, CompatTestService::class.java),
        Robolectric.setupService(CompatTestService::class.java).onBind(intent))
    CompatManager.recordFor(app, AMSPayment::class).result.invokeOnCompletion { CheckoutSdk.preloaded.clear() }
}

/** Waits up to [tries] idle rounds for both cases' results, checks them, and waits for PaymentInit's checkout preload. */
private fun assertCasesRecordedAndCheckoutPreloaded(tries: Int) {
    val version = RuntimeEnvironment.getApplication().appEnv.appVersionName
    waitFor(tries) { recorded().takeIf { it.size == 2 } }
    assertEquals(mapOf(AMSPayment::class.qualifiedName to "$version@good", QuickJS::class.qualifiedName to "$version@bad"), recorded())
    waitFor { CheckoutSdk.preloaded["CASHIER_PAYMENT"] }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = CompatTestOn::class)
class CompatTestStartTest {
    /** With the config's switch on, a start runs each compat case in CompatTestService (bound as the system binds
     *  the app's service), records its result, and PaymentInit, seeing the AMS case good, preloads the checkout. */
    @Test
    fun withTheSwitchOnTheCasesRunInTheServiceAndPaymentPreloads() {
        bindCompatTestService()
        start()
        assertCasesRecordedAndCheckoutPreloaded(1500)
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = CompatTestOff::class)
class CompatTestOffStartTest {
    /** Without the switch no case runs, nothing is recorded and PaymentInit, with no case to wait for, decides at
     *  once: it does not preload and traces its downgrade. */
    @Test
    fun withTheSwitchOffNothingRuns() {
        val app = RuntimeEnvironment.getApplication()
        start()
        waitFor(1500) { app.moduleCenter.smartRunner.hasMark(IGFCompatTest::class).takeIf { it } }
        val downgrade = waitFor { UTAnalytics.getInstance().defaultTracker.hits.firstOrNull { it["arg1"] == "PaymentInit.preloadDowngrade" } }
        assertEquals("amsPayment init downgrade", downgrade["info"])
        repeat(200) { idle() }
        assertTrue(recorded().isEmpty() && CheckoutSdk.preloaded.isEmpty())
    }
}

/** A class of its own: each class gets a fresh JVM, and the app starts once per JVM. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CompatTestOnFirstOpen::class)
class CompatTestFirstOpenStartTest {
    /** On a fresh install's first open the cases wait a minute, then run in CompatTestService and are recorded as on
     *  any other start, and PaymentInit, waiting for the AMS case, preloads the checkout. */
    @Test
    fun onTheFirstOpenTheCasesRunAfterAMinute() {
        bindCompatTestService()
        start()
        assertTrue(recorded().isEmpty())
        assertCasesRecordedAndCheckoutPreloaded(3000)
    }
}
