/*
 * Accepts every value, null included, by always returning true.
 */
package com.beldalix.fleamarket.post.common

internal object TitleModelSpecialRequireAi : Function1<Any?, Boolean> {
    override fun invoke(value: Any?): Boolean {
        return true
    }
}
