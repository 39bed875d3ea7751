/*
 * Module view model whose UnitHub runs blocks through scopeRun, plus LiveData for the shown unit
 * and insets.
 */
package com.beldalix.boost.modular

import androidx.lifecycle.MutableLiveData

/* 模块 ViewModel，持有模块内的状态和事件共享能力 */
open class UnitViewModel : UnitModel() {
    val unitHub = UnitHub { block -> scopeRun { block() } }
    val shownUnit = MutableLiveData<Any>()
    val insetsData = MutableLiveData<Any>()
}
