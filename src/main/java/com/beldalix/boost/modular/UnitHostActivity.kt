package com.beldalix.boost.modular

import com.beldalix.boost.R

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.enableEdgeToEdge
import androidx.activity.SystemBarStyle
import androidx.annotation.CallSuper
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.beldalix.boost.base.BaseActivity

/**
 * Base class of host-activity for all units.
 */
abstract class UnitHostActivity : BaseActivity(), UnitModelHolder {
    /**
     * Detach unit model from tree when host-activity destroyed.
     */
    private var detachUnit: (()->Unit)? = null

    /**
     * Insertion-ordered, so iterating follows the order entries were added.
     */
    internal val unitFragments = LinkedHashMap<Any, Any>()

    /**
     * Unit attach to.
     */
    abstract fun unitComponent(): UnitViewModel

    /**
     * Root of fragment view-tree.
     */
    open fun containerView(): View {
        // A layout from an overridden layoutId must contain fragment_container, or this must be
        // overridden too.
        return findViewById(R.id.fragment_container)
    }

    /**
     * Found first fragment from it.
     */
    abstract fun createUnitFragment(data: Any): UnitFragment?

    /**
     * LayoutId of container-view.
     * Default `layout/unit_host_activity`
     */
    @LayoutRes
    open fun layoutId() : Int {
        return R.layout.unit_host_activity
    }

    /**
     * Id for ToolBar.
     */
    @IdRes
    open fun toolbarId() : Int {
        return R.id.toolbar
    }

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val barStyle = SystemBarStyle.auto(0, 0)
        enableEdgeToEdge(navigationBarStyle = barStyle)

        supportActionBar?.hide()

        // set content-view.
        setContentView(layoutId())

        // attach self to tree.
        detachUnit = unitComponent().attach(this, this, unitComponent().unitHub, null)

        // The listener returns insets unchanged; the unit fragments read the system bars' insets
        // from insetsData.
        ViewCompat.setOnApplyWindowInsetsListener(containerView()) { _, insets ->
            unitComponent().insetsData.value = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            insets
        }

        unitComponent().shownUnit.observe(this, UnitHostActivityShowUnit(this))
    }

    override fun onDestroy() {
        // Runs before super.onDestroy; detachUnit stays null if onCreate never reached the attach
        // step.
        detachUnit?.invoke()

        super.onDestroy()
    }

    /**
     * Final, so every UnitView under the decor view is always marked not resumed before
     * super.onPause.
     */
    final override fun onPause() {
        for (view in UnitView.views(window.decorView as ViewGroup)) {
            view.resumed = false
        }

        super.onPause()
    }

    /**
     * Views are marked resumed only after super.onResume, the reverse of the order in onPause.
     */
    override fun onResume() {
        super.onResume()

        for (view in UnitView.views(window.decorView as ViewGroup)) {
            view.resumed = true
        }
    }
}
