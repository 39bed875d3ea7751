/*
 * Holds two untyped slots whose meaning depends on type. Each constructor sets type and fills
 * first and second, and each instance method casts the slots to what it expects, so a method works
 * only on an instance built for it. Type 3 holds the channel and lock from tryLock for release3.
 * Type 5 holds a BitMatrix for isInside and countTransitions; type 6 holds a b_2 copy and an S0_2
 * array for toIndex, findNearestChunk and toString. Type 8 maps modules to log levels with a
 * fallback for getLevelFor, type 10 wraps a HeadersBuilder for addHeader, and type 11 forwards
 * a(value) to a delegate.
 */
package support

import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.S0_2
import app.payment.NetworkUtils
import app.util.AppInstallChecker
import com.google.zxing.NotFoundException
import com.google.zxing.ResultPoint
import com.taobao.tao.log.LogLevel
import detector.RectangleDetector
import http.HeadersBuilder
import io.grpc.S_2
import io.grpc.s_2
import logging.LogConfig
import logging.LogPrinter
import matrix.BitMatrix
import models.DescModel
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.channels.FileChannel
import java.nio.channels.FileLock
import java.nio.channels.OverlappingFileLockException
import java.util.Formatter
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.functions.Function0

class MultiTypeHolder : S_2 {
    constructor(owner: PoolOwner, other: PoolOwner) {
        this.type = 0
        AppInstallChecker.checkArgument(0.0f <= 0.0f)
        this.first = owner
        this.second = other
    }

    @Throws(NotFoundException::class)
    constructor(matrix: BitMatrix) {
        // The @Throws declaration covers a NotFoundException raised while the RectangleDetector is
        // built from the matrix.
        this.type = 5
        this.first = matrix
        this.second = RectangleDetector(matrix)
    }

    /**
     * Decides which casts the instance methods may make; every constructor sets it, including the
     * no-argument one through this(8).
     */
    @JvmField
    var type: Int
    @JvmField
    var first: Any? = null
    @JvmField
    var second: Any? = null

    constructor(type: Int) {
        this.type = type
        // Type 8 starts with an empty concurrent map and LogLevel.E as the fallback level, and
        // type 10 wraps a mode-2 HeadersBuilder; other types leave both slots null.
        if (type == 8) {
            this.second = LogLevel.E
            this.first = ConcurrentHashMap<String, LogLevel>()
        } else if (type == 10) {
            this.second = HeadersBuilder(2)
        }
    }

    constructor(type: Int, first: Any?, second: Any?) {
        this.type = type
        this.first = first
        this.second = second
    }

    constructor(box: com.google.zxing.pdf417.decoder.b_2) {
        this.type = 6
        this.first = com.google.zxing.pdf417.decoder.b_2(box)
        // Holds one slot per value from box.h to box.i inclusive, and toIndex subtracts h, so h 10
        // and i 14 give 5 slots and row 12 maps to slot 2.
        this.second = arrayOfNulls<S0_2>(box.i - box.h + 1)
    }

    constructor(dismiss: Function0<*>, url: String) {
        this.type = 7
        this.first = url
        this.second = dismiss
    }

    constructor(desc: DescModel, delegate: S_2) {
        this.type = 11
        // The slot order is reversed from the parameters, which matches what a(value) casts.
        this.second = desc
        this.first = delegate
    }

