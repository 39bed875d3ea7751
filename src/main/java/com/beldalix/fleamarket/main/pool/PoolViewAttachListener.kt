/*
 * Shows a scene on its stage when it attaches, but only if the LiveData value still equals the
 * scene's pool, then unregisters itself; a detach first also unregisters it.
 */
package com.beldalix.fleamarket.main.pool

import android.view.View
import androidx.lifecycle.LiveData

class PoolViewAttachListener(
    val liveData: LiveData<*>,
    val holder: FPScene<*>,
    val stage: FPSceneStage
) : View.OnAttachStateChangeListener {

    override fun onViewAttachedToWindow(v: View) {
        if (liveData.value == holder.data.pool) {
            stage.showScene(holder)
        }
        holder.removeOnAttachStateChangeListener(this)
    }

    override fun onViewDetachedFromWindow(v: View) {
        holder.removeOnAttachStateChangeListener(this)
    }

}
