/*
 * Writes log lines to android.util.Log through one entry point, log(level, tag, msg), which every
 * other method reaches either directly or through error(tag, msg, seq, e). The short forms only
 * fix a priority. The forms with seq and kv first build the message with format, and the Throwable
 * forms add the stack trace text after it. No state is kept, so the calls need no order.
 */
package logging

import android.util.Log

/**
 * Static logger of the web-container, media, payment and network-config code: tag and message to
 * android.util.Log; the forms with a sequence id and key/value pairs append them to the message.
 */
object Logger2 {

    /**
     * Checks the fixed tag "Logger2" at DEBUG, whatever tag a caller uses. isLogEnabled gives the
     * same answer, and no log method here consults either before writing.
     */
    @JvmStatic fun isLoggable(): Boolean = Log.isLoggable("Logger2", Log.DEBUG)

    @JvmStatic fun isLogEnabled(): Boolean = isLoggable()

    @JvmStatic fun log(level: Int, tag: String?, msg: String?) {
        // A null tag falls back to "Logger2" and a null message becomes the text "null", so
        // Log.println never receives a null argument.
        Log.println(level, tag ?: "Logger2", msg ?: "null")
    }

    @JvmStatic fun log(tag: String?, msg: String?) = log(Log.INFO, tag, msg)
    @JvmStatic fun print(tag: String?, msg: String?) = log(Log.INFO, tag, msg)
    @JvmStatic fun d(tag: String?, msg: String?) = log(Log.DEBUG, tag, msg)
    @JvmStatic fun a(tag: String?, msg: String?) = log(Log.DEBUG, tag, msg)
    @JvmStatic fun debug(tag: String?, msg: String?) = log(Log.DEBUG, tag, msg)
    @JvmStatic fun verbose(tag: String?, msg: String?) = log(Log.VERBOSE, tag, msg)
    @JvmStatic fun info(tag: String?, msg: String?) = log(Log.INFO, tag, msg)
    @JvmStatic fun warn(tag: String?, msg: String?) = log(Log.WARN, tag, msg)
    @JvmStatic fun error(tag: String?, msg: String?) = log(Log.ERROR, tag, msg)
    @JvmStatic fun logFailure(tag: String?, msg: String?) = log(Log.ERROR, tag, msg)
    @JvmStatic fun report(tag: String?, msg: String?) = log(Log.ERROR, tag, msg)
    @JvmStatic fun errorMessage(tag: String?, msg: String?) = log(Log.ERROR, tag, msg)
    @JvmStatic fun warnMessage(tag: String?, msg: String?) = log(Log.WARN, tag, msg)
    @JvmStatic fun e(tag: String?, msg: String?) = log(Log.ERROR, tag, msg)

    /**
     * These forms pass the vararg array straight to format, so pairs keep their given order in the
     * message.
     */
    @JvmStatic fun log(tag: String?, msg: String?, seq: String?, vararg kv: Any?) = log(Log.INFO, tag, format(msg, seq, kv))
    @JvmStatic fun debug(tag: String?, msg: String?, seq: String?, vararg kv: Any?) = log(Log.DEBUG, tag, format(msg, seq, kv))
    @JvmStatic fun info(tag: String?, msg: String?, seq: String?, vararg kv: Any?) = log(Log.INFO, tag, format(msg, seq, kv))
    @JvmStatic fun warn(tag: String?, msg: String?, seq: String?, vararg kv: Any?) = log(Log.WARN, tag, format(msg, seq, kv))
    @JvmStatic fun error(tag: String?, msg: String?, seq: String?, vararg kv: Any?) = log(Log.ERROR, tag, format(msg, seq, kv))

    /**
     * The message part carries no pairs, and the stack trace text of e follows on its own line
     * after a newline.
     */
    @JvmStatic fun error(tag: String?, msg: String?, seq: String?, e: Throwable?) =
        log(Log.ERROR, tag, format(msg, seq, emptyArray()) + "\n" + Log.getStackTraceString(e))

    @JvmStatic fun logError(tag: String?, msg: String?, e: Throwable?) = error(tag, msg, null, e)
    @JvmStatic fun logError(tag: String?, e: Throwable?) = error(tag, null, null, e)
    @JvmStatic fun logException(tag: String?, e: Throwable?) = error(tag, null, null, e)
    @JvmStatic fun error(tag: String?, e: Throwable?) = error(tag, null, null, e)
    @JvmStatic fun e(tag: String?, e: Throwable?) = error(tag, null, null, e)
    @JvmStatic fun logTaggedException(tag: String?, msg: String?, e: Throwable?) = error(tag, msg, null, e)

    /**
     * Each part is turned into text with no separator between parts, and a null part is written as
     * "null".
     */
    @JvmStatic fun join(vararg parts: Any?): String = parts.joinToString("")
    @JvmStatic fun concat(vararg parts: Any?): String = parts.joinToString("")

    /** "[seq] msg k1=v1 k2=v2": the pairs are given as key, value, key, value. */
    private fun format(msg: String?, seq: String?, kv: Array<out Any?>): String {
        val sb = StringBuilder()
        // Without a seq the brackets and the space after them are left out.
        if (seq != null) sb.append('[').append(seq).append("] ")
        // A null msg is appended as the text "null".
        sb.append(msg)
        // Walks kv two at a time, so an odd count leaves the last key without a value and it
        // prints as key=null. For example, format("sent", "7", arrayOf("id", 3, "ok")) gives "[7]
        // sent id=3 ok=null".
        for (i in kv.indices step 2) sb.append(' ').append(kv[i]).append('=').append(kv.getOrNull(i + 1))
        return sb.toString()
    }
}
