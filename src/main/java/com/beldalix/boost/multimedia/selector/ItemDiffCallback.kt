/*
 * Supplies DiffUtil with per-list comparison rules chosen by the viewType given at construction,
 * so one callback class serves media, processing-handle, message, home and pool lists. Each
 * viewType fixes the item class that both methods cast to, and an item of another class makes the
 * cast throw. areItemsTheSame decides whether two entries are the same row, and areContentsTheSame
 * decides whether that row needs rebinding. The private helpers hold the rules shared by several
 * view types.
 */
package com.beldalix.boost.multimedia.selector

import androidx.recyclerview.widget.DiffUtil
import com.beldalix.boost.msg.MessageDO
import com.beldalix.boost.multimedia.MediaInfo
import com.beldalix.boost.multimedia.scaffold.ProcessHandle
import com.beldalix.fleamarket.dto.Pool
import com.beldalix.fleamarket.dto.PoolTab
import com.beldalix.fleamarket.main.home.HomeFeedVO
import com.beldalix.fleamarket.main.home.HomeTab
import com.beldalix.fleamarket.main.pool.PoolFeed
import com.beldalix.fleamarket.main.pool.PoolPromotionItem
import com.beldalix.fleamarket.main.pool.PoolSummary
import com.beldalix.fleamarket.main.pool.PoolTab2
import com.beldalix.fleamarket.main.pool.PoolTabItem
import com.beldalix.fleamarket.main.pool.TripleStringItem

class ItemDiffCallback<T>(
    private val viewType: Int,
): DiffUtil.ItemCallback<T>() {
    /**
     * For 2, 6–9, 11 and 12 this uses whole-object equals while areItemsTheSame checks only identifying fields;
     * 10, 13–15 and Pool use the same id test in both.
     */
    override fun areContentsTheSame(oldItem: T, newItem: T): Boolean {
        return when(viewType) {
            // Compares uri strings, so a changed uri redraws the row even when its id is
            // unchanged.
            0, 4 -> isSameUri(oldItem as MediaInfo, newItem as MediaInfo)
            // Type 16 ignores ids here and compares only sample format; types 1, 3 and 5 compare
            // ids.
            1, 3, 5, 16 -> isSameKey(
                oldItem as ProcessHandle,
                newItem as ProcessHandle
            )
            2 -> (oldItem as MessageDO) == (newItem as MessageDO)
            6, 8 -> (oldItem as HomeTab) == (newItem as HomeTab)
            7 -> (oldItem as HomeFeedVO) == (newItem as HomeFeedVO)
            9 -> (oldItem as PoolSummary) == (newItem as PoolSummary)
            10 -> (oldItem as TripleStringItem).id == (newItem as TripleStringItem).id
            11 -> (oldItem as PoolPromotionItem) == (newItem as PoolPromotionItem)
            12 -> (oldItem as PoolFeed) == (newItem as PoolFeed)
            13 -> (oldItem as PoolTabItem).id == (newItem as PoolTabItem).id
            14 -> (oldItem as PoolTab2).id == (newItem as PoolTab2).id
            15 -> (oldItem as PoolTab).id == (newItem as PoolTab).id
            else -> (oldItem as Pool).id == (newItem as Pool).id
        }
    }

    override fun areItemsTheSame(oldItem: T, newItem: T): Boolean {
        return when(viewType) {
            // Media rows keep their identity through id, so an id match with a new uri counts as
            // an update rather than a removal plus an insertion.
            0, 4 -> isSameId(oldItem as MediaInfo, newItem as MediaInfo)
            1, 3, 5, 16 -> isSameLabel(
                oldItem as ProcessHandle,
                newItem as ProcessHandle
            )
            2 -> (oldItem as MessageDO).appMsgId == (newItem as MessageDO).appMsgId
            // Type 6 matches rows by title alone; type 8 also requires key and channel to match.
            6, 8 -> isSameHomeItem(oldItem as HomeTab, newItem as HomeTab)
            7 -> (oldItem as HomeFeedVO).id == (newItem as HomeFeedVO).id
            9 -> (oldItem as PoolSummary).poolId == (newItem as PoolSummary).poolId
            10 -> (oldItem as TripleStringItem).id == (newItem as TripleStringItem).id
            11 -> (oldItem as PoolPromotionItem).promotionId == (newItem as PoolPromotionItem).promotionId
            12 -> (oldItem as PoolFeed).id == (newItem as PoolFeed).id
            13 -> (oldItem as PoolTabItem).id == (newItem as PoolTabItem).id
            14 -> (oldItem as PoolTab2).id == (newItem as PoolTab2).id
            15 -> (oldItem as PoolTab).id == (newItem as PoolTab).id
            else -> (oldItem as Pool).id == (newItem as Pool).id
        }
    }

    /**
     * Both view types compare the uri's string form, so two null uris count as equal while one
     * null does not.
     */
    private fun isSameUri(oldItem: MediaInfo, newItem: MediaInfo): Boolean {
        return when(viewType) {
            0 -> oldItem.uri?.toString() == newItem.uri?.toString()
            else -> oldItem.uri?.toString() == newItem.uri?.toString()
        }
    }

    /**
     * For 16, two handles with ids 1 and 2 but the same sample format count as unchanged, and two
     * null samples also match.
     */
    private fun isSameKey(oldItem: ProcessHandle, newItem: ProcessHandle): Boolean {
        val basic = oldItem.id == newItem.id
        return when(viewType) {
            1, 3, 5 -> basic
            else -> oldItem.sample?.format == newItem.sample?.format
        }
    }

    private fun isSameId(oldItem: MediaInfo, newItem: MediaInfo): Boolean {
        return when(viewType) {
            0 -> oldItem.id == newItem.id
            else -> oldItem.id == newItem.id
        }
    }

    /**
     * Every view type that reaches here matches on id alone.
     */
    private fun isSameLabel(oldItem: ProcessHandle, newItem: ProcessHandle): Boolean {
        val basic = oldItem.id == newItem.id
        return when(viewType) {
            1, 3, 5 -> basic
            else -> basic
        }
    }

    /**
     * For type 8, tabs with the same title but a different channel are different rows, whereas
     * type 6 treats them as one.
     */
    private fun isSameHomeItem(oldItem: HomeTab, newItem: HomeTab): Boolean {
        return when(viewType) {
            6 -> oldItem.title == newItem.title
            else -> oldItem.title == newItem.title && oldItem.key == newItem.key && oldItem.channel == newItem.channel
        }
    }

}
