/*
 * Signs a user in and stores a device photo holding a QR code of the general-settings link, then
 * drives the scan screen's album button. The link in the picked photo must start
 * GeneralSettingsActivity. The test builds that activity from the started intent and waits for the
 * scan screen to finish.
 */
package com.beldalix.fleamarket.common.scan

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import com.beldalix.fleamarket.DevicePhotos
import com.beldalix.fleamarket.GeneralSettingsActivity
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.StartDriver.closeAll
import com.beldalix.fleamarket.StartDriver.enterCode
import com.beldalix.fleamarket.StartDriver.follow
import com.beldalix.fleamarket.StartDriver.start
import com.beldalix.fleamarket.StartDriver.waitFor
import com.beldalix.fleamarket.login.LoginActivity
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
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
     *  an app link in a photo picked from the album is opened, and the scan closes once that screen shows. */
    @Test
    fun anAppLinkInAPickedPhotoIsOpenedAndTheScanCloses() {
        val app = RuntimeEnvironment.getApplication()
        // Granted up front so the scan screen can start its camera without asking.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        enterCode(start() as LoginActivity, "61230501")
        closeAll()
        val code = QRCodeWriter().encode("beldalix://generalSetting", BarcodeFormat.QR_CODE, 240, 240)
        val photo = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888)
        // Copies the 240 by 240 bit matrix into pixels: black where a module is set, white
        // elsewhere.
        for (x in 0 until 240) for (y in 0 until 240) photo.setPixel(x, y, if (code[x, y]) Color.BLACK else Color.WHITE)
        DevicePhotos.put("code.jpg", image = photo)
        val act = start("beldalix://scan") as QRCodeScanActivity

        act.findViewById<View>(R.id.btn_album).performClick()
        // follow returns the screen the scan started. The takeIf retries until that screen is no
        // longer the scan itself, and the photo is picked there.
        DevicePhotos.pick(waitFor(10) { follow(act).takeIf { it !== act } }.window.decorView, 1)

        val opened = waitFor { shadowOf(app).nextStartedActivity }
        assertEquals(GeneralSettingsActivity::class.java.name, opened.component?.className)
        Robolectric.buildActivity(GeneralSettingsActivity::class.java, opened).setup()
        waitFor { act.isFinishing.takeIf { it } }
    }
}
