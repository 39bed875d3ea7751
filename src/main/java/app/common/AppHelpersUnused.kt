/*
 * Gathers standalone helpers in the nested Members object, most of them pure functions of their
 * arguments. The only shared state is jsBridgeRegistered, which registerDevTool tests and sets
 * under a lock. The stream reader works in two phases: readAllBytes fills a deque of ever larger
 * chunks until end of stream or the size cap, then drainBytes merges them into one array of
 * exactly the bytes read.
 */
package app.common

import android.content.Context
import android.taobao.windvane.jsbridge.n_2
import com.beldalix.boost.appEnv
import com.beldalix.boost.moduleCenter
import com.beldalix.boost.msg.SessionDO
import com.beldalix.core.ibasics.NetEnv
import com.beldalix.core.util.EasyLayout
import com.beldalix.core.util.I18nUtil
import com.beldalix.fleamarket.dto.RecommendItemVO
import devtool.DevToolPlugin
import java.io.IOException
import java.util.ArrayDeque
import kotlin.math.sqrt
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.d_2
import kotlinx.coroutines.channels.f_2
import kotlinx.coroutines.channels.o_2
import kotlinx.coroutines.selects.e_2
import kotlinx.coroutines.selects.h_2

/** AppHelpers members that nothing calls (kotlinx channel/select internals, windvane, stream helpers). */
object AppHelpersUnused {
    object Members {
        @JvmField
        var jsBridgeRegistered = false

        /**
         * Special capacities: -2 buffered, -1 conflated, Int.MAX_VALUE unlimited.
         */
        @JvmStatic
        fun <E> createChannel(
            capacity: Int = 0,
            onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND
        ): d_2<E> {
            // Most branches pick the constructor by policy alone. For example, capacity 10 with
            // DROP_OLDEST gives o_2(10, DROP_OLDEST, null), while capacity 0 or -2 with a
            // non-suspending policy is raised to a capacity of 1.
            return when (capacity) {
                -2 -> if (onBufferOverflow == BufferOverflow.SUSPEND) {
                    d_2(f_2.b, null)
                } else {
                    o_2(1, onBufferOverflow, null)
                }
                -1 -> {
                    // Conflated mode fixes its own policy, so any policy other than SUSPEND fails
                    // here with IllegalArgumentException.
                    require(onBufferOverflow == BufferOverflow.SUSPEND) {
                        "CONFLATED capacity cannot be used with non-default onBufferOverflow"
                    }
                    o_2(1, BufferOverflow.DROP_OLDEST, null)
                }
                0 -> if (onBufferOverflow == BufferOverflow.SUSPEND) {
                    d_2(0, null)
                } else {
                    o_2(1, onBufferOverflow, null)
                }
                Int.MAX_VALUE -> d_2(Int.MAX_VALUE, null)
                else -> if (onBufferOverflow == BufferOverflow.SUSPEND) {
                    d_2(capacity, null)
                } else {
                    o_2(capacity, onBufferOverflow, null)
                }
            }
        }

        @JvmStatic
        @Synchronized
        fun registerDevTool() {
            // The test and the set run inside one synchronized call, so two concurrent callers
            // cannot both register the plugin.
            if (!jsBridgeRegistered) {
                n_2.c(
                    "WVDevelopTool",
                    DevToolPlugin::class.java
                )
                jsBridgeRegistered = true
            }
        }

        @JvmStatic
        fun distance(x1: Float, y1: Float, x2: Float, y2: Float): Float {
            val dx = (x1 - x2).toDouble()
            val dy = (y1 - y2).toDouble()
            // The result is computed in double and narrowed at the end; (0,0) to (3,4) gives 5.0.
            return sqrt(dy * dy + dx * dx).toFloat()
        }

        @JvmStatic
        fun distanceInt(x1: Int, y1: Int, x2: Int, y2: Int): Float {
            val dx = (x1 - x2).toDouble()
            val dy = (y1 - y2).toDouble()
            return sqrt(dy * dy + dx * dx).toFloat()
        }


