/*
 * Reports two tabs as the same when HomeTabs.buildTabKey gives them equal keys.
 */
package com.beldalix.fleamarket.main.home

internal val AppearedTabComparator = object : Function2<HomeTab?, HomeTab, Boolean> {
    override fun invoke(old: HomeTab?, new: HomeTab): Boolean {
        return old?.let { HomeTabs.buildTabKey(it) } == HomeTabs.buildTabKey(new)
    }
}
