/*
 * Bundles helpers whose behaviour depends on an integer kind with static helpers in the companion.
 * The kind is set by either constructor and can be changed afterwards, and it decides what
 * toString returns and how isAndroidQOrLater answers. lookupRule binary-searches a sorted,
 * newline-terminated byte table for the rule matching a run of labels joined by dots. pathOf turns
 * strings or files into okio paths.
 */
package com.beldalix.fleamarket.post

import android.os.Build
import io.grpc.internal.ReadableBuffer
import java.io.File
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import okio.Path
import okio.Path.Companion.toPath
import platform.PlatformFlags

class ApiSettings(var kind: Int) {

    // Kinds other than 1 and 6..13 fall back to 0.
    constructor(n: Int, package_name: Int) : this(if (n != 1 && n !in 6..13) 0 else n)

    fun j(source: ReadableBuffer, length: Int, state: Void?, tempo: Int): Int {
        source.skipBytes(length)
        return 0
    }

    /**
     * Only kind 2 has custom text; every other kind falls through to the default object string.
     */
    override fun toString(): String = when (kind) {
        0 -> super.toString()
        1 -> super.toString()
        2 -> "service config is unused"
        else -> super.toString()
    }

    fun b(): Int = 443

    // Kind 10 reads a platform flag; the others check for a Dalvik VM on API 29 or later.
    fun isAndroidQOrLater(): Boolean = when (kind) {
        10 -> PlatformFlags.isSupported
        else -> "Dalvik" == System.getProperty("java.vm.name") && Build.VERSION.SDK_INT >= 29
    }

    companion object {

        // Binary search over newline-separated rules for the labels starting at labelIndex.
        @JvmStatic
        fun lookupRule(rules: ByteArray, labels: Array<ByteArray>, labelIndex: Int): String? {
            var low = 0
            var high = rules.size
            while (low < high) {
                var mid = (low + high) / 2
                // Search back to the beginning of the line.
                while (mid > -1 && rules[mid] != '\n'.code.toByte()) mid--
                val start = mid + 1
                // The end scan starts one byte into the line, so each rule must hold at least one
                // byte and the table must end with a newline.
                var end = 1
                while (rules[start + end] != '\n'.code.toByte()) end++
                val lineEnd = start + end
                val ruleSize = lineEnd - start

                var currentLabel = labelIndex
                var expectDot = false
                var labelByteIndex = 0
                var ruleByteIndex = 0
                var compare = 0
                // Compares the dot-joined labels with the rule as unsigned bytes; when a label
                // runs out, expectDot inserts a '.', and labelByteIndex restarts at -1 so its
                // increment lands on 0 for the next label.
                while (true) {
                    val labelByte: Int
                    if (expectDot) {
                        labelByte = '.'.code
                        expectDot = false
                    } else {
                        labelByte = labels[currentLabel][labelByteIndex].toInt() and 0xff
                    }
                    compare = labelByte - (rules[start + ruleByteIndex].toInt() and 0xff)
                    if (compare != 0) break
                    ruleByteIndex++
                    labelByteIndex++
                    if (ruleByteIndex == ruleSize) break
                    if (labels[currentLabel].size != labelByteIndex) continue
                    if (currentLabel == labels.size - 1) break
                    currentLabel++
                    labelByteIndex = -1
                    expectDot = true
                }

                if (compare >= 0) {
                    if (compare > 0) {
                        low = lineEnd + 1
                        continue
                    }
                    // After a prefix match, equal remaining byte counts return the rule, a longer
                    // key moves the search to later lines and a shorter one to earlier lines; the
                    // label count leaves out the dots. Example: rules "com\norg\n", labels [org],
                    // labelIndex 0: mid 4 snaps to start 4, all 3 bytes match, both counts are 0,
                    // so "org" is returned.
                    val ruleBytesLeft = ruleSize - ruleByteIndex
                    var labelBytesLeft = labels[currentLabel].size - labelByteIndex
                    currentLabel++
                    while (currentLabel < labels.size) {
                        labelBytesLeft += labels[currentLabel].size
                        currentLabel++
                    }
                    if (labelBytesLeft >= ruleBytesLeft) {
                        if (labelBytesLeft <= ruleBytesLeft) {
                            val charset: Charset = StandardCharsets.UTF_8
                            return String(rules, start, ruleSize, charset)
                        }
                        low = lineEnd + 1
                        continue
                    }
                }
                high = mid
            }
            return null
        }

        @JvmStatic
        fun pathOf(path: String, normalize: Boolean): Path = path.toPath(normalize)

        @JvmStatic
        fun pathOf(file: File): Path = pathOf(file.toString(), false)

    }
}
