package app.camera

import androidx.camera.core.ImageProxy
import java.nio.Buffer

/** Camera frame conversion for the scan analyzer. */
object YuvConverter {

    // ==================== YUV 转换（Camera Interop）====================

    /**
     * 将 3 plane 的 YUV 帧 `ImageProxy` 转换为 NV21 格式。
     *
     * 处理规则：
     * - **Plane 0 (Y)**：按行紧凑拷贝，跳过行内 padding
     * - **Plane 1/2 (Cb/Cr)**：逐行读取后按像素步长取样
     * - 产物 NV21：先 Y plane 后 VU 交错
     *
     * @param image YUV 帧
     * @param nv21  输出 buffer，必须 ≥ `image.width * image.height * 1.5`
     */
    @JvmStatic
    fun convertYuvToNv21(image: ImageProxy, nv21: ByteArray) {
        val planes = image.planes
        val yPlane = planes[0]
        val uPlane = planes[1]   // U = Cb
        val vPlane = planes[2]   // V = Cr

        val yBuffer = yPlane.buffer
        val uBuffer = uPlane.buffer
        val vBuffer = vPlane.buffer

        (yBuffer as Buffer).rewind()
        (uBuffer as Buffer).rewind()
        (vBuffer as Buffer).rewind()

        // Read after rewind, this is the full readable size; it caps the position jump, because a
        // position past the limit throws IllegalArgumentException.
        val ySize = yBuffer.remaining()
        // pos is shared, so chroma bytes start right after width*height Y bytes. For 640x480:
        // 307200 Y bytes plus 240 rows of 320 VU pairs (153600 bytes) gives 460800 bytes, which is
        // 640*480*1.5.
        var pos = 0

        // 1) 拷贝 Y plane（逐行，跳过 padding）
        val width = image.width
        val height = image.height
        for (row in 0 until height) {
            yBuffer.get(nv21, pos, width)
            pos += width
            // 跳到下一行起始（rowStride 可能大于 width，有 padding 跳过）
            val currentPos = yBuffer.position() - width
            (yBuffer as Buffer).position((currentPos + yPlane.rowStride).coerceAtMost(ySize))
        }

        // 2) VU 交错拷贝（NV21: Y → VU）
        val chromaHeight = height / 2
        val chromaWidth = width / 2
        val vRowStride = vPlane.rowStride
        val uRowStride = uPlane.rowStride
        val vPixelStride = vPlane.pixelStride
        val uPixelStride = uPlane.pixelStride

        // Each row is read in full so the buffer advances by one stride per row.
        val vRow = ByteArray(vRowStride)
        val uRow = ByteArray(uRowStride)

        for (row in 0 until chromaHeight) {
            // The last row can be shorter than the stride; clamping avoids
            // BufferUnderflowException.
            vBuffer.get(vRow, 0, minOf(vRow.size, vBuffer.remaining()))
            uBuffer.get(uRow, 0, minOf(uRow.size, uBuffer.remaining()))

            var vIdx = 0
            var uIdx = 0
            for (col in 0 until chromaWidth) {
                // NV21 interleaves chroma as V then U; swapping the order gives the other byte
                // layout.
                nv21[pos++] = vRow[vIdx]   // V 先
                nv21[pos++] = uRow[uIdx]   // U 后
                vIdx += vPixelStride
                uIdx += uPixelStride
            }
        }
    }
}
