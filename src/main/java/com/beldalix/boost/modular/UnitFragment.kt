/*
 * Fragment base that attaches its unit model to the host activity's component and hub when its
 * view is created, builds the view through createView, and runs the stored detach handle before
 * the view is destroyed. When there is no host, or when the fragment is being restored from saved
 * state, it creates no view and attaches nothing. On pause and resume it sets the resumed flag on
 * each UnitView found under its root view.
 */
package com.beldalix.boost.modular

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.beldalix.boost.base.BaseFragment

/**
 * Base class of fragment for all host.
 */
abstract class UnitFragment : BaseFragment(), UnitModelHolder {
    var host: UnitHostActivity? = null
    set(value) {
        field = value
    }

    /**
     * Create content-view when fragment-view created.
     */
    open fun createView(act: UnitHostActivity, inflater: LayoutInflater, container: ViewGroup?) : View {
        // The default returns a bare View from the inflater's context.
        return View(inflater.context)
    }

    /**
     * Detach unit model from tree.
     */
    private var disposeModel: (()->Unit)? = null

    override val hostActivity: Activity?
        get() = host

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val act = host
        if(act == null) {
            super.onCreateView(inflater, container, savedInstanceState)
            return null
        }

        // A restored fragment returns a null view and leaves disposeModel unset, so onDestroyView
        // has nothing to run.
        if(savedInstanceState != null) {
            super.onCreateView(inflater, container, savedInstanceState)

            return null
        }

        // The returned handle is kept so that onDestroyView can detach the model; the attachment
        // is bound to viewLifecycleOwner.
        disposeModel = unitModel.attach(act, viewLifecycleOwner,
            act.unitComponent().unitHub, act.unitComponent())

        return createView(act, inflater, container)
    }

    /**
     * Final, so the model is always disposed before super.onDestroyView runs.
     */
    final override fun onDestroyView() {
        this.disposeModel?.invoke()

        super.onDestroyView()
    }

    override fun onPause() {
        val root = view
        if (root is ViewGroup) {
            for (view in UnitView.views(root)) {
                view.resumed = false
            }
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        val root = view
        if (root is ViewGroup) {
            for (view in UnitView.views(root)) {
                view.resumed = true
            }
        }
    }

}
