/*
 * Provides helpers for okio and OkHttp plus a shared timer executor. optionsOf sorts the byte
 * strings, records each one's index in the caller's order, rejects empty and duplicate options,
 * and prunes extensions listed after their prefix. It then has writeTrie build the okio Options
 * trie recursively in a Buffer, which is read back as ints. headersOf trims the alternating name
 * and value strings and checks each pair with checkHeaderName and checkHeaderValue before building
 * Headers. As a SharedResourceHolder resource, create makes a one-thread daemon scheduled executor
 * and close shuts it down.
 */
package com.beldalix.fleamarket.post

import io.grpc.internal.GrpcUtil
import io.grpc.internal.ReadableBuffer
import io.grpc.internal.SharedResourceHolder
import okhttp3.Protocol
import okhttp3.Headers
import okio.ByteString
import okio.Buffer
import okio.Options
import util.StringUtil
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import kotlin.math.min

/**
 * Helpers for header checks, protocol name lists and byte string option tries, plus a timer
 * executor resource and an unsigned byte read.
 */
class HttpUtil : SharedResourceHolder.Resource<ScheduledExecutorService> {
    companion object {
        /**
         * Keeps every protocol except HTTP/1.0, in the given order, as its string name.
         */
        fun protocolsToStrings(protocols: List<Protocol>): ArrayList<String> {
            return protocols
                .filter { it != Protocol.HTTP_1_0 }
                .map(Protocol::toString) as ArrayList<String>
        }


        /**
         * Appends to buffer one trie node for sorted byteStrings[from, to), matching from
         * byteIndex onward; offset is the int position in the final trie at which buffer starts.
         * Children go into a separate buffer appended after the node, so each child's absolute
         * offset is known before it is written. values[i] is the caller-order index of
         * byteStrings[i].
         */
        private fun writeTrie(
            offset: Long,
            buffer: Buffer,
            byteIndex: Int,
            byteStrings: List<ByteString>,
            from: Int,
            to: Int,
            values: ArrayList<Int>
        ) {
            // The range must be non-empty, and every option in it must be at least byteIndex bytes
            // long.
            require(from < to)

            for (i in from..<to) {
                require(byteStrings[i].size >= byteIndex)
            }

            var from = from
            var firstOption = byteStrings[from]
            val lastOption = byteStrings[to - 1]

            var prefixIndex = -1
            // If the first option ends exactly here, it is a prefix of the rest: its value becomes
            // the node's prefixIndex, matched when input ends here, and it leaves the range. For
            // example, with "a","ab","ac" at byteIndex 1, prefixIndex is the index of "a" and the
            // node branches on 'b' and 'c'. Otherwise -1 means no prefix match.
            if (byteIndex == firstOption.size) {
                prefixIndex = values[from]
                from++
                firstOption = byteStrings[from]
            }

            // Because the list is sorted, differing first and last bytes mean a select node is
            // needed; equal ones mean all options share this byte, so a scan node is written.
            if (firstOption[byteIndex] != lastOption[byteIndex]) {
                var selectChoiceCount = 1
                var i = from + 1
                while (i < to) {
                    // Equal bytes are adjacent in sorted order, so counting changes gives the
                    // distinct choices; "ab","ac","bd" at index 0 gives 2.
                    if (byteStrings[i - 1][byteIndex] != byteStrings[i][byteIndex])
                        selectChoiceCount++
                    i += 1
                }


                // Offset, in ints, at which the child nodes of this node begin.
                val childNodesOffset = buffer.size / 4 + offset + 2 + selectChoiceCount * 2
                // Layout: choice count, prefix index, the choice bytes, then one entry per choice
                // (a value, or a negated offset to the child node).
                buffer.writeInt(selectChoiceCount)
                buffer.writeInt(prefixIndex)

                //构建分支
                i = from
                while (i < to) {
                    val selectByte = byteStrings[i][byteIndex]
                    // Each distinct byte is written once, masked to 0..255 so that bytes of 0x80
                    // and above do not become negative ints.
                    if (i == from || selectByte != byteStrings[i - 1][byteIndex]) {
                        buffer.writeInt(selectByte.toInt() and 0xFF)
                    }
                    i += 1
                }

                val childNodes: Buffer = Buffer()
                i = from

                while (i < to) {
                    val selectByte = byteStrings[i][byteIndex]

                    var rangeEnd = to
                    var j = i + 1
                    // Finds where the run of options sharing selectByte ends.
                    while (j < to) {
                        if (selectByte != byteStrings[j][byteIndex]) {
                            rangeEnd = j
                            break
                        }
                        j += 1
                    }
                    // A run of one option that ends right after this byte is a leaf, so its value
                    // is written directly. Otherwise the entry is the child's absolute offset,
                    // negated so it cannot be mistaken for a value of 0 or more. With
                    // childNodesOffset 10 and 3 ints already in childNodes, the entry is -13.
                    if (i + 1 == rangeEnd && byteIndex + 1 == byteStrings[i].size) {
                        buffer.writeInt(values[i])
                    } else {
                        //写入偏移量
                        buffer.writeInt((childNodes.size / 4 + childNodesOffset).toInt() * -1)
                        writeTrie(
                            childNodesOffset,
                            childNodes,
                            byteIndex + 1,
                            byteStrings,
                            i,
                            rangeEnd,
                            values
                        )
                    }
                    i = rangeEnd
                }

                // Children follow all of this node's entries, which is the position
                // childNodesOffset assumed.
                buffer.writeAll(childNodes)

            } else {
                // All options share the byte at byteIndex: write their common run once.
                val scanMax = min(firstOption.size, lastOption.size)
                var scanOffset = 0
                // Counts the bytes shared from byteIndex on; sorting means every option between
                // first and last shares them too. "abcx","abcy" at 0 gives 3.
                while (byteIndex + scanOffset < scanMax && firstOption[byteIndex + scanOffset] == lastOption[byteIndex + scanOffset]) {
                    scanOffset += 1
                }

                // Offset, in ints, at which the child node of this node begins.
                val childNodesOffset = buffer.size / 4 + offset + 2 + scanOffset + 1

                // The negated length marks a scan node, where a select node starts with a positive
                // choice count.
                buffer.writeInt(scanOffset * -1)
                buffer.writeInt(prefixIndex)

                var i: Int = byteIndex
                val scanStop = byteIndex + scanOffset
                while (i < scanStop) {
                    buffer.writeInt(firstOption[i].toInt() and 0xFF)
                    i += 1
                }

                // If the child is a branch node,need follow-up recursion (writing it to its own child node).
                //If it is a leaf node, just write the int value of the row(int position in values array).
                if (from + 1 == to) {
                    // A lone option must end exactly after the scanned bytes.
                    if (scanStop != byteStrings[from].size) {
                        throw IllegalStateException("Check failed.")
                    }
                    buffer.writeInt(values[from])
                } else {
                    val childNodes: Buffer = Buffer()
                    // childNodes is still empty, so this entry is just -childNodesOffset. The
                    // recursion resumes at scanStop, where options differ or one ends and becomes
                    // the prefix.
                    buffer.writeInt((childNodes.size / 4 + childNodesOffset).toInt() * -1)
                    writeTrie(childNodesOffset, childNodes, scanStop, byteStrings, from, to, values)

                    buffer.writeAll(childNodes)
                }
            }
        }

        /**
         * Returns options for [byteStrings]: a copy of them and a trie that matches any of them.
         */
        fun optionsOf(vararg byteStrings: ByteString): Options {
            // A select node with zero choices and prefixIndex -1.
            if (byteStrings.isEmpty()) {
                // No options: an empty trie.
                return Options(arrayOf(), intArrayOf(0, -1))
            }
            // Sort the specified byte strings.
            val sortedList = byteStrings.toMutableList()
            // ByteString compares bytes as unsigned values, the order writeTrie relies on.
            sortedList.sort()

            // Map each sorted position to the option's index in the caller's order.
            val valueToIndex: ArrayList<Int> = ArrayList(sortedList.size)
            repeat(sortedList.size) { valueToIndex.add(-1) }

            var i = 0
            for (element in byteStrings) {
                // binarySearch finds each original's sorted slot, so valueToIndex[k] is the
                // caller-order index of sortedList[k].
                valueToIndex[sortedList.binarySearch(element)] = i
                i++
            }
            // Strip child nodes for any given node after visiting a leaf of that node.
            //去除无用分支如，
            //{a,b,ab}
            if (sortedList[0].size <= 0) {
                throw IllegalArgumentException("the empty byte string is not a supported option")
            }

            i = 0
            // For each kept option, the sorted entries right after it that start with it are its
            // extensions. An extension listed later by the caller is removed, so the trie never
            // contains it; one listed earlier stays. For {"a","ab"} "ab" is dropped, while for
            // {"ab","a"} both remain.
            while (i < sortedList.size) {
                val prefix = sortedList[i]

                var endOfChildRemovalRange = i + 1
                while (endOfChildRemovalRange < sortedList.size) {
                    val prefixedOption = sortedList[endOfChildRemovalRange]
                    if (!prefixedOption.startsWith(prefix)) break
                    // Starting with the prefix and having the same size means the two are equal.
                    if (prefixedOption.size == prefix.size) {
                        throw IllegalArgumentException("duplicate option: $prefixedOption")
                    }
                    if (valueToIndex[endOfChildRemovalRange] > valueToIndex[i]) {
                        sortedList.removeAt(endOfChildRemovalRange)
                        valueToIndex.removeAt(endOfChildRemovalRange)
                    } else {
                        endOfChildRemovalRange++
                    }
                }
                i += 1
            }

            val trieBytes = Buffer()
            writeTrie(0, trieBytes, 0, sortedList, 0, sortedList.size, valueToIndex)

            // Buffer writes and reads ints big-endian, so the ints come back exactly as writeTrie
            // wrote them.
            val trieInts = IntArray((trieBytes.size / 4).toInt()) { trieBytes.readInt() }
            // Trie values are caller-order indexes, so they index into this copy of the caller's
            // array.
            return Options(byteStrings.copyOf(), trieInts)
        }

        /**
         * Allows tab and the printable ASCII range 0x20 to 0x7E; the first other char throws with
         * its hex code and index. The value is appended to the message unless
         * StringUtil.isSensitiveHeader(name) returns true.
         */
        fun checkHeaderValue(value: String, name: String) {
            value.forEachIndexed { index, char ->
                if (char == '\t' || (' ' <= char && char < 127.toChar()))
                    return@forEachIndexed
                throw IllegalArgumentException(
                    "${
                        StringUtil.format("Unexpected char %#04x at %d in %s value", char.code, index, name)
                    }${if (StringUtil.isSensitiveHeader(name)) "" else ": $value"}"
                )
            }
        }

