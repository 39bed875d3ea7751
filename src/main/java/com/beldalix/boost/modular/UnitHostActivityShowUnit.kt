package com.beldalix.boost.modular

import androidx.fragment.app.Fragment
import androidx.fragment.app.commit

/**
 * 内部类 function
 *
 * 方法 : [UnitHostActivity.onCreate]
 */
internal fun UnitHostActivityShowUnit(owner: UnitHostActivity) = { productId: Any ->
    // A unit the host doesn't show (null) changes nothing.
    val fragment = owner.extras[productId] ?: owner.createUnitFragment(productId)?.also {
        // Cached per productId, so later calls reuse this fragment instead of adding a duplicate.
        it.host = owner
        if (!it.isAdded)
            owner.supportFragmentManager.commit {
                add(owner.toolbarId(), it)
            }
        owner.extras[productId] = it
    }
    if (fragment != null) owner.supportFragmentManager.commit {
        // Hide and show share one transaction.
        owner.supportFragmentManager.fragments.forEach {
            if (it.isVisible)
                hide(it)
        }
        show(fragment as Fragment)
    }
    Unit
}