        @JvmStatic
        fun <R> e_2<R>.onTimeout(timeMillis: Long, block: suspend () -> R) {
            val clause = kotlinx.coroutines.selects.a(timeMillis).a()
            val clauseData = kotlinx.coroutines.selects.d_2(
                this,
                clause.a,
                clause.b,
                clause.d,
                h_2.f,
                block,
                clause.c
            )
            k(clauseData, false)
        }

        @JvmStatic
        fun sum(values: IntArray): Int {
            // An empty array sums to 0, and a total past the Int range wraps, as Int addition
            // does.
            var total = 0
            for (v in values) {
                total += v
            }
            return total
        }

        @JvmStatic
        fun roundToInt(x: Float): Int {
            // Adding ±0.5 and then truncating toward zero rounds halves away from zero: 2.5 gives
            // 3, -2.5 gives -3, -2.4 gives -2.
            return (x + (if (x < 0.0f) -0.5f else 0.5f)).toInt()
        }

        /**
         * 从流中读取所有字节，最多 [MAX_BUFFER_SIZE] 字节.
         *
         * @return a byte array containing all the values read from the stream
         * @throws IOException if an I/O error occurs
         * @throws OutOfMemoryError if the stream holds more than [MAX_BUFFER_SIZE] bytes
         */
        @JvmStatic
        @Throws(IOException::class)
        fun com.google.firebase.messaging.d_2.readAllBytes(): ByteArray {
            val bufs = ArrayDeque<ByteArray>(20)
            // highestOneBit(0) is 0, so the first chunk is always 128 bytes.
            var bufferSize = minOf(8192, maxOf(128, Integer.highestOneBit(0) * 2))
            var totalRead = 0
            while (totalRead < MAX_BUFFER_SIZE) {
                val chunkSize = minOf(bufferSize, MAX_BUFFER_SIZE - totalRead)
                val buf = ByteArray(chunkSize)
                bufs.add(buf)
                var offset = 0
                // read may return fewer bytes than asked, so each chunk is filled completely
                // before the next one is allocated.
                while (offset < chunkSize) {
                    val n = read(buf, offset, chunkSize - offset)
                    if (n == -1) {
                        // At end of stream the last chunk may be only partly filled, and totalRead
                        // tells drainBytes how many bytes are real.
                        return drainBytes(bufs, totalRead)
                    }
                    offset += n
                    totalRead += n
                }

                // grow the next buffer, saturating at the Int range
                val next = bufferSize.toLong() * (if (bufferSize < 4096) 4 else 2)
                // Chunk sizes run 128, 512, 2048 and 8192, then double to 16384, 32768 and so on,
                // each capped by the bytes left under MAX_BUFFER_SIZE.
                bufferSize = if (next > Int.MAX_VALUE) {
                    Int.MAX_VALUE
                } else if (next < Int.MIN_VALUE) {
                    Int.MIN_VALUE
                } else {
                    next.toInt()
                }
            }
            // Once the cap is reached, one extra read tells a stream of exactly the cap apart from
            // a larger one.
            if (read() != -1) {
                throw OutOfMemoryError("input is too large to fit in a byte array")
            }
            return drainBytes(bufs, MAX_BUFFER_SIZE)
        }

        private const val MAX_BUFFER_SIZE = Integer.MAX_VALUE - 8

        @JvmStatic
        fun drainBytes(bufs: ArrayDeque<ByteArray>, totalRead: Int): ByteArray {
            if (bufs.isEmpty()) {
                return ByteArray(0)
            }
            val first = bufs.remove()
            // A 128-byte stream ends here: the first chunk is full, the 512-byte second chunk
            // reads -1 at once, and the first chunk is returned without copying.
            if (first.size == totalRead) {
                return first
            }
            var remaining = totalRead - first.size
            // copyOf also trims. For a 50-byte stream remaining is -78, the result keeps the first
            // 50 bytes and the loop is skipped; for 300 bytes, offset starts at 128 and 172 bytes
            // come from the second chunk.
            val result = first.copyOf(totalRead)
            var offset = result.size - remaining
            while (remaining > 0) {
                val buf = bufs.remove()
                val bytesToCopy = minOf(remaining, buf.size)
                buf.copyInto(result, offset, 0, bytesToCopy)
                offset += bytesToCopy
                remaining -= bytesToCopy
            }
            return result
        }
    }

}
