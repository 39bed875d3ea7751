/*
 * Handles clicks on the scan screen. Action 0 closes the activity; any other value clears the
 * marked points, resets the animation, releases the camera and runs prepareBlock again in the
 * model's scope.
 */
package com.beldalix.fleamarket.common.scan

import android.view.View

class QRCodeScanClickListener(
    val activity: QRCodeScanActivity,
    val action: Int,
): View.OnClickListener {

    override fun onClick(v: View?) {
        when(action) {
            0 -> {
                activity.finish()
            }

            else -> {
                activity.also { activity->
                    activity.pointCounts.clear()
                    activity.scanAnimView.reset()
                    activity.scanner?.releaseCamera()
                    activity.model.runInScope { prepareBlock(activity) }
                }
            }
        }
    }
}
