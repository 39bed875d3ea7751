package com.beldalix.fleamarket.main.pool.modal

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.beldalix.fleamarket.dto.RecommendItemVO
import com.beldalix.fleamarket.main.pool.domain.FishPoolTabFeedsItemData
import com.beldalix.fleamarket.main.pool.domain.PoolHeadAdminSetupVO

/**
 * One listener class serves several click targets of the announcement sheet (kinds 0 to 2; the
 * setup task and starred-event kinds are EventClickHandler). The kind decides how target and
 * payload are cast, so each call site must pass the pair its kind expects or the cast throws on click.
 */
class ClickHandler(private val kind: Int, private val target: Any, private val payload: Any) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> (target as AnnouncementModel).let {
                it.runOnUI { OpenAnnouncementPublisherAction(payload as AppCompatActivity, it)() }
            }
            1 -> {
                val holder = target as AnnouncementListItemViewHolder
                val item = payload as RecommendItemVO
                holder.announcementModel.runOnUI { openProfile(view!!, item) }
            }
            2 -> {
                val holder = target as AnnouncementListItemViewHolder
                val itemData = payload as FishPoolTabFeedsItemData
                holder.announcementModel.runOnUI { holder.showOptions(itemData) }
            }
        }
    }
}
