/*
 * Formats a file path and its rotation angle into one log line, built only when invoked.
 */
package com.beldalix.boost.multimedia.image

class EasyBitmapRotationLog(private val filePath: String, private val rotationAngle: Int) : () -> String {
    override fun invoke(): String {
        return "path:$filePath rotationAngle:$rotationAngle"
    }

}
