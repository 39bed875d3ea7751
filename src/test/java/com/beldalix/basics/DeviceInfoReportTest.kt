/*
 * Robolectric test that starts the app through StartDriver and waits until the local server holds
 * a device report keyed by this install's utdid. It then checks that the report's brand, model,
 * SDK level, time zone and screen width match what the test environment itself reports. It also
 * checks that the start is flagged as the first open of a fresh install.
 */
package com.beldalix.basics

import android.content.res.Resources
import android.os.Build
import com.beldalix.boost.appEnv
import com.beldalix.fleamarket.StartDriver.start
import com.beldalix.fleamarket.StartDriver.waitFor
import java.util.TimeZone
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DeviceInfoReportTest {
    /** Once the network is up after a start, the server holds this device's report: its make, system and screen. */
    @Test
    fun aStartReportsTheDeviceToTheServer() {
        start()
        val report = waitFor { LocalServer.state.deviceInfos[RuntimeEnvironment.getApplication().appEnv().utdid] }
        assertEquals(Build.MANUFACTURER, report.getString("deviceBrand"))
        assertEquals(Build.MODEL, report.getString("deviceModel"))
        assertEquals(Build.VERSION.SDK_INT.toString(), report.getString("osVersion"))
        assertEquals(TimeZone.getDefault().id, report.getString("timezone"))
        assertEquals(Resources.getSystem().displayMetrics.widthPixels, report.getIntValue("screenWidth"))
        assertEquals(true, report.getBoolean("firstOpenOfFreshInstall"))
    }
}
