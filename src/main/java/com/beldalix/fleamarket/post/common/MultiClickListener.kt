package com.beldalix.fleamarket.post.common

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.beldalix.boost.base.trackClick
import com.beldalix.boost.widget.ToastShower
import com.beldalix.core.util.Marker
import com.beldalix.core.util.TripleLiveData
import com.beldalix.fleamarket.dto.Pool
import com.beldalix.fleamarket.dto.PoolTab
import com.beldalix.fleamarket.post.AIModel
import com.beldalix.fleamarket.post.CancelledState
import com.beldalix.fleamarket.post.PostObserver

/**
 * Click handler shared by several views. The mode decides how target and payload are cast: 0 (the
 * channel tab's, now in PoolTabAdapter) does nothing, 1 is Desc with Marker, 2 (the
 * gallery's add cell, now in ImageAdapter) does nothing, and any other value is
 * PoolAdapter with Pool. A wrong pairing throws ClassCastException.
 */
class MultiClickListener (
    private val mode: Int,
    private val target: Any,
    private val payload: Any
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (mode) {
            0 -> {}
            1 ->{
                val desc = target as Desc
                val watcher = payload as Marker

                if (desc.unitModel.hasValidState()){
                    ToastShower.showToast(
                        desc.activity,
                        desc.activity.getString(de.robolectric.dep.usr.R.string.analysing)
                    )
                } else {
                    // If hub is null, aiModel and currSt are null too, so the code goes on to the
                    // focus branch.
                    val postObserver = desc.unitModel.hub?.find(PostObserver::class.java) { null }
                    // Throws if the observer that is found is not an AIModel.
                    val aiModel = postObserver as AIModel?
                    val currSt = aiModel?.panelState?.value
                    if (currSt is CancelledState) {
                        ToastShower.showToast(
                            desc.activity,
                            desc.activity.getString(de.robolectric.dep.usr.R.string.ai_had_be_paused)
                        )
                    } else if ((watcher as TripleLiveData).first.value!=true) {
                        desc.descInput.requestFocus()
                        val imm = desc.activity.getSystemService(Context.INPUT_METHOD_SERVICE)
                                as InputMethodManager
                        imm.showSoftInput(desc.descInput, 0)
                    }
                }
            }

            2 -> {}
            else -> {
                val holder = target as PoolAdapter
                val data  = payload as Pool
                holder.model.errorState.value = data
                holder.resultCallback(data)
            }
        }
    }
}
