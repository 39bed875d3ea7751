/*
 * Immutable Result2 that returns the code and value it was constructed with.
 */
package com.beldalix.basics.router

import com.beldalix.core.ibasics.Result2
import com.beldalix.core.ibasics.ResultCode

class RouteResultImpl(private val code: ResultCode, private val data: Any?) : Result2 {
    override fun getCode(): ResultCode = code

    override fun getValue(): Any? = data
}
