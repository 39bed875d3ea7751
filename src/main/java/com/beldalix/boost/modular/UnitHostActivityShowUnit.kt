package com.beldalix.boost.modular

import androidx.fragment.app.Fragment
import androidx.fragment.app.commit

/**
 * 内部类 function
 *
 * 方法 : [UnitHostActivity.onCreate]
 */
internal fun UnitHostActivityShowUnit(owner: UnitHostActivity) = { unitKey: Any ->
    // A unit the host doesn't show (null) changes nothing.
    val fragment = owner.unitFragments[unitKey] ?: owner.createUnitFragment(unitKey)?.also {
        // Cached per unitKey, so later calls reuse this fragment instead of adding a duplicate.
        it.host = owner
        if (!it.isAdded)
            owner.supportFragmentManager.commit {
                add(owner.toolbarId(), it)
            }
        owner.unitFragments[unitKey] = it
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
