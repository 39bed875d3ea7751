package com.beldalix.fleamarket.common.scan

import android.Manifest
import android.os.Looper
import analyzer.DecodeResult
import analyzer.FrameInfo
import app.camera.FrameData
import com.beldalix.boost.moduleCenter
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.google.zxing.ResultPoint
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class QRCodeScanActivityTest {
    @Test
    fun anAppLinkTheCameraFindsIsOpenedAndTheScanCloses() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        var opened: String? = null
        app.moduleCenter.router().registerFun("beldalix://scanTarget") { _, url, _, _ -> opened = url; null }
        val act = Robolectric.buildActivity(QRCodeScanActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The camera starts (a crash there would start the recovery screen).
        assertNull(shadowOf(app).nextStartedActivity)

        // As the camera controller hands over a frame in which one code was decoded.
        val code = Result("beldalix://scanTarget", null, arrayOf(ResultPoint(10f, 10f), ResultPoint(30f, 30f)), BarcodeFormat.QR_CODE)
        act.onScanResult(FrameData(FrameInfo(100, 100, 0), DecodeResult(arrayListOf(code))))

        // The handlers run off the main thread.
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (act.isFinishing) break
            Thread.sleep(20)
        }
        assertEquals("beldalix://scanTarget", opened)
        assertTrue(act.isFinishing)
    }
}
