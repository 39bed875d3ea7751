package com.beldalix.fleamarket.main.pool.modal

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.beldalix.fleamarket.dto.RecommendItemVO
import com.beldalix.fleamarket.main.pool.domain.FishPoolTabFeedsItemData
import com.beldalix.fleamarket.main.pool.domain.PoolHeadAdminSetupVO

/**
 * ClickHandler's setup task (3) and starred-event (any other) kinds, split off as they were. The kind
 * decides how target and payload are cast.
 */
class EventClickHandler(private val kind: Int, private val target: Any, private val payload: Any) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            3 -> {
                val holder = target as SetupItemViewHolder
                val task = payload as PoolHeadAdminSetupVO.TaskVO
                holder.model.launchAction { bindDataTaskClick(task, holder) }
                holder.model.launchAction { bindDataTaskFollowUp(holder) }
            }
            else -> {
                // Any kind other than 0 to 3 is treated as the event list case and needs a model
                // and a root View.
                val model = target as FishPoolStarredEventModal.EventListModel
                val rootView = payload as View
                model.openEventPublisher(rootView.context)
            }
        }
    }
}
