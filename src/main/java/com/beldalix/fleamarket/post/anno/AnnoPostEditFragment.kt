/*
 * Builds the posting edit screen: it inflates the layout, pads the safe area with insets from the
 * shared unit component, gives the input state to the PostContainer and records a page-tracking
 * event. Back presses go through the hub. createView registers a PostRunnable there, and the
 * host's back handler looks it up and runs it. That launches processBack, which finishes the host
 * only when the model agrees.
 */
package com.beldalix.fleamarket.post.anno

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.viewModels

import com.beldalix.basics.PageSpmInfo
import com.beldalix.boost.modular.UnitFragment
import com.beldalix.boost.modular.UnitHostActivity
import com.beldalix.boost.widget.IGFrameLayout
import com.beldalix.core.ibasics.StatusCodes
import com.beldalix.fleamarket.post.AIModel
import com.beldalix.fleamarket.post.EditUnitModel
import com.beldalix.fleamarket.post.common.CallbackAdapter
import com.beldalix.fleamarket.R
import androidx.core.graphics.Insets
import androidx.lifecycle.lifecycleScope
import com.beldalix.boost.modular.UnitViewModel
import kotlinx.coroutines.launch
import com.beldalix.fleamarket.post.PostRunnable
import com.beldalix.fleamarket.post.common.PostContainer

/**
 * 发布编辑页。
 * 绑定安全区内边距、输入容器、页面埋点与返回键处理。
 */
class AnnoPostEditFragment : UnitFragment() {

    override val unitModel: EditUnitModel by viewModels()
    /**
     * Page-tracking descriptor, also exposed as pageUTParams.
     */
    private val pageTrack: StatusCodes = PageSpmInfo("PageGF_Posting", "29463882", null)

    override val pageUTParams: StatusCodes? = pageTrack

    override fun createView(
        activity: UnitHostActivity,
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View {
        // Attaches an AIModel scoped to this fragment beneath unitModel, tied to the view
        // lifecycle; "IfAbsent" avoids attaching it a second time when the view is recreated.
        viewModels<AIModel>().value.attachAsSubordinateIfAbsent(activity, viewLifecycleOwner, unitModel)

        val view = inflater.inflate(R.layout.frg_annopost_edit, container, false)
        val safeArea = view.findViewById<View>(R.id.safe_area)
        val inputContainer = view.findViewById<View>(R.id.id_container)

        // Observed with the view lifecycle as owner, so updates end with this view; a null value
        // keeps the current padding.
        (unitModel.component as UnitViewModel).insetsData.observe(viewLifecycleOwner, CallbackAdapter(9) {
            val insets = it as Insets? ?: return@CallbackAdapter
            safeArea.setPadding(insets.left, insets.top, insets.right, insets.bottom)
        })

        val handleView = view.findViewById<IGFrameLayout>(R.id.handle_view)
        val postContainer = view.findViewById<PostContainer>(R.id.post)

        val state = unitModel.inputHandler.value
        // The !! throws NullPointerException if inputHandler has no value yet, so the model must
        // fill it before the view is created.
        postContainer.ixveNix(state!!, handleView, inputContainer)
        // sessionId is always sent, while itemId is added only when eventLiveData currently holds
        // a value.
        trackPage {
            this["sessionId"] = unitModel.sessionId
            unitModel.eventLiveData.value?.let { id -> this["itemId"] = id.toString() }
        }

        // The !! requires the hub to exist before createView; the handler below relies on this
        // registration.
        unitModel.hub!!.provide(object : PostRunnable {
            override fun run() {
                // processBack suspends, so it runs in the fragment's lifecycleScope and is
                // cancelled if the fragment is destroyed.
                lifecycleScope.launch { processBack(activity) }
            }
        })

        activity.addBackPressedHandler(0) {
            // The always-true predicate takes the first PostRunnable found; if none is registered,
            // nothing runs.
            unitModel.hub!!.find(PostRunnable::class.java) { true }?.run()
            // Returns true whether or not a runnable was found.
            true
        }

        return view
    }

    internal suspend fun processBack(activity: UnitHostActivity) {
        // Only an explicit true finishes the host; false or null leaves it open.
        if (unitModel.performBack(activity) == true) {
            activity.finish()
        }
    }
}
