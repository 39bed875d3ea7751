package com.beldalix.fleamarket.main

import android.app.Activity
import androidx.core.graphics.Insets
import androidx.lifecycle.MutableLiveData
import com.beldalix.boost.modular.UnitViewModel
import com.beldalix.boost.moduleCenter
import com.beldalix.core.ibasics.LoginStatus
import com.beldalix.core.ibasics.LoginSuccess

/**
 * The main screen's model: which tab shows, the arguments the screen was opened with, the nav bar
 * and the popups of its scenes. The tab fragments find it as their superior unit.
 */
class MainModel : UnitViewModel() {
    /** The window's system bar insets, as the main screen's container receives them. */
    val windowInsets = MutableLiveData<Insets>()

    /** The tab the navigation bar shows as selected. */
    val requestedTab = MutableLiveData<MainTab?>()

    /** The scheme and query the main screen was opened with (beldalix://home, pool, msg, ...). */
    val pageArgs = MutableLiveData<MainPageArgs>()

    val navBarStatus = MutableLiveData<MainTabNavBarStatus>()

    /** True asks the screen to show the publish guide (the draft dialog). */
    val publishGuideVisible = MutableLiveData<Boolean>()

    /** Show/Hide of the dynamic popups of the main and home scenes, and of the post popup. */
    val mainPopupStatus = MutableLiveData<PopupSceneHolder>()
    val postPopupStatus = MutableLiveData<PopupSceneHolder>()

    fun hasVisiblePopup() = mainPopupStatus.value is PopupStatusShow || postPopupStatus.value is PopupStatusShow

    /** Marks the tab selected and shows its fragment (the host builds it once). */
    fun selectTab(tab: MainTab) {
        requestedTab.value = tab
        shownUnit.value = tab
    }

    /** Runs the publish guide's steps in this model's scope, on the main thread. */
    fun postUseCase(): (suspend () -> Unit) -> Unit = { block -> runOnUI { block() } }

    fun showPublishGuide() {
        publishGuideVisible.value = true
    }

    /** Runs block once the user is logged in, asking for the login first when needed. */
    fun runAfterLoginCheck(act: Activity, block: () -> Unit) = runOnUI {
        val user = act.moduleCenter.user
        if (user.loginStatus is LoginStatus.LoggedIn || user.login(act) is LoginSuccess) block()
    }
}
