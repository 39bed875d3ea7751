/*
 * Encodes a string as a QR code bitmap and shows it in this image view.
 */
package com.beldalix.boost.widget

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.util.Log
import androidx.appcompat.widget.AppCompatImageView
import com.google.zxing.qrcode.QRCodeWriter

open class QRView @JvmOverloads constructor(val ctx: Context, attrs: AttributeSet? = null) : AppCompatImageView(ctx, attrs, 0) {

    fun setContent(content: String) {
        val qrcode = try {
            val w = QRCodeWriter()
            // Requests a 500 by 500 matrix with a margin of 1, and the bitmap takes the size of
            // whatever matrix is returned.
            val bitMatrix = w.encode(content, com.google.zxing.BarcodeFormat.QR_CODE, 500, 500, mapOf(com.google.zxing.EncodeHintType.MARGIN to 1))
            val width = bitMatrix.width
            val height = bitMatrix.height
            // Each matrix cell becomes one black or white pixel, and RGB_565 is enough because
            // only those two colours are written.
            val bmp: Bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
            for (x in 0 until width) {
                for (y in 0 until height) {
                    bmp.setPixel(x, y, if (bitMatrix.get(x, y)) android.graphics.Color.BLACK else android.graphics.Color.WHITE)
                }
            }
            bmp
        } catch (e: com.google.zxing.WriterException) {
            Log.e("QRCode", "Error generating QR code", e)
            null
        }
        // On an encoding failure the error is logged, and the null bitmap clears the image.
        setImageBitmap(qrcode)
    }

}
