/*
 * Shows a bottom sheet that lists a pool's setup tasks above a progress line of finished and total
 * counts. show hands EasyDialog a view factory. When the sheet builds its content, the factory
 * gets a SetupModel scoped to the activity, drops any earlier observers, fills in the task list
 * and both counts, then wires the RecyclerView adapter and the observers that keep the list and
 * the progress text up to date. The model also holds the sheet's dismiss callback and the
 * step-finished callback, so a row tap can close the sheet, open the task's nextUrl and report the
 * step.
 */
package com.beldalix.fleamarket.main.pool.modal

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.beldalix.boost.base.BaseModel
import com.beldalix.boost.moduleCenter
import com.beldalix.boost.ui.DialogItemConfig
import com.beldalix.boost.ui.setSpans
import com.beldalix.boost.widget.IGFImage
import com.beldalix.boost.widget.IGFText
import com.beldalix.boost.widget.dialog.BottomSheetAction
import com.beldalix.boost.widget.dialog.BottomSheetCallbacks
import com.beldalix.core.util.MainThreadMediator
import com.beldalix.core.util.MarginItemDecoration
import com.beldalix.boost.widget.dialog.EasyDialog
import android.content.Context
import com.beldalix.fleamarket.main.pool.domain.PoolHeadAdminSetupVO
import com.beldalix.fleamarket.main.pool.domain.PoolHeadResponse

object FishPoolSetupModal {
    /**
     * Suspends while the sheet runs. With cancelable set to false, the sheet is meant to close
     * through the dismiss callback stored in the model.
     */
    suspend fun show(context: AppCompatActivity, poolHead: PoolHeadResponse, onStepFinished: () -> Unit) =
        EasyDialog.showBottomSheet<Any?>(context, cancelable = false, heightRatio = 0.8f,
            builder = SetupViewFactory(context, poolHead, onStepFinished))

    internal class SetupViewFactory(
        private val context: AppCompatActivity,
        private val poolHead: PoolHeadResponse,
        private val onStepFinished: () -> Unit
    ) : (BottomSheetAction) -> View {

        override fun invoke(action: BottomSheetAction): View {
            // The model is tied to the activity, so one instance outlives each sheet. The
            // removeObservers calls below stop observers from an earlier sheet, still bound to the
            // activity's lifecycle, from updating views that are gone.
            val model = ViewModelProvider(context)[SetupModel::class]
            val tasks = poolHead.poolSetup?.allTask ?: emptyList()
            // The cast assumes EasyDialog passes a BottomSheetCallbacks. Any other action type
            // throws ClassCastException here.
            val dialogDisposer = (action as BottomSheetCallbacks<*>).dismiss
            model.tasks.removeObservers(context)
            model.totalCount.removeObservers(context)
            model.finishedCount.removeObservers(context)
            model.dialogDisposer = dialogDisposer
            model.onStepFinished = onStepFinished
            model.tasks.value = tasks

            // 计算完成情况
            model.tasks.value?.let {
                model.totalCount.value = it.size
                // Only an explicit true counts as done. For tasks with finished set to true, null
                // and false, this gives 1 finished out of 3.
                model.finishedCount.value = it.filter { task -> task.finished == true }.size
            }

            // Inflated with no parent, so the sheet attaches the view itself.
            val view = LayoutInflater.from(context).inflate(R.layout.layout_setup_modal, null) as LinearLayout
            val holder = SetupViewHolder(context, view, model)

            holder.taskStepContainer.layoutManager = LinearLayoutManager(context)
            val adapter = FishPoolSetupAdapter(model, model.tasks.value ?: emptyList())
            // 4dp margins converted to pixels
            holder.taskStepContainer.addItemDecoration(
                MarginItemDecoration(
                    topMargin = (context.resources.displayMetrics.densityDpi / 160f * 4.0f).toInt(),
                    bottomMargin = (context.resources.displayMetrics.densityDpi / 160f * 4.0f).toInt()
                )
            )
            holder.taskStepContainer.adapter = adapter

            // Rebuilds the progress text from the success_step label plus a bold step_count
            // string. A count that is still null shows as 0.
            val updateTaskStep = {
                val color = context.getColor(R.color.c_2C2B33)

                holder.taskStep.setSpans(
                    DialogItemConfig(
                        content = context.getString(R.string.success_step) + " ",
                        color = color
                    ),
                    DialogItemConfig(
                        content = context.getString(
                            R.string.step_count,
                            (model.finishedCount.value ?: 0).toString(),
                            (model.totalCount.value ?: 0).toString()
                        ),
                        color = color,
                        bold = true
                    )
                )
            }

            // The list is handed to the adapter before its rows read the new list.
            model.tasks.observe(context) { tasks: List<PoolHeadAdminSetupVO.TaskVO> ->
                adapter.submitList(tasks)
                adapter.tasks = tasks
            }

            // Either count changing rebuilds the whole text, so the two numbers can never show out
            // of step.
            model.finishedCount.observe(context) { updateTaskStep() }
            model.totalCount.observe(context) { updateTaskStep() }
            return view
        }
    }

    class SetupViewHolder(
        val context: AppCompatActivity,
        private val rootView: View,
        val model: SetupModel
    ) {
        /**
         * Looked up on first access, then cached for the life of this holder.
         */
        val taskStepContainer: RecyclerView by lazy { rootView.findViewById(R.id.containerTaskStep) }
        val taskStep: IGFText by lazy { rootView.findViewById(R.id.tvSetupTaskStep) }
    }

    class SetupItemViewHolder(
        itemView: View, val model: SetupModel
    ) : RecyclerView.ViewHolder(itemView) {
        val taskName: IGFText by lazy { itemView.findViewById(R.id.taskName) }
        private val taskIcon: IGFImage by lazy { itemView.findViewById(R.id.taskIcon) }
        val finishedIcon: IGFImage by lazy { itemView.findViewById(R.id.finishedIcon) }
        val proceedIcon: IGFImage by lazy { itemView.findViewById(R.id.proceedIcon) }
        /**
         * With no nextUrl it returns before routing, so the step is not reported.
         */
        private suspend fun openTaskUrl(task: PoolHeadAdminSetupVO.TaskVO) {
            val nextUrl = task.nextUrl ?: return
            val router = moduleCenter(itemView.context).router()
            router.openUrl(itemView.context, nextUrl, null, null)
            model.onStepFinished()
        }

        private fun disposeDialog() {
            model.dialogDisposer()
        }
    }

    class SetupModel : BaseModel() {
        val tasks = MutableLiveData<List<PoolHeadAdminSetupVO.TaskVO>>()
        val totalCount = MainThreadMediator<Int>()
        val finishedCount = MainThreadMediator<Int>()
        /**
         * No-op defaults until the factory assigns the current sheet's callbacks, which replace
         * those of any earlier sheet.
         */
        var dialogDisposer: () -> Unit = {}
        var onStepFinished: () -> Unit = {}

        /** A task row's tap: the sheet closes, the task's page opens, then the step counts as done. */
        fun onTaskClick(ctx: Context, task: PoolHeadAdminSetupVO.TaskVO) {
            // The sheet is dismissed even when the task has no nextUrl, so such a tap closes it
            // without opening a page or counting a step.
            dialogDisposer()
            val nextUrl = task.nextUrl ?: return
            runOnUI {
                moduleCenter(ctx).router().openUrl(ctx, nextUrl, null, null)
                // Runs only after openUrl has returned, so the step is reported once the page has
                // been requested.
                onStepFinished()
            }
        }
    }
}
