/*
 * Lists the main page's tabs, each with a route tag, a slot index, an icon animation asset path,
 * selected and unselected icon drawables and a label string. The Home tag is the same string that
 * HomePopupShowPopupMaybe uses as its popup tag.
 */
package com.beldalix.fleamarket.main

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

enum class MainTab(
    val tag: String?,
    val index: Int,
    val animPath: String?,
    @DrawableRes val selectedIconRes: Int,
    @DrawableRes val unselectedIconRes: Int,
    @StringRes val labelRes: Int
) {
    /**
     * Placeholder entry: its animation path is an empty string rather than null, and all three
     * resource ids are -1.
     */
    None(
        tag = "None",
        index = 0,
        animPath = "",
        selectedIconRes = -1,
        unselectedIconRes = -1,
        labelRes = -1,
    ),
    Home(
        tag = "beldalix://home",
        index = 1,
        animPath = "pag/main_tab_home_icon_anim.pag",
        selectedIconRes = R.drawable.main_tab_home_selected,
        unselectedIconRes = R.drawable.main_tab_home_unselected,
        labelRes = R.string.main_tab_home_label,
    ),
    FishPool(
        tag = "beldalix://pool",
        index = 2,
        animPath = "pag/main_tab_pond_icon_anim.pag",
        selectedIconRes = R.drawable.main_tab_pond_selected,
        unselectedIconRes = R.drawable.main_tab_pond_unselected,
        labelRes = R.string.main_tab_fish_pool_label,
    ),
    /**
     * This is the only entry with a null animation path. Both icon states use the same drawable,
     * and its label id is -1.
     */
    Publish(
        tag = "beldalix://post",
        index = 3,
        animPath = null,
        selectedIconRes = R.drawable.btn_release,
        unselectedIconRes = R.drawable.btn_release,
        labelRes = -1,
    ),
    Message(
        tag = "beldalix://msg",
        index = 4,
        animPath = "pag/main_tab_message_icon_anim.pag",
        selectedIconRes = R.drawable.main_tab_message_selected,
        unselectedIconRes = R.drawable.main_tab_message_unselected,
        labelRes = R.string.main_tab_message_label,
    ),
    Mine(
        tag = "beldalix://mine",
        index = 5,
        animPath = "pag/main_tab_mine_icon_anim.pag",
        selectedIconRes = R.drawable.main_tab_mine_selected,
        unselectedIconRes = R.drawable.main_tab_mine_unselected,
        labelRes = R.string.main_tab_mine_label,
    ),
    /**
     * Uses index 3, the same as Publish, so an index alone does not identify a single entry.
     * Because it is declared last, its ordinal is 6 while its index is 3.
     */
    Agent(
        tag = "beldalix://agentHome",
        index = 3,
        animPath = "pag/main_tab_agent_icon_anim.pag",
        selectedIconRes = R.drawable.main_tab_agent_selected,
        unselectedIconRes = R.drawable.main_tab_agent_unselected,
        labelRes = R.string.main_tab_agent_label,
    ),
}
