/*
 * Diffs setup tasks for the ListAdapter. Two tasks are the same item only when they are equal by
 * ==, and an equal pair counts as unchanged when their names match.
 */
package com.beldalix.fleamarket.main.pool.modal

import androidx.recyclerview.widget.DiffUtil
import com.beldalix.fleamarket.main.pool.domain.PoolHeadAdminSetupVO

object TaskDiffCallback : DiffUtil.ItemCallback<PoolHeadAdminSetupVO.TaskVO>() {

    override fun areItemsTheSame(
        oldItem: PoolHeadAdminSetupVO.TaskVO,
        newItem: PoolHeadAdminSetupVO.TaskVO
    ): Boolean = oldItem == newItem

    override fun areContentsTheSame(
        oldItem: PoolHeadAdminSetupVO.TaskVO,
        newItem: PoolHeadAdminSetupVO.TaskVO
    ): Boolean = oldItem.name == newItem.name
}
