package com.beldalix.fleamarket.agent

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.beldalix.boost.base.BaseActivity
import com.beldalix.boost.multimedia.sample.isOriginPassNeeded
import com.beldalix.boost.multimedia.selector.MediaSelectorView

class MediaSelectFragment2 : AgentFragment() {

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
        val act = hostActivity ?: return null
        val model = model ?: return null

        // When recreated from saved state, no view is returned and mediaSelectorView stays unset.
        if (savedInstanceState != null) return null

        mediaSelectorView = MediaSelectorView(act).apply {
            // Each taskLive emission replaces the selector's selection; a null task or value
            // yields an empty list.
            model.taskLive.observe(act) { task ->
                val selectedImages = task?.selectedLiveData?.value?.map { it }.orEmpty()
                selectedSample = selectedImages
            }
            loadFilter = { _, modes -> modes }
            onClose = onCreateViewClose@{
                model.switchFragment(AgentFragmentType.MAIN.value, true)
                selectedSample = emptyList()
            }
            onNext = onCreateViewNext@{
                val task = model.currentTask
                // Without a current task, returns to MAIN instead of analyzing.
                if (task == null) {
                    model.switchFragment(AgentFragmentType.MAIN.value, true)
                    return@onCreateViewNext
                }
                val selectedIds = selectedSample.map { it.id }
                // Keeps handles whose ids were selected and whose sample needs no origin pass; a
                // null sample is kept, since null != true.
                val newHandles = model.shared.handleMapping.filterKeys { it in selectedIds }
                    .filterValues { it.sample?.isOriginPassNeeded() != true }.values
                task.filterSelectedUnits(newHandles)
                task.analyze()
                model.fallbackResult(CallbackResult.Succeed(model.shared))
            }
            setupViews = onCreateViewSetup@{
                adapter?.maxCount = maxCount
            }
            selectFilter = onCreateViewSelectFilter@{ type, mode ->
                if (selectedSample.size >= maxCount) {
                    return@onCreateViewSelectFilter false
                }
                return@onCreateViewSelectFilter true
            }
        }
        mediaSelectorView.initViews(applyHeaderInset = true, applyNavigationInset = false)
        return mediaSelectorView
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        if (hidden) {
            // Hiding runs the stored pendingAction and skips restoring the selection.
            pendingAction?.invoke()
            return
        }

        model?.currentTask?.let { task ->
            val selectedPreviously = task.selectedLiveData.value.orEmpty()
                .filterNot { it.sample?.isOriginPassNeeded() == true }
            mediaSelectorView.preSelected = selectedPreviously.map { it.id }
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
        pendingAction = (hostActivity as? BaseActivity)?.addBackPressedHandler(0, processBackPressed@{
            mediaSelectorView.doClose()
            true
        })
    }
}
