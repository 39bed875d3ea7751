/*
 * Only when passed true, it asks the fragment's main model to show the nav bar without animation;
 * false, or a null model, does nothing.
 */
package com.beldalix.fleamarket.main

internal class AfterViewReadyCallback(
    private val fragment: MainTabBaseFragment
) : (Boolean) -> Unit {

    override fun invoke(it: Boolean) {
        if (it) {
            fragment.mainModel?.navBarStatus?.value = MainTabNavBarStatus.VisibleNoAnim
        }
    }
}
