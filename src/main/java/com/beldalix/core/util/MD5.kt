/*
 * Computes MD5 digests of a string's UTF-8 bytes and of a file's contents, returned as lowercase
 * hex.
 */
package com.beldalix.core.util

import java.io.File
import java.io.FileInputStream
import java.security.MessageDigest

fun String.md5(): String {
    val md = MessageDigest.getInstance("MD5")
    val digest = md.digest(toByteArray(Charsets.UTF_8))
    // %02x formats a Byte as two unsigned hex digits (-1 becomes ff), so the 16-byte digest yields
    // 32 characters.
    return digest.joinToString("") { "%02x".format(it) }
}

/** The name callers use for [md5]. */
fun String.stringMd5(): String = md5()

/**
 * The JVM name keeps this top-level function apart from the stringMd5 extension, which has the
 * same JVM signature.
 */
@JvmName("stringMd5Of")
fun stringMd5(text: String): String = text.md5()

fun File.md5(): String {
    // A missing file throws IllegalArgumentException.
    require(exists()) { "File does not exist." }

    val md = MessageDigest.getInstance("MD5")

    FileInputStream(this).use { fis ->
        val buffer = ByteArray(1024)
        var bytesRead: Int
        // Reads in 1024-byte chunks and hashes only the bytesRead bytes of each chunk.
        while (fis.read(buffer).also { bytesRead = it } != -1) {
            md.update(buffer, 0, bytesRead)
        }
    }

    val digest = md.digest()

    val hexString = digest.joinToString("") { "%02x".format(it) }

    return hexString
}
