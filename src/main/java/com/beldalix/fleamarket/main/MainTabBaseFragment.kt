/*
 * Turns a tab fragment's state into visibleState, which is true only when the fragment is both
 * shown and resumed. Each time the fragment is shown, it resets the model's nav bar to
 * VisibleNoAnim and reports index 0 to the host if that host is a PageIndexListener.
 */
package com.beldalix.fleamarket.main

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.beldalix.boost.base.PageIndexListener
import com.beldalix.boost.modular.UnitFragment

abstract class MainTabBaseFragment : UnitFragment() {
    /**
     * Stores the last hidden argument as passed, so true here means hidden.
     */
    private var isVisibleFlag: Boolean = false
    private var resumed: Boolean = true
    protected val visibleState: MutableLiveData<Boolean> = MutableLiveData<Boolean>(false)

    val mainActivity: MainActivity?
        get() = host as? MainActivity

    val mainModel: MainModel?
        get() = host?.unitComponent() as? MainModel

    final override val hostActivity: Activity?
        get() = mainActivity

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        isVisibleFlag = hidden
        // hidden == false表示显示页面
        visibleState.value = !hidden && resumed
        if (!hidden) {
            mainModel?.navBarStatus?.value = MainTabNavBarStatus.VisibleNoAnim
            (mainActivity as? PageIndexListener)?.onIndexSelected(0)
        }
    }

    override fun onPause() {
        super.onPause()
        resumed = false
        visibleState.value = false
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        visibleState.value = !isVisibleFlag
    }

    fun afterViewReady() {
        // Call only once the view exists, since the observer is tied to viewLifecycleOwner.
        visibleState.observe(viewLifecycleOwner, Observer(AfterViewReadyCallback(this)))
        (mainActivity as? PageIndexListener)?.onIndexSelected(0)
    }
}