    companion object {

        /** Takes an exclusive lock on a file in the app's files directory; null on failure. */
        @JvmStatic
        fun tryLock(context: Context): MultiTypeHolder? {
            var channel: FileChannel? = null
            var lock: FileLock? = null
            try {
                // FileChannel.lock blocks until an exclusive lock is granted, so processes that
                // use this same file wait for each other.
                val file = File(context.filesDir, "generatefid.lock")
                channel = RandomAccessFile(file, "rw").channel
                lock = channel.lock()
                return MultiTypeHolder(3, channel, lock)
            } catch (e: Throwable) {
                // Only IOException, Error and OverlappingFileLockException are logged and turned
                // into null; any other throwable is rethrown. The cleanup below frees whatever was
                // acquired and ignores further IOExceptions.
                if (e !is IOException && e !is Error && e !is OverlappingFileLockException) {
                    throw e
                }
                Log.e("CrossProcessLock", "encountered error while creating and acquiring the lock, ignoring", e)
                if (lock != null) {
                    try {
                        lock.release()
                    } catch (ignored: IOException) {
                    }
                }
                if (channel != null) {
                    try {
                        channel.close()
                    } catch (ignored: IOException) {
                    }
                }
                return null
            }
        }

        @JvmStatic
        fun addModuleFilters(map: HashMap<*, *>) {
            if (map.size > 0) {
                for (key in map.keys) {
                    // Each non-null key is stored with its value in the map held in
                    // LogConfig.holder.first; a key mapped to null makes level!! throw.
                    val module = key as String?
                    val level = map[module] as LogLevel?
                    val holder = LogConfig.holder
                    if (module == null) {
                        continue
                    }
                    LogPrinter.log("TLogController", "", "addModuleFilter: " + module + "-" + level!!.getName())
                    @Suppress("UNCHECKED_CAST")
                    (holder.first as MutableMap<String, LogLevel>)[module] = level
                }
            }
        }

        /** Moves the point one unit away from the given coordinates on each axis. */
        @JvmStatic
        fun pushAway(point: ResultPoint, fromX: Float, fromY: Float): ResultPoint {
            val x = point.x
            // A coordinate equal to the reference moves in the positive direction, so point (5,5)
            // pushed from (5,8) becomes (6,4).
            val newX = if (x < fromX) x - 1.0f else x + 1.0f
            val y = point.y
            val newY = if (y < fromY) y - 1.0f else y + 1.0f
            return ResultPoint(newX, newY)
        }

        /** Moves [from] toward [to] by 1 / (divisor + 1) of the distance. */
        @JvmStatic
        fun shiftToward(from: ResultPoint, to: ResultPoint, divisor: Int): ResultPoint {
            val toX = to.x
            val fromX = from.x
            // With divisor 3 the point moves a quarter of the way, so from (0,0) toward (8,4)
            // gives (2,1); divisor -1 divides by zero and yields infinite or NaN coordinates.
            val steps = (divisor + 1).toFloat()
            val toY = to.y
            val fromY = from.y
            return ResultPoint(fromX + (toX - fromX) / steps, fromY + (toY - fromY) / steps)
        }
    }

    override fun a(value: s_2) {
        val desc = this.second as DescModel
        // Every value is recorded on the DescModel, but it reaches the delegate only while done is
        // false.
        desc.lastValue = value
        if (!desc.done) {
            (this.first as S_2).a(value)
        }
    }

    fun onBackKey(event: KeyEvent?): Boolean? {
        // Returns null for any event other than a back-key release, true when the listener was
        // called, and false when there is no listener.
        if (event != null && event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            val listener = this.second as View.OnClickListener?
            if (listener != null) {
                listener.onClick(this.first as ViewGroup?)
                return true
            }
            return false
        }
        return null
    }

    fun findNearestChunk(row: Int): S0_2? {
        @Suppress("UNCHECKED_CAST")
        val chunks: Array<S0_2?> = this.second as Array<S0_2?>
        // Tries the row's own slot first, then widens up to 4 slots each side, lower side first;
        // an empty slot 7 is followed by 6, 8, 5, 9, 4, 10, 3 and 11. A row that maps outside the
        // array throws on this first lookup.
        var index = this.toIndex(row)
        val chunk: S0_2? = chunks[index]
        if (chunk != null) {
            return chunk
        }
        var n: Int = 1
        while (n < 5) {
            index = this.toIndex(row) - n
            if (index >= 0) {
                val before = chunks[index]
                if (before != null) {
                    return before
                }
            }
            val n2 = this.toIndex(row) + n
            if (n2 < chunks.size) {
                val after = chunks[n2]
                if (after != null) {
                    return after
                }
            }
            ++n
        }
        return null
    }

    fun getLevelFor(module: String?): LogLevel {
        // An empty or null module gets the fallback level; a module without its own entry gets it
        // as well.
        if (TextUtils.isEmpty(module as CharSequence?)) {
            return this.second as LogLevel
        }
        @Suppress("UNCHECKED_CAST")
        val level: LogLevel? = (this.first as MutableMap<Any?, *>)[module] as LogLevel?
        if (level != null) {
            return level
        }
        return this.second as LogLevel
    }

    fun addHeader(name: String, value: String?) {
        val headers = this.second as HeadersBuilder
        if (name.isEmpty()) {
            throw IllegalArgumentException("name is empty")
        }
        val length = name.length
        var i = 0
        while (i < length) {
            val char = name[i]
            // Only characters up to 0x1f and from 0x7f are rejected, so a name may contain a space
            // here.
            if (char <= '\u001f' || char >= '\u007f') {
                throw IllegalArgumentException(
                    String.format(
                        Locale.US, "Unexpected char %#04x at %d in header name: %s", char.code, i, name
                    )
                )
            }
            i++
        }
        // The value is checked against the same range, so a tab is rejected; a null value throws
        // only after the name passes, and the list is left unchanged.
        if (value != null) {
            val length2 = value.length
            var j = 0
            while (j < length2) {
                val char2 = value[j]
                if (char2 <= '\u001f' || char2 >= '\u007f') {
                    throw IllegalArgumentException(
                        String.format(
                            Locale.US, "Unexpected char %#04x at %d in header value: %s", char2.code, j, value
                        )
                    )
                }
                j++
            }
            val values = headers.values
            // Removes every existing pair with this name, ignoring case, using the same index
            // step-back as removeAll, then appends the new pair so the header is set once, at the
            // end.
            var a2 = 0
            while (true) {
                if (a2 >= values.size) {
                    break
                }
                if (name.equals(values[a2] as String?, ignoreCase = true)) {
                    values.removeAt(a2)
                    values.removeAt(a2)
                    a2 -= 2
                }
                a2 += 2
            }
            values.add(name)
            values.add(value.trim { it <= ' ' })
            return
        }
        throw IllegalArgumentException("value == null")
    }

