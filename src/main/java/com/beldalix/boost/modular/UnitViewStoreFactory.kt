package com.beldalix.boost.modular

import androidx.lifecycle.s0_2

object UnitViewStoreFactory : () -> s0_2 {
    /**
     * Returns a new, unshared s0_2 on every call.
     */
    override fun invoke(): s0_2 {
        return s0_2()
    }
}
