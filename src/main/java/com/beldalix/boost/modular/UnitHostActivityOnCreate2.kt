package com.beldalix.boost.modular

import androidx.fragment.app.Fragment
import androidx.fragment.app.commit

/**
 * 内部类 function
 *
 * 方法 : [UnitHostActivity.onCreate]
 */
internal fun UnitHostActivityOnCreate2(owner: UnitHostActivity) = { productId: Any ->
    val fragment = owner.extras[productId] ?: run {
        // Cached per productId, so later calls reuse this fragment instead of adding a duplicate.
        owner.createUnitFragment(productId)?.also {
            it.host = owner
            if (!it.isAdded)
                owner.supportFragmentManager.commit {
                    add(owner.containerView().id, it)
                }
            owner.extras[productId] = it
        }
    }
    owner.supportFragmentManager.commit {
        // Hide and show share one transaction.
        owner.supportFragmentManager.fragments.forEach {
            if (it.isVisible)
                hide(it)
        }
        (fragment as Fragment?)?.let { show(it) }
    }
    Unit
}
