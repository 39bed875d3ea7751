/*
 * Action with no parameters that always returns null, typed as Void?.
 */
package com.beldalix.boost.widget.dialog

internal object NoResultAction6 : () -> Void? {
    override fun invoke(): Nothing? {
        return null
    }
}
