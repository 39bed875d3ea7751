/*
 * Handles taps on a mini popup. Type 0 tracks a "homeMiniPop" click and runs the next-link action
 * in the model's scope when a link exists. Any other type tracks a close click and always clears
 * the popup.
 */
package com.beldalix.fleamarket.main.home

import android.view.View
import com.beldalix.boost.base.trackClick

class MiniPopupClickListener(
    private val miniPopupView: MiniPopup,
    private val miniPopupDO: MiniPopupDO,
    private val type: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                miniPopupView.trackClick("homeMiniPop") { miniPopupShowAction(miniPopupDO) }
                miniPopupDO.nextLink?.let {
                    miniPopupView.model?.runInScope(miniPopupShowNextAction(miniPopupView, it))
                }
                // A null persistence counts as not persistent, so the popup views are removed.
                if (miniPopupDO.persistence != true) {
                    miniPopupView.removeAllViews()
                }
            }

            else -> {
                miniPopupView.trackClick("homeMiniPopClose") {
                    miniPopupCloseAction(miniPopupDO)
                }
                miniPopupView.removeAllViews()
            }
        }
    }
}
