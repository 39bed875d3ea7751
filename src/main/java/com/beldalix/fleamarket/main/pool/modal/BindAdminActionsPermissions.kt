/*
 * A string-to-CharSequence function that returns its input unchanged.
 */
package com.beldalix.fleamarket.main.pool.modal

internal data object BindAdminActionsPermissions : (String) -> CharSequence {

    override fun invoke(it: String): CharSequence {
        return it
    }

}
