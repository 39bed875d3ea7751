package com.beldalix.boost.widget.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.beldalix.core.ibasics.UtPageProvider

/**
 * Every lifecycle override here is final, so subclasses cannot replace this behaviour.
 */
open class PageSheetDialog : BottomSheetDialogFragment(), UtPageProvider {

    /**
     * Joins hash code, wall-clock and uptime millis so two sheets opened in the same millisecond
     * still differ by hash.
     */
    val instanceId =
        "${hashCode()}-${System.currentTimeMillis()}-${SystemClock.uptimeMillis()}"

    /**
     * registerPage runs after super.C, never before it.
     */
    final override fun C(bundle: Bundle?) {
        super.C(bundle)
        registerPage()
    }

    /**
     * Always a blank View with no children.
     */
    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return View(inflater.context)
    }

    final override fun F() {
        super.F()
    }

    final override fun J() {
        S = true
    }

    final override fun K() {
        S = true
    }

    final override fun M() {
        super.M()

        // The sheet's behavior sits on the parent of the content view
        U?.parent?.let {
            // The parent can be a non-View ViewParent, which is skipped. BottomSheetBehavior.from
            // throws if the view carries no such behavior.
            if (it is View) {
                val behavior = BottomSheetBehavior.from(it)
                behavior.H(BottomSheetBehavior.STATE_EXPANDED)
                behavior.G(0)
                behavior.J = true
            }
        }
    }

    /**
     * Same id for the object's whole life.
     */
    final override fun getUtPageId(): String {
        return instanceId
    }

    final override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }
}
