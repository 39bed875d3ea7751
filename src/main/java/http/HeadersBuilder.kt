/*
 * Collects entries in one untyped list that different methods read in different ways. As a header
 * builder it stores names and values as alternating entries, so index 2k is a name and 2k+1 is its
 * value; addUnchecked, addValidated, addChecked, removeAll and build all depend on that pairing.
 * addEncoded instead appends single "key=value" strings, and findAssignable reads the same list as
 * ClassPair entries, so one instance should be filled through only one of these paths. getInstance
 * lazily creates a shared instance with an empty list.
 */
package http

import api.CounterIndicatorView
import com.beldalix.fleamarket.post.HttpUtil
import okhttp3.Headers
import okhttp3.Headers.Companion.headersOf
import registry.ClassPair
import strings.BridgeResult
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.Locale

class HeadersBuilder : CounterIndicatorView {

    lateinit var values: ArrayList<Any?>

    constructor(mode: Int) {
        // Only mode 2 presizes the list to 20, and every mode produces an empty list, so the modes
        // differ in capacity alone.
        if (mode != 1) {
            if (mode != 2) {
                values = ArrayList()
            } else {
                values = ArrayList(20)
            }
        } else {
            values = ArrayList()
        }
    }

    constructor() {
        values = ArrayList(20)
    }

    constructor(values: ArrayList<Any?>) {
        this.values = values
    }

    /** Leaves [values] unset; the caller assigns it. */
    @Suppress("UNUSED_PARAMETER")
    constructor(unusedFirst: Int, unusedSecond: Int)

    @Throws(UnsupportedEncodingException::class)
    override fun addEncoded(key: String, value: String) {
        val format = "%s=%s"
        val args = arrayOf(key, URLEncoder.encode(value, "UTF-8"))
        // Locale.US keeps formatting independent of the device locale; for example, key "q" with
        // value "a b" is stored as "q=a+b".
        val s = String.format(Locale.US, format, *args)
        values.add(s)
    }

    /** Adds a header line containing field `name` and value `value`. */
    fun addValidated(name: String, value: String) {
        HttpUtil.checkHeaderName(name)
        HttpUtil.checkHeaderValue(value, name)
        addUnchecked(name, value)
    }

    fun addUnchecked(name: String, value: String) {
        values.add(name)
        // Only the value is trimmed; the name is stored exactly as passed.
        values.add(value.trim())
    }

    /** Checks only the header name, then adds the pair. */
    fun addChecked(name: String, value: String) {
        if (name.isEmpty()) {
            throw IllegalArgumentException("name is empty")
        }
        for (i in 0 until name.length) {
            val c = name[i]
            // Rejects space, control characters and anything from DEL upward, so "X Id" fails at
            // index 1 with the code shown in hex.
            if (c <= '\u0020' || c >= '\u007f') {
                throw IllegalArgumentException(
                    BridgeResult.format(
                        "Unexpected char %#04x at %d in header name: %s", c.code, i, name
                    )
                )
            }
        }
        addUnchecked(name, value)
    }

    fun build(): Headers {
        // Every element is cast to String, so a non-String entry throws ClassCastException here.
        return headersOf(*values.map { it as String }.toTypedArray())
    }

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun findAssignable(inClass: Class<*>, baseClass: Class<*>): ArrayList<Class<*>> {
        val result = ArrayList<Class<*>>()
        // If baseClass already covers inClass, it is returned alone without scanning the pairs.
        // Otherwise baseClass is added once for every pair whose first accepts inClass and whose
        // second is a subtype of baseClass, so it can appear several times.
        if (baseClass.isAssignableFrom(inClass)) {
            result.add(baseClass)
            return result
        }
        for (classPair in values as ArrayList<ClassPair>) {
            if (classPair.first.isAssignableFrom(inClass)) {
                if (baseClass.isAssignableFrom(classPair.second)) {
                    result.add(baseClass)
                }
            }
        }
        return result
    }

    fun removeAll(name: String) {
        var i = 0
        while (i < values.size) {
            // The match ignores case. After the name and its value are removed at i, the -2
            // cancels the +2 below, so the entry that moved into i is checked next; for example,
            // "a" on [A,1,a,2] empties the list.
            if (name.equals(values[i] as String?, true)) {
                values.removeAt(i)
                values.removeAt(i)
                i -= 2
            }
            i += 2
        }
    }

    companion object {
        @Volatile
        @JvmField
        var instance: HeadersBuilder? = null

        @JvmStatic
        fun getInstance(): HeadersBuilder? {
            // Double-checked locking, where @Volatile on instance makes the created builder
            // visible to other threads.
            if (instance == null) {
                synchronized(HeadersBuilder::class.java) {
                    if (instance == null) {
                        instance = HeadersBuilder(0, 0).apply { values = ArrayList() }
                    }
                }
            }
            return instance
        }
    }
}
