package com.beldalix.fleamarket.main.pool.modal

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.beldalix.fleamarket.dto.RecommendItemVO
import com.beldalix.fleamarket.main.pool.domain.FishPoolTabFeedsItemData
import com.beldalix.fleamarket.main.pool.domain.PoolHeadAdminSetupVO

/**
 * One listener class serves several click targets. The kind decides how target and payload are
 * cast, so each call site must pass the pair its kind expects or the cast throws on click.
 */
class ClickHandler(private val kind: Int, private val target: Any, private val payload: Any) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> (target as AnnouncementModel).openAnnouncementPublisher(
                payload as AppCompatActivity
            )
            1 -> {
                val holder = target as AnnouncementListItemViewHolder
                val item = payload as RecommendItemVO
                holder.model.launchJob { bindDataOnClick(view, item) }
            }
            2 -> {
                val holder = target as AnnouncementListItemViewHolder
                val itemData = payload as FishPoolTabFeedsItemData
                holder.model.launchAction { bindDataOpenItem(holder, itemData) }
            }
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
