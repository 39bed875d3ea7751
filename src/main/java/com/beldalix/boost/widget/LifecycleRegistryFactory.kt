/*
 * Creates a fresh LifecycleRegistry owned by the host view on each call.
 */
package com.beldalix.boost.widget

import androidx.lifecycle.LifecycleRegistry

class LifecycleRegistryFactory(val host: LifecycleSupportView): ()-> LifecycleRegistry {
    override fun invoke() = LifecycleRegistry(host)
}
