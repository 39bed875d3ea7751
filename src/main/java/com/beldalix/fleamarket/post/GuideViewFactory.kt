package com.beldalix.fleamarket.post

import android.view.View
import com.beldalix.boost.base.trackClicked
import com.beldalix.boost.open2
import com.beldalix.boost.widget.dialog.BottomSheetAction
import com.beldalix.boost.widget.dialog.BottomSheetCallbacks

/**
 * Both buttons track the click, open a page, then report true, always in that order.
 */
private class GuideViewFactory(private val guide: PostGuide) : (BottomSheetAction) -> View {

    override operator fun invoke(buildCtx: BottomSheetAction): View {
        return PublishGuideView(guide.activity).also { view ->
            view.setOnTake {
                guide.runner {
                    // The casts assume buildCtx is a BottomSheetCallbacks, or they throw.
                    trackClicked((buildCtx as BottomSheetCallbacks).dialogRef, guide.activity, "takePhotos", null)
                    // Taking a photo goes through capturePublish, while uploading opens publish
                    // directly.
                    open2(guide.activity, "beldalix://capturePublish", null, mapOf("resultAfterOpen" to true))
                    (buildCtx as BottomSheetCallbacks).setResultAction.invoke(true)
                }
            }
            view.setOnUpload {
                guide.runner {
                    trackClicked((buildCtx as BottomSheetCallbacks).dialogRef, guide.activity, "uploadPhotos", null)
                    open2(guide.activity, "beldalix://publish", null, mapOf("resultAfterOpen" to true))
                    (buildCtx as BottomSheetCallbacks).setResultAction.invoke(true)
                }
            }
        }
    }
}
