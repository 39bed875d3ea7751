/*
 * Factory that makes a fresh LifecycleRegistry owned by Forerunner on every call.
 */
package com.beldalix.fleamarket

import androidx.lifecycle.LifecycleRegistry

private object ForerunnerLifecycleLambda : () -> LifecycleRegistry {
    override fun invoke() = LifecycleRegistry(Forerunner)
}
