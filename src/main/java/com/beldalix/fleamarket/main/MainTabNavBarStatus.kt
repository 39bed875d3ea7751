/*
 * Nav bar visibility: each state is shown or hidden, with or without animation.
 */
package com.beldalix.fleamarket.main

enum class MainTabNavBarStatus {
    VisibleWithAnim,
    VisibleNoAnim,
    HiddenWithAnim,
    HiddenNoAnim,
}
