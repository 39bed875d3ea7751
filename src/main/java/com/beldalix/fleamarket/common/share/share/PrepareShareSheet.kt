/*
 * Suspends while the share model shows its sheet on the activity, and returns whatever show
 * returns.
 */
package com.beldalix.fleamarket.common.share.share

class PrepareShareSheet(
    private val shareModel: ShareModel,
    private val activity: ShareActivity,
) {
    suspend fun run() = shareModel.show(activity)
}
