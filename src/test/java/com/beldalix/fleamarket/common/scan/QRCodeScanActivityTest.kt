package com.beldalix.fleamarket.common.scan

import android.Manifest
import analyzer.DecodeResult
import analyzer.FrameInfo
import app.camera.FrameData
import com.beldalix.fleamarket.GeneralSettingsActivity
import com.beldalix.fleamarket.StartDriver.closeAll
import com.beldalix.fleamarket.StartDriver.enterCode
import com.beldalix.fleamarket.StartDriver.start
import com.beldalix.fleamarket.StartDriver.waitFor
import com.beldalix.fleamarket.login.LoginActivity
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.google.zxing.ResultPoint
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class QRCodeScanActivityTest {
    /** The scan link opens the camera screen (the camera starts: a crash there would land on the recovery screen);
     *  an app link the camera finds is opened, and the scan closes once that screen shows. */
    @Test
    fun anAppLinkTheCameraFindsIsOpenedAndTheScanCloses() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        enterCode(start() as LoginActivity, "61230501")
        closeAll()
        val act = start("beldalix://scan") as QRCodeScanActivity

        // As the camera controller hands over a frame in which one code was decoded.
        val code = Result("beldalix://generalSetting", null, arrayOf(ResultPoint(10f, 10f), ResultPoint(30f, 30f)), BarcodeFormat.QR_CODE)
        act.onScanResult(FrameData(FrameInfo(100, 100, 0), DecodeResult(arrayListOf(code))))

        val opened = waitFor { shadowOf(app).nextStartedActivity }
        assertEquals(GeneralSettingsActivity::class.java.name, opened.component?.className)
        Robolectric.buildActivity(GeneralSettingsActivity::class.java, opened).setup()
        waitFor { act.isFinishing.takeIf { it } }
    }
}
