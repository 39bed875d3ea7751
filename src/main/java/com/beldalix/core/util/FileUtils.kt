package com.beldalix.core.util

import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.security.MessageDigest

object FileUtils {
    /** Deletes the file, or the folder with all it holds. */
    @JvmStatic
    fun deleteFile(file: File) = file.deleteRecursively()

    /** The SHA-256 of the file's bytes as lower-case hex, and their count. */
    @JvmStatic
    fun sha256OfFile(file: File): Pair<String, Long> = FileInputStream(file).use { sha256OfStream(it) }

    /** Reads the stream to its end: the SHA-256 of its bytes as lower-case hex, and their count. */
    @JvmStatic
    fun sha256OfStream(input: InputStream): Pair<String, Long> {
        val digest = MessageDigest.getInstance("SHA-256")
        val buffer = ByteArray(8192)
        var size = 0L
        while (true) {
            val read = input.read(buffer)
            if (read < 0) break
            digest.update(buffer, 0, read)
            size += read
        }
        return digest.digest().joinToString("") { "%02x".format(it) } to size
    }
}
