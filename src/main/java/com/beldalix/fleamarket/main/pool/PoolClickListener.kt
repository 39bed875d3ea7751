/*
 * Handles three kinds of pool-scene clicks, chosen by caseId. Case 0 tracks an announcement click,
 * clears its red dot and shows the announcement preview. Case 1 shows starred events. Any other
 * value shows a share QR code from the title bar. The secondary constructor builds case 1 with the
 * scene as anchor.
 */
package com.beldalix.fleamarket.main.pool

import android.view.View
import android.widget.FrameLayout
import androidx.core.net.toUri
import com.beldalix.boost.appEnv
import com.beldalix.boost.base.getPageTracker
import com.beldalix.boost.base.trackClicked
import com.beldalix.core.ibasics.NetEnv
import kotlinx.coroutines.CoroutineScope

class PoolClickListener(
    val anchor: FrameLayout,
    val model: Any?,
    val preview: Any?,
    val caseId: Int,
) : View.OnClickListener {

    constructor(preview: EventPreview, scene: PoolScene, model: PoolSceneModel) : this(scene, model, preview, 1)

    override fun onClick(v: View) {
        when (caseId) {
            0 -> {
                val scene = anchor as PoolScene
                val poolModel = model as PoolSceneModel
                val announcementPreview = preview as AnnouncementPreview

                val tracker = scene.anno.getPageTracker()
                tracker?.trackClicked(scene.act, "pondAnnouncement", PoolSceneAnnoUtClick(poolModel))

                // The red dot is cleared in the draft before the preview is shown.
                poolModel.applyAnnouncementDraft { copy(redDot = false) }

                poolModel.runOnUI {
                    scene.showAnnouncementPreview(announcementPreview, poolModel)
                }
            }
            1 -> {
                val listener = model as PoolSceneModel
                val scene = anchor as PoolScene
                val eventPreview = preview as EventPreview

                listener.runOnUI {
                    scene.handleStarredEvents(eventPreview, listener)
                }
            }
            else -> {
                val titleBar = anchor as PoolTitleBar
                @Suppress("UNCHECKED_CAST")
                val listener = model as (suspend CoroutineScope.() -> Unit) -> Unit
                val summary = preview as PoolSummary

                // Only the Release network environment gets the production share page; every other
                // environment uses the pre-release host.
                val url = if (titleBar.context.appEnv().netEnv == NetEnv.Release) {
                    "https://h5-m.market.example/app/web/fish-pond-admin/pond-qrcode"
                } else {
                    "https://pre-h5-m.market.example/app/web/fish-pond-admin/pond-qrcode"
                }
                // The share call is handed to the listener as a suspend block, so the listener
                // decides where it runs.
                listener.invoke { titleBar.showShareQrcode(url, summary) }
            }
        }
    }
}