        /**
         * Names must be non-empty and use only 0x21 to 0x7E, so space and tab are rejected.
         */
        fun checkHeaderName(name: String) {
            if (name.isEmpty()) throw IllegalArgumentException("name is empty")
            name.forEachIndexed { index, char ->
                if (char >= '!' && char < 127.toChar()) return@forEachIndexed

                throw IllegalArgumentException(
                    StringUtil.format("Unexpected char %#04x at %d in header name: %s", char.code, index, name)
                )
            }
        }


        /**
         * Writes each name as one length byte followed by its UTF-8 bytes, so "h2" becomes 0x02
         * 'h' '2'.
         */
        fun encodeProtocols(protocols: List<Protocol>): ByteArray {
            return protocolsToStrings(protocols).let {
                val buffer = Buffer()
                it.forEach {
                    buffer.writeByte(it.length)
                    buffer.writeUtf8(it)
                }
                buffer.readByteArray(buffer.size)
            }
        }

        fun headersOf(vararg namesAndValues: String): Headers {
            require(namesAndValues.size % 2 == 0) { "Expected alternating header names and values" }
            // Make a defensive copy and clean it up.
            val namesAndValues = namesAndValues.clone() as Array<String>
            for (i in namesAndValues.indices) {
                val nameOrValue: String? = namesAndValues[i]
                // Java callers can still pass null elements despite the non-null type.
                require(nameOrValue != null) { "Headers cannot be null" }
                namesAndValues[i] = nameOrValue.trim()
            }
            // Check for malformed headers.
            for (i in namesAndValues.indices step 2) {
                val name = namesAndValues[i]
                val value = namesAndValues[i + 1]
                checkHeaderName(name)
                checkHeaderValue(value, name)
            }
            return Headers(namesAndValues)
        }
    }

    override fun create(): ScheduledExecutorService {
        val executorService =
            Executors.newScheduledThreadPool(1, GrpcUtil.getThreadFactory("grpc-timer-%d", true))
        try {
            val method =
                executorService.javaClass.getMethod(
                    "setRemoveOnCancelPolicy",
                    Boolean::class.javaPrimitiveType
                )
            // With this set to true, cancelled tasks leave the queue at once instead of waiting
            // for their delay.
            method(executorService, true)
        } catch (e: NoSuchMethodException) {
            // The method is missing: keep the executor's default policy.
        } catch (rex: RuntimeException) {
            // Runtime exceptions pass through unchanged, while checked reflection exceptions are
            // wrapped.
            throw rex
        } catch (ex: Exception) {
            throw RuntimeException(ex)
        }
        // The wrapper exposes only the scheduling methods, so callers cannot reach the pool to
        // reconfigure it.
        return Executors.unconfigurableScheduledExecutorService(executorService)
    }

    /**
     * The executor must be one from create(); any other type fails the cast.
     */
    override fun close(executor: ScheduledExecutorService) {
        // shutdown stops new tasks from being accepted but does not wait for running ones.
        executor.shutdown()
    }

    /**
     * Reads one byte from reader and returns it as an int from 0 to 255.
     */
    fun j(
        reader: ReadableBuffer,
        count: Int,
        destination: Any?,
        position: Int
    ): Int {
        return reader.readUnsignedByte()
    }
}
