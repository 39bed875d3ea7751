/*
 * Hosts the pool detail screen on UnitHostActivity, supplying its layout, container view, toolbar
 * id and a DetailEntryModule view model scoped to this activity. createUnitFragment maps a
 * DetailType scene to a fragment: Single gets SingleDetailFragment and any other value gets null.
 */
package com.beldalix.fleamarket.main.pool.detail

import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.beldalix.boost.modular.UnitFragment
import com.beldalix.boost.modular.UnitHostActivity
import com.beldalix.boost.modular.UnitModel
import com.beldalix.boost.modular.UnitViewModel
import com.beldalix.fleamarket.R

class PoolDetailActivity : UnitHostActivity() {
    /**
     * One lazily created view model is returned by both getUnitModel and unitComponent.
     */
    private val _unitModel by lazy { ViewModelProvider(this)[DetailEntryModule::class.java] }
    /**
     * Looked up on first access, and requireViewById throws if the id is missing at that point.
     */
    private val _mainView by lazy { requireViewById<View>(R.id.detail_container) }

    override val unitModel: UnitModel
        get() = this._unitModel

    override fun createUnitFragment(scene: Any): UnitFragment? {
        // The scene is cast to DetailType, so a non-DetailType argument throws ClassCastException.
        return when (scene as DetailType) {
            DetailType.Single -> SingleDetailFragment()
            else -> null
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_pool_detail
    }

    override fun containerView(): View {
        return this._mainView
    }

    override fun toolbarId(): Int {
        return R.id.fragment_container
    }

    override fun unitComponent(): UnitViewModel {
        return this._unitModel
    }
}
