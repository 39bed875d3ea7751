/*
 * BaseFragment subclass that carries a settable AppCompatActivity reference and an untyped
 * payload.
 */
package com.beldalix.boost.base

import androidx.appcompat.app.AppCompatActivity

open class TypedFragment<T> : BaseFragment(){

    var delegate: AppCompatActivity? = null

    var payload: Any? = null
}
