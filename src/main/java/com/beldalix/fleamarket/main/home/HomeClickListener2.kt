package com.beldalix.fleamarket.main.home

import android.content.Context
import android.view.View
import com.beldalix.boost.globalRun
import com.beldalix.core.util.openAppSettings
import com.beldalix.fleamarket.dto.RecommendItemPool
import tabs.TabHolder

/**
 * kind decides how target and payload are cast; a mismatched pair throws ClassCastException on
 * click, not at construction.
 */
class HomeClickListener2(val kind: Int, val target: Any, val payload: Any) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                val target = target as AbnormalStatusView
                val payload = payload as () -> Unit
                openAppSettings(target.context, payload)
                return
            }

            1 -> {
                val target = target as HeadTabAdapter
                val payload = payload as HomeTab
                target.model.selectedTab.n(payload)
                return
            }

            2 -> {
                val target = target as Context
                val payload = payload as RecommendItemPool
                globalRun(target, homeItemBindAction(target, payload))
                return
            }

            else -> {
                // Any kind other than 0 to 2 expects a TabHolder; a path that is not a HomeTab is
                // ignored.
                val target = target as TabHolder
                val payload = payload as HomeModel
                (target.path as? HomeTab)?.let {
                    payload.selectedTab.n(it)
                }
                return
            }
        }
    }
}
