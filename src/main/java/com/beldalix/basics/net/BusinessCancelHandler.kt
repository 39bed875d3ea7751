package com.beldalix.basics.net

/**
 * Ignores the cause; any completion, null or not, calls business.a().
 */
internal class BusinessCancelHandler(private val business: J8.c_2) : (Throwable?) -> Unit {
    override fun invoke(it: Throwable?) {
        business.a()
    }
}
