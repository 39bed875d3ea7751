/*
 * A bottom-sheet dialog fragment that registers itself as a page once created and opens fully
 * expanded, without a collapsed peek state. Its page id is a string fixed at construction, and
 * utPageId returns it. onCreate calls registerPage after super.onCreate. onStart then configures
 * the BottomSheetBehavior that sits on the content view's parent.
 */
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

open class PageSheetDialog : BottomSheetDialogFragment(), UtPageProvider {

    /**
     * Joins hashCode, wall-clock millis and uptime millis, giving a form like "42-<wall
     * ms>-<uptime ms>". It is computed once per instance, so utPageId stays the same for the
     * fragment's life.
     */
    val instanceId =
        "${hashCode()}-${System.currentTimeMillis()}-${SystemClock.uptimeMillis()}"

    /**
     * registerPage runs after super.onCreate, never before it.
     */
    final override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        registerPage()
    }

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Returns an empty plain View, so the sheet shows no content of its own.
        return View(inflater.context)
    }

    final override fun onDestroy() {
        super.onDestroy()
    }

    final override fun onResume() {
        super.onResume()
    }

    final override fun onPause() {
        super.onPause()
    }

    final override fun onStart() {
        super.onStart()

        // The sheet's behavior sits on the parent of the content view
        view?.parent?.let {
            // The parent is typed as ViewParent, so it must be a View before it can be passed to
            // BottomSheetBehavior.from.
            if (it is View) {
                val behavior = BottomSheetBehavior.from(it)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                // Peek height 0 together with skipCollapsed means a drag down goes straight from
                // expanded to hidden.
                behavior.peekHeight = 0
                behavior.skipCollapsed = true
            }
        }
    }

    final override val utPageId: String
        get() = instanceId

    final override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }
}
