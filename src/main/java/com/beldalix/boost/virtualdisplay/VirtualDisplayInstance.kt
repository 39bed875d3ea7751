/*
 * The constructor creates a presentation-flag virtual display of the given size at the context's
 * screen density, builds the content view with viewBuilder, and attaches that view to a
 * Presentation on the display. show and destroy post their work to the main thread through
 * EasyThread. The destroyed flag gates both methods, so show does nothing once destroy has run,
 * and destroy's body runs only once however often it is called.
 */
package com.beldalix.boost.virtualdisplay

import android.app.Presentation
import android.content.Context
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.view.View
import com.beldalix.core.util.EasyThread
import java.util.concurrent.atomic.AtomicReference

public class VirtualDisplayInstance(ctx: Context, screenWidth: Int, screenHeight: Int, val viewBuilder: () -> View) {
    val virtualDisplay: VirtualDisplay
    val contentView: View
    val presentation: Presentation

    init {
        val displayName = "VirtualDisplayInstance-${hashCode()}"

        val screenDensity = ctx.getResources().displayMetrics.densityDpi

        val mediaProjectionManager = ctx.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
        val callback = VirtualDisplayCallback()

        virtualDisplay = mediaProjectionManager.createVirtualDisplay(displayName, screenWidth, screenHeight, screenDensity, null, DisplayManager.VIRTUAL_DISPLAY_FLAG_PRESENTATION, callback, EasyThread.mainHandler.value)

        contentView = viewBuilder()
        presentation = Presentation(ctx, virtualDisplay.getDisplay()).apply {
            setContentView(contentView)
        }

    }

    public fun show() {
        if (destroyed.get()) {
            return
        }

        EasyThread.runOnMainThread {
            presentation.show()
        }
    }

    val destroyed = AtomicReference(false)
    public fun destroy() {
        // compareAndSet lets only the first caller through. dismiss and release each run inside
        // their own runCatching, so a failure in dismiss does not stop the display from being
        // released.
        if (destroyed.compareAndSet(false, true)) {
            EasyThread.runOnMainThread {
                runCatching {
                    presentation.dismiss()
                }

                runCatching {
                    virtualDisplay.release()
                }
            }
        }
    }
}
