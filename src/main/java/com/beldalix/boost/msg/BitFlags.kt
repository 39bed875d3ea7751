package com.beldalix.boost.msg

/** The in-app message banner now showing: how to take it down (null when none shows). */
internal object BitFlags {
    var flags: (() -> Unit)? = null
}
