// Stand-in for the QR scan library's image decoding (decoding.*; the library isn't in the tree): a
// picked image is decoded with zxing; it throws NotFoundException when the image holds no code.
package decoding

import analyzer.MultiCodeReader
import android.graphics.Bitmap
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.Result
import com.google.zxing.common.HybridBinarizer
import reader.SingleCodeReader

fun decodeBitmapCodes(multi: Boolean, bitmap: Bitmap?): List<Result?>? {
    bitmap ?: return null
    val pixels = IntArray(bitmap.width * bitmap.height)
    bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
    val image = BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))
    return (if (multi) MultiCodeReader() else SingleCodeReader()).read(image)
}
