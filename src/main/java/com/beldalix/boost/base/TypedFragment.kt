package com.beldalix.boost.base

import androidx.appcompat.app.n_2

/**
 * Holds an optional delegate and an untyped payload; both start null.
 */
open class TypedFragment<T> : BaseFragment(){

    var delegate: n_2? = null

    var payload: Any? = null
}
