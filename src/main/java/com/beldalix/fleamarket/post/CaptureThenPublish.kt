/*
 * Takes a photo with the camera and opens the publish page with that photo assigned, but only when
 * a photo was captured and its media is present.
 */
package com.beldalix.fleamarket.post

import com.beldalix.boost.moduleCenter
import com.beldalix.boost.multimedia.camera.CameraCaptureUtil

private suspend fun PostGuide.captureThenPublish() {
    val result = CameraCaptureUtil.takePicture(activity)
    val media = result.media
    if (result.isCaptured && media != null) {
        // The page props are set before the router call below, so they are already in place when
        // the page opens.
        moduleCenter(activity).navigation().preSetNextPageProps(mapOf("spm-url" to moduleCenter(activity).navigation().genSpm("29507705", null, null)), "PageGF_Posting")
        moduleCenter(activity).router().open(activity, "beldalix://publish", mapOf("assignPhotos" to listOf(media)), mapOf("resultAfterOpen" to true))
    }
}
