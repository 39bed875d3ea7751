// Stand-in for the QR scan library's frame analyzers (analyzer.*; the library isn't in the tree): a
// camera frame (NV21) is cut to the scan area and decoded with zxing by the analyzer's reader.
package analyzer

import com.google.zxing.BinaryBitmap
import com.google.zxing.ReaderException
import com.google.zxing.Result
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.multi.qrcode.QRCodeMultiReader
import decodeconfig.DecodeConfig
import decodeconfig.DecodeMode
import reader.CodeReader
import reader.SingleCodeReader
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean

/** A camera frame's size as the camera gave it, and its rotation in degrees. */
class FrameInfo(val width: Int, val height: Int, val rotation: Int)

/** The codes found in one frame. */
class DecodeResult(val result: ArrayList<Result?>)

open class FrameAnalyzer {
    var config: DecodeConfig? = null
    var decodeMode: DecodeMode = DecodeMode.DEFAULT
    var analyzeEnabled: Boolean = true
    var areaRatio: Float = 1f
    var reader: CodeReader = SingleCodeReader()

    /** The frame buffer the camera side fills: allocated once, taken from and given back to the pool. */
    @JvmField val bufferAllocated = AtomicBoolean(false)
    @JvmField val bufferPool = ConcurrentLinkedQueue<ByteArray>()

    /** Decodes the centred scan area (areaRatio of each side) of an NV21 frame; null when it holds no code. */
    fun detect(width: Int, height: Int, nv21: ByteArray): DecodeResult? {
        if (!analyzeEnabled) return null
        val w = (width * areaRatio).toInt().coerceIn(1, width)
        val h = (height * areaRatio).toInt().coerceIn(1, height)
        val source = PlanarYUVLuminanceSource(nv21, width, height, (width - w) / 2, (height - h) / 2, w, h, false)
        return try {
            DecodeResult(ArrayList(reader.read(BinaryBitmap(HybridBinarizer(source)))))
        } catch (e: ReaderException) {
            null
        }
    }
}

class QRCodeAnalyzer : FrameAnalyzer()

class MultiCodeReader : CodeReader {
    override fun read(image: BinaryBitmap): List<Result> = QRCodeMultiReader().decodeMultiple(image).toList()
}
