/*
 * Deletes file trees bottom-up and computes the SHA-256 of a file or stream. Hashing reads to the
 * end in 1 KB chunks and returns lowercase hex together with the number of bytes read.
 */
package com.beldalix.core.util

import java.io.File
import java.io.InputStream
import java.security.DigestInputStream
import java.security.MessageDigest

object EasyFile {

    fun deleteRecursively(dst: File) {
        if (!dst.exists()) {
            return
        }
        if (dst.isDirectory) {
            // Children go first because File.delete fails on a non-empty directory. listFiles
            // gives null when the directory cannot be listed, and then this step is skipped.
            dst.listFiles()?.forEach { deleteRecursively(it) }
        }
        dst.delete()
    }

    fun getSha256(file: File): Pair<String, Long> {
        val buffer = ByteArray(1024)
        val digest = MessageDigest.getInstance("SHA-256")
        return file.inputStream().use { fis ->
            DigestInputStream(fis, digest).use { dis ->
                var len = 0L
                while (true) {
                    val count = dis.read(buffer)
                    if (count == -1) {
                        break
                    }
                    len += count
                }
                val sha256Sum = digest.digest()
                // Each byte becomes two hex digits, so the string is always 64 characters; for
                // example, byte 0x0a gives 0a.
                sha256Sum.joinToString("") { "%02x".format(it) } to len
            }
        }
    }

    fun getSha256(inputStream: InputStream): Pair<String, Long> {
        val buffer = ByteArray(1024)
        val digest = MessageDigest.getInstance("SHA-256")
        // The caller's stream is closed once hashing ends.
        return inputStream.use { fis ->
            DigestInputStream(fis, digest).use { dis ->
                var len = 0L
                while (true) {
                    val count = dis.read(buffer)
                    if (count == -1) {
                        break
                    }
                    len += count
                }
                val sha256Sum = digest.digest()
                sha256Sum.joinToString("") { "%02x".format(it) } to len
            }
        }
    }
}
