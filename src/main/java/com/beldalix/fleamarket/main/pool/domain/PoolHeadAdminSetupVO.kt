/*
 * Carries a setup checklist: the finished and total task counts, an all-done flag, every task and
 * the next one.
 */
package com.beldalix.fleamarket.main.pool.domain

import com.beldalix.core.base.Navigation

import java.io.Serializable

class PoolHeadAdminSetupVO : Navigation, Serializable {
    var finishedCnt: Int? = null
    var totalTaskCnt: Int? = null
    var finishedAll: Boolean? = null
    var allTask: List<TaskVO>? = null
    var nextTask: TaskVO? = null

    data class TaskVO @JvmOverloads constructor(
        var finished: Boolean? = null,
        var icon: String? = null,
        var name: String? = null,
        var nextUrl: String? = null,
    ) : Navigation, Serializable
}
