package com.beldalix.boost.modular

import androidx.lifecycle.ViewModelStore

object UnitViewStoreFactory : () -> ViewModelStore {
    /**
     * Returns a new, unshared ViewModelStore on every call.
     */
    override fun invoke(): ViewModelStore {
        return ViewModelStore()
    }
}
