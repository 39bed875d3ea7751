package com.beldalix.fleamarket.agent

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.beldalix.boost.base.BaseActivity
import com.beldalix.boost.multimedia.sample.isOriginPassNeeded
import com.beldalix.boost.multimedia.selector.MediaSelectorView

class AgentMediaSelectFragment : AgentFragment() {

    lateinit var mediaSelectorView: MediaSelectorView
    var pendingAction: (() -> Unit)? = null
    /**
     * Cap of 9 selections, shared by the adapter and selectFilter.
     */
    val maxCount = 9

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val act = ownerActivity ?: return null
        val model = model ?: return null

        // When recreated from saved state, no view is returned and mediaSelectorView stays unset.
        if (savedInstanceState != null) return null

        mediaSelectorView = MediaSelectorView(act).apply {
            setupViews = MediaSelectInit(this@AgentMediaSelectFragment)
            // Done hands the picked images to the current task; close returns to the chat, or
            // finishes the screen when there is no task yet.
            onNext = SelectionDone(this@AgentMediaSelectFragment, model, act)
            onClose = CancelSelection(this@AgentMediaSelectFragment, model, act)
        }
        // The agent takes images only (its task's sink drops other media).
        mediaSelectorView.preformInit(true, false)
        return mediaSelectorView
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        if (hidden) {
            // Hiding runs the stored pendingAction and skips restoring the selection.
            pendingAction?.invoke()
            return
        }

        if (::mediaSelectorView.isInitialized) model?.currentTask?.let { task ->
            val selectedPreviously = task.selectedLiveData.value.orEmpty()
                .filterNot { it.itemSample?.isOriginPassNeeded() == true }
            mediaSelectorView.setPreSelected(selectedPreviously.map { it.id })
        }
        registerBackCallback()
    }

    override fun onResume() {
        super.onResume()
        if (isHidden) return
        registerBackCallback()
    }

    fun registerBackCallback() {
        // The previous pendingAction runs before a new one replaces it.
        pendingAction?.invoke()
        // With no fallbackLive value, no handler is installed and pendingAction keeps its old
        // value.
        model?.fallbackLive?.value ?: return

        // Back press closes the selector, and returning true marks it handled; pendingAction is
        // null if the host is not a BaseActivity.
        pendingAction = (hostActivity as? BaseActivity)?.addBackPressedHandler(0, BackPressHandler(this))
    }
}