    fun toIndex(n: Int): Int {
        // Turns a row into an array slot by subtracting h from the b_2 copy; rows below h give
        // negative indexes.
        return n - (this.first as com.google.zxing.pdf417.decoder.b_2).h
    }

    fun isInside(point: ResultPoint): Boolean {
        val x = point.x
        // x may be 0 but y must be greater than 0, and both upper bounds are inclusive at size
        // minus one; for example, width 10 allows x from 0 to 9.
        if (x >= 0.0f) {
            val matrix = (this.first as BitMatrix)
            if (x <= matrix.width - 1) {
                val y = point.y
                if (y > 0.0f && y <= matrix.height - 1) {
                    return true
                }
            }
        }
        return false
    }

    fun release3() {
        try {
            (this.second as FileLock).release()
            (this.first as FileChannel).close()
        } catch (e: IOException) {
            Log.e("CrossProcessLock", "encountered error while releasing, ignoring", e as Throwable)
        }
    }

    /** Counts color changes along the line between the two points. */
    fun countTransitions(from: ResultPoint, to: ResultPoint): Int {
        // Walks a Bresenham line. Coordinates are truncated to ints, and the end y is clamped to
        // the last row of the matrix.
        val matrix = this.first as BitMatrix
        var fromX = from.x.toInt()
        var fromY = from.y.toInt()
        var toX = to.x.toInt()
        var toY = Math.min(matrix.height - 1, to.y.toInt())
        val steep = Math.abs(toY - fromY) > Math.abs(toX - fromX)
        // On a steep line the axes are swapped so x is always the longer axis, and every
        // matrix.get swaps them back.
        if (steep) {
            var swap = fromX
            fromX = fromY
            fromY = swap
            swap = toX
            toX = toY
            toY = swap
        }
        val dx = Math.abs(toX - fromX)
        val dy = Math.abs(toY - fromY)
        // The error starts at -dx/2 and gains dy on each step, and when it turns positive y
        // advances and dx is subtracted. For (0,0) to (4,2) this visits (0,0), (1,0), (2,1) and
        // (3,1).
        var error = -dx / 2
        val yStep = if (fromY < toY) 1 else -1
        val xStep = if (fromX < toX) 1 else -1
        var transitions = 0
        // The starting pixel sets the current colour, so it never counts itself; the end point is
        // never sampled because the loop stops once x reaches toX.
        var inBlack = matrix.get(if (steep) fromY else fromX, if (steep) fromX else fromY)
        var x = fromX
        var y = fromY
        while (x != toX) {
            val pixel = matrix.get(if (steep) y else x, if (steep) x else y)
            if (pixel != inBlack) {
                transitions++
                inBlack = pixel
            }
            error += dy
            if (error > 0) {
                // Stops early instead of stepping y past the clamped end row.
                if (y == toY) {
                    return transitions
                }
                y += yStep
                error -= dx
            }
            x += xStep
        }
        return transitions
    }

    /**
     * Builds the type 8 log-level holder.
     */
    constructor() : this(8)

    public override fun toString(): String {
        return when (type) {
            // Only types 4 and 6 get custom text; every other type uses the default Object string.
            4 -> {
                val name = (this.first as Class<*>).name
                val adapter = this.second as NetworkUtils?
                "Factory[typeHierarchy=${name},adapter=${adapter}]"
            }
            6 -> {
                val formatter = Formatter()
                try {
                    @Suppress("UNCHECKED_CAST")
                    val chunks: Array<S0_2?> = this.second as Array<S0_2?>
                    var row: Int = 0
                    var i = 0
                    val length: Int = chunks.size
                    while (i < length) {
                        val chunk: S0_2? = chunks[i]
                        if (chunk == null) {
                            // Prints one line per slot with a three-wide row number; empty slots
                            // leave blank columns, and filled ones print two fields of the S0_2.
                            formatter.format("%3d:    |   %n", row)
                            ++row
                        } else {
                            formatter.format("%3d: %3d|%3d%n", row, chunk.f, chunk.e)
                            ++row
                        }
                        ++i
                    }
                    val string: String = formatter.toString()
                    string
                } finally {
                    // Closes the Formatter even when the cast of the slot array fails.
                    formatter.close()
                }
            }
            else -> super.toString()
        }

    }

}
