/*
 * Coroutine body that shares the payload's content to Messenger through ShareManager.
 * MessengerShareCallback is passed as the success callback and ShareErrorHandler as the finished
 * callback; ShareErrorHandler shows the share-error toast and records the failed jump.
 */
package com.beldalix.fleamarket.common.share.saveImage

import com.beldalix.boost.share.SocialMedia
import com.beldalix.fleamarket.common.share.ShareManager
import kotlinx.coroutines.CoroutineScope
import app.share.SharePayload

internal class MessengerShareCoroutine(private val activity: SaveShareImageActivity, private val shareInfo: SharePayload) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        ShareManager.shareToSocialMedia(
            activity,
            shareInfo.shareContent,
            SocialMedia.Messenger,
            sharedSuccess = MessengerShareCallback(activity, shareInfo),
            finished = ShareErrorHandler(activity, shareInfo),
        )
    }
}
