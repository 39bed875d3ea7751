/*
 * Builds the publish guide view for a bottom sheet and wires its take and upload actions. Each
 * action runs inside the guide's runner, tracks a click on the sheet's dialog, opens a page and
 * then sets the sheet result to true. Take opens capturePublish and upload opens publish.
 */
package com.beldalix.fleamarket.post

import android.view.View
import com.beldalix.boost.base.trackClicked
import com.beldalix.boost.open2
import com.beldalix.boost.widget.dialog.BottomSheetCallbacks

internal class GuideViewFactory(private val guide: PostGuide) : (BottomSheetCallbacks<Any?>) -> View {

    override operator fun invoke(buildCtx: BottomSheetCallbacks<Any?>): View {
        return PublishGuideView(guide.activity).also { view ->
            view.onTake = {
                guide.runner {
                    // The click is tracked on the sheet's page.
                    buildCtx.dialog.trackClicked(guide.activity, "takePhotos", null)
                    open2(guide.activity, "beldalix://capturePublish", null, mapOf("resultAfterOpen" to true))
                    // Both actions set the same result, so a caller reading the result cannot tell
                    // take from upload.
                    buildCtx.setResult(true)
                }
            }
            // This follows the same steps as onTake; only the tracked name and the opened link
            // differ.
            view.onUpload = {
                guide.runner {
                    buildCtx.dialog.trackClicked(guide.activity, "uploadPhotos", null)
                    open2(guide.activity, "beldalix://publish", null, mapOf("resultAfterOpen" to true))
                    buildCtx.setResult(true)
                }
            }
        }
    }
}
