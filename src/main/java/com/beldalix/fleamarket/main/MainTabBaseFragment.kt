package com.beldalix.fleamarket.main

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import com.beldalix.boost.base.PageIndexListener
import com.beldalix.boost.modular.UnitFragment

abstract class MainTabFragment : UnitFragment() {
    /**
     * Holds the last hidden flag, not visibility; onResume negates it.
     */
    private var isVisibleFlag: Boolean = false
    /**
     * Starts true, so a hidden change before the first onPause can report visible.
     */
    private var resumed: Boolean = true
    private val visibleState: MutableLiveData<Boolean> = MutableLiveData<Boolean>(false)

    final fun getMainActivity(): MainActivity? {
        return unitActivity as? MainActivity
    }

    final fun getMainModel(): MainModel? {
        return unitActivity?.getUnitComponent() as? MainModel
    }

    final override fun getHostActivity(): Activity? {
        return getMainActivity()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        isVisibleFlag = hidden
        // hidden == false表示显示页面
        visibleState.value = !hidden && resumed
        if (!hidden) {
            getMainModel()?.navBarStatus?.value = MainTabNavBarStatus.VisibleNoAnim
            (getMainActivity() as? PageIndexListener)?.onIndexSelected(0)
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
        // Needs the fragment view to exist; updates stop when that view is destroyed.
        visibleState.observe(viewLifecycleOwner) { visible ->
            updateNavStatusGivenVisibility(visible)
        }
        (getMainActivity() as? PageIndexListener)?.onIndexSelected(0)
    }
}
