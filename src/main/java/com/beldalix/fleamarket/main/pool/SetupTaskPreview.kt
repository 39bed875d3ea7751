/*
 * Serializable navigation payload holding the pool head response and the progress of setup tasks.
 * It decides whether a setup preview should be shown.
 */
package com.beldalix.fleamarket.main.pool

import com.beldalix.core.base.Navigation
import com.beldalix.fleamarket.main.pool.domain.PoolHeadResponse
import java.io.Serializable

data class SetupTaskPreview(
    val head: PoolHeadResponse,
    val progress: Int = 0,
    val finishedStep: Int = 0,
    val totalStep: Int = 0,
    val currentTask: String? = null
) : Navigation, Serializable {
    private fun finishAllFromServer(): Boolean {
        return head.poolSetup?.finishedAll == true
    }

    /**
     * A server flag marking all steps finished always hides the preview. Otherwise it shows only
     * when totalStep > 0 and either a current task is named or steps remain. For example, 3 of 5
     * steps finished shows it, while 5 of 5 with no task hides it.
     */
    fun hasPreview(): Boolean {
        if (finishAllFromServer()) return false
        val taskIsValid = !currentTask.isNullOrEmpty()
        if (totalStep > 0 && (taskIsValid || finishedStep < totalStep)) return true
        return false
    }
}
