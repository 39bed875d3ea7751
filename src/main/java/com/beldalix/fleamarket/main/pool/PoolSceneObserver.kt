/*
 * Drives parts of a PoolScene from model LiveData, with caseId choosing the part: load state, pool
 * summary, selected tab, announcement banner, setup task row, event preview carousel, or looping
 * of that carousel. Cases 4 and 0 show their row only when the preview has content and hide it
 * otherwise. Case 5 gives the carousel its items plus a copy of the first at the end, and starts
 * looping only when there are at least two.
 */
package com.beldalix.fleamarket.main.pool

import android.view.View
import androidx.lifecycle.Observer
import com.beldalix.boost.ui.DialogItemConfig
import com.beldalix.boost.ui.setSpans
import com.beldalix.core.util.DebugLogger

class PoolSceneObserver(
    val model: PoolSceneModel,
    val scene: PoolScene,
    val caseId: Int,
) : Observer<Any?> {

    /**
     * Same as the primary constructor, with scene and model swapped in the argument order.
     */
    constructor(scene: PoolScene, model: PoolSceneModel, caseId: Int) : this(model, scene, caseId)

    override fun onChanged(value: Any?) {
        when (caseId) {
            1 -> {
                // loadState: the pool is loaded once it holds content (PoolMarkerOne).
                PoolScene.onPoolLoaded(scene, model, value is PoolMarkerOne)
            }
            2 -> {
                PoolScene.onPoolChanged(scene, model, value as PoolSummary)
            }
            3 -> {
                val tab = value as PoolTab2
                val items = model.actionData.value
                // index is -1 when actionData.value is null or no tab has a matching tabId, and the
                // pager then stays where it is.
                val index = items?.indexOfFirst { it.tabId == tab.tabId } ?: -1
                // The currentItem check leaves the pager alone when it already shows the selected
                // tab.
                if (index >= 0 && scene.viewPager.currentItem != index) {
                    scene.viewPager.currentItem = index
                }
            }
            4 -> {
                val preview = value as AnnouncementPreview
                DebugLogger.d("PoolScene", false) { "setupAnno: $preview, model: $model" }
                if (preview.hasPreview()) {
                    scene.anno.visibility = View.VISIBLE
                    val title = "| ${preview.previewText}"
                    scene.annoText.text = title
                    val redDotVisibility = if (preview.redDot) View.VISIBLE else View.GONE
                    scene.annoRedDot.visibility = redDotVisibility
                    // The listener is replaced on every update, so a click uses the latest
                    // preview.
                    scene.anno.setOnClickListener(PoolClickListener(scene, model, preview, 0))
                } else {
                    scene.anno.visibility = View.GONE
                }
            }
            0 -> {
                val setupTask = value as SetupTaskPreview
                if (setupTask.hasPreview()) {
                    scene.setupTask.visibility = View.VISIBLE

                    scene.setupTaskPercentageIndicator.progress = setupTask.progress
                    val successTint = scene.context.getColor(R.color.appSuccess)

                    val progressText = scene.context.getString(
                        R.string.fish_pools_setup_task_progress,
                        setupTask.finishedStep.toString(),
                        setupTask.totalStep.toString()
                    ) + " "

                    DebugLogger.d("PoolScene", false) { "setupTask: $progressText" }
                    // Both spans use the success tint; only the current task span sets the third
                    // flag, and a null task shows as empty text.
                    scene.setupTextIndicator.setSpans(
                        DialogItemConfig(progressText, successTint),
                        DialogItemConfig(setupTask.currentTask ?: "", successTint, true)
                    )

                    // Both the row and its text open the same modal. Nothing happens when
                    // getSetupTaskMenuActionData returns null.
                    // Both the row and its text open the setup task modal.
                    scene.setupTask.setOnClickListener { SetupTaskModalAction(model, scene, setupTask)() }
                    scene.setupTextIndicator.setOnClickListener { SetupTaskModalAction(model, scene, setupTask)() }
                } else {
                    scene.setupTask.visibility = View.GONE
                }
            }
            5 -> {
                val eventPreview = value as EventPreview
                DebugLogger.d("PoolScene", false) { "setupEvent: $eventPreview, model: $model" }
                val viewHolder = scene.eventPreviewViewHolder
                val isShown = eventPreview.getItems().isNotEmpty()
                viewHolder.container.apply {
                    if (isShown) {
                        // Looping stops before the list is rebuilt, so the old loop does not move
                        // the pager while items are resubmitted.
                        viewHolder.stopEventPreviewLooping()
                        visibility = View.VISIBLE

                        val counter = eventPreview.getItems().size.toString()
                        viewHolder.title.text = counter
                        val items = eventPreview.getItems().toMutableList()
                        val totalCount = eventPreview.getItems().size
                        // With 3 events the list holds 4 entries, and the last repeats the first.
                        items.add(eventPreview.getItems()[0])

                        // selectedPosition becomes the original count, which is the index of that
                        // appended copy, e.g. 3 for 3 events.
                        viewHolder.adapter.selectedPosition = totalCount
                        viewHolder.adapter.submitList(items)
                        // Jumps to page 0 without animation so each new list starts at its first
                        // event.
                        viewHolder.pager.setCurrentItem(0, false)
                        // A single event neither loops nor shows the indicator.
                        if (totalCount > 1) {
                            viewHolder.startEventPreviewLooping(model)
                        }
                        val indicatorVisibility = if (totalCount > 1) View.VISIBLE else View.GONE
                        viewHolder.indicator.visibility = indicatorVisibility
                    } else {
                        viewHolder.stopEventPreviewLooping()
                        visibility = View.GONE
                    }
                }
                // The click listener is set even when the carousel is hidden; this constructor
                // builds case 1 of PoolClickListener.
                scene.eventPreviewViewHolder.container.setOnClickListener(
                    PoolClickListener(eventPreview, scene, model)
                )
            }
            else -> {
                // Any other caseId expects a Boolean: true starts carousel looping with this
                // model, false stops it.
                val playing = value as Boolean
                if (playing) {
                    scene.eventPreviewViewHolder.startEventPreviewLooping(model)
                } else {
                    scene.eventPreviewViewHolder.stopEventPreviewLooping()
                }
            }
        }
    }
}
