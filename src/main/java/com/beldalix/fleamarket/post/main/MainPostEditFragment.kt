/*
 * Builds the posting editor screen. It inflates the layout, pads the safe zone with window insets,
 * hands the model's input handler to the post container, and plays a generating animation while
 * the AI model reports a generating state. The AI model is attached to the edit model, and the
 * returned unbind callback runs again before re-attaching and on destroy. Back presses run the
 * PostRunnable that this fragment provides through the model's hub. createView throws if the hub
 * is not set yet.
 */
package com.beldalix.fleamarket.post.main

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.Insets
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.beldalix.basics.PageSpmInfo
import com.beldalix.boost.modular.UnitFragment
import com.beldalix.boost.modular.UnitHostActivity
import com.beldalix.boost.modular.UnitViewModel
import com.beldalix.boost.moduleCenter
import com.beldalix.boost.widget.IGFPagView
import com.beldalix.boost.widget.IGFPagView.Companion.fadeInPlay
import com.beldalix.boost.widget.IGFPagView.Companion.fadeOutStop
import com.beldalix.boost.widget.IGFrameLayout
import com.beldalix.core.ibasics.StatusCodes
import com.beldalix.core.util.IntListener
import com.beldalix.core.util.observeWithCancel
import com.beldalix.fleamarket.post.AIModel
import com.beldalix.fleamarket.post.EditUnitModel
import com.beldalix.fleamarket.post.PostRunnable
import com.beldalix.fleamarket.post.AiGeneratingState
import com.beldalix.fleamarket.post.common.CallbackAdapter
import com.beldalix.fleamarket.post.common.PostContainer
import kotlinx.coroutines.launch

class MainPostEditFragment : UnitFragment(), IntListener {
    override val unitModel: EditUnitModel by lazy { ViewModelProvider(this)[EditUnitModel::class.java] }

    /**
     * Assigned only in createView, so calling onResult before the view exists throws because the
     * property is still uninitialized.
     */
    lateinit var safeZone: View
    /**
     * Holds the detach callback from attachAsSubordinateIfAbsent; it runs again before each
     * re-attach and in onDestroy.
     */
    var unbindAction: (() -> Unit)? = null

    override val pageUTParams: StatusCodes = PageSpmInfo("PageGF_Posting", "29463882", null)

    override fun onDestroy() {
        super.onDestroy()
        unbindAction?.invoke()
    }

    override fun onResult(i: Int) {
        safeZone.setBackgroundColor(i)
    }

    override fun createView(act: UnitHostActivity, inflater: LayoutInflater, parent: ViewGroup?): View {
        // Releases an attachment left by an earlier view before attaching again.
        unbindAction?.invoke()
        val ai = ViewModelProvider(this)[AIModel::class.java]
        unbindAction = ai.attachAsSubordinateIfAbsent(act, viewLifecycleOwner, unitModel)

        val view = inflater.inflate(R.layout.gf_publish_fragment, parent, false)
        safeZone = view.findViewById(R.id.av_frgmt_container)
        val pag = view.findViewById<IGFPagView>(R.id.pag)
        val bottomBar = view.findViewById<View>(R.id.av_attach_bar)
        (unitModel.component as UnitViewModel).insetsData.observe(viewLifecycleOwner, CallbackAdapter(9) {
            (it as Insets?)?.let { cfg ->
                safeZone.setPadding(cfg.left, cfg.top, cfg.right, cfg.bottom)
            }
        })
        val chain = view.findViewById<IGFrameLayout>(R.id.av_frgmt_chain)
        // The input handler's value is forced non-null here, so an empty handler throws while the
        // view is built.
        view.findViewById<PostContainer>(R.id.rv_frgmt).ixveNix(
            unitModel.inputHandler.value!!,
            chain,
            bottomBar
        )

        pag.run {
            // The animation view is visible only while playing; both end and cancel hide it again.
            setSync(true)
            onAnimationStart = {
                pag.visibility = View.VISIBLE
            }
            onAnimationEnd = {
                pag.visibility = View.GONE
            }
            onAnimationCancel = {
                pag.visibility = View.GONE
            }
        }

        val hub = unitModel.hub ?: throw Exception("model not attached yet!")
        // Reading viewLifecycleOwner throws when the fragment has no view, so runCatching skips
        // registering the state observer in that case.
        hub.watch(AIModel::class.java, { true }) { ai: AIModel ->
            runCatching { viewLifecycleOwner }.getOrNull()?.let { owner ->
                ai.state.observeWithCancel(owner) {
                    // Only AiGeneratingState plays the generating animation; every other state stops
                    // it.
                    if (it is AiGeneratingState) pag.fadeInPlay("pag/publish_generating.pag")
                    else pag.fadeOutStop()
                }
            }
            null
        }

        trackPage {
            put("sessionId", unitModel.sessionId)
            // itemId is tracked only when the event LiveData already holds a value.
            unitModel.eventLiveData.value?.let { put("itemId", it.toString()) }
        }
        unitModel.hub!!.provide(object : PostRunnable {
            override fun run() {
                lifecycleScope.launch {
                    // A null result from performBack returns early, so nothing is tracked and the
                    // activity stays open.
                    val confirmed = unitModel.performBack(act) ?: return@launch
                    // report the draft-keep exposure through the host's user tracker
                    val host = hostActivity ?: activity
                    if (host != null) {
                        moduleCenter(host)?.userTrack?.exposure(this@MainPostEditFragment, "draftKeepExpo", null)
                    }
                    trackClick("draftKeepClick") { put("confirm", confirmed.toString()) }
                    act.finish()
                }
            }
        })

        // Returns true even when no PostRunnable is found, so the back press is always reported as
        // consumed.
        act.addBackPressedHandler(0) {
            unitModel.hub!!.find(PostRunnable::class.java) { true }?.run()
            true
        }

        return view
    }
}
