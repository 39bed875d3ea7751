/*
 * Supplies a new, empty ViewModelStore on each call.
 */
package com.beldalix.boost.widget

import androidx.lifecycle.ViewModelStore

object ViewModelStoreFactory: ()-> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return ViewModelStore()
    }
}
