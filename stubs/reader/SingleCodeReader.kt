// Stand-in for the QR scan library's code readers (reader.*; the library isn't in the tree): decoding
// hands on to zxing. A reader throws zxing's NotFoundException when the image holds no code.
package reader

import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.Result
import com.google.zxing.qrcode.QRCodeReader

interface CodeReader {
    fun read(image: BinaryBitmap): List<Result>
}

class SingleCodeReader : CodeReader {
    override fun read(image: BinaryBitmap): List<Result> =
        listOf(QRCodeReader().decode(image, mapOf(DecodeHintType.TRY_HARDER to true)))
}
