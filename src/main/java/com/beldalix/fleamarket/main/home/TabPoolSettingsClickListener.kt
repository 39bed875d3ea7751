/*
 * One click listener handles several actions: the kind code picks the action, and target and
 * payload are cast to the types that kind needs. Kind 0 opens app settings from an
 * AbnormalStatusView's context and passes the payload callback. Kind 1 selects a tab through a
 * HeadTabAdapter's model. Kind 2 runs BindOpenPool for a pool inside globalRun. Any other kind
 * selects the HomeTab stored on a TabLayout tab. If the target or payload has the wrong type for
 * its kind, the cast throws ClassCastException when the click happens.
 */
package com.beldalix.fleamarket.main.home

import android.content.Context
import android.view.View
import com.beldalix.boost.globalRun
import com.beldalix.core.util.openAppSettings
import com.beldalix.fleamarket.dto.RecommendItemPool
import com.google.android.material.tabs.TabLayout

class TabPoolSettingsClickListener(val kind: Int, val target: Any, val payload: Any) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                val target = target as AbnormalStatusView
                val payload = payload as () -> Unit
                target.context.openAppSettings(payload)
                return
            }

            1 -> {
                val target = target as HeadTabAdapter
                val payload = payload as HomeTab
                target.model.selectedTab.setValueIfChanged(payload)
                return
            }

            2 -> {
                val target = target as Context
                val payload = payload as RecommendItemPool
                target.globalRun { BindOpenPool(target, payload).run() }
                return
            }

            else -> {
                // Any kind other than 0 to 2 expects a tab of the home TabLayout; a tag that is not
                // a HomeTab is ignored.
                val target = target as TabLayout.Tab
                val payload = payload as HomeModel
                (target.tag as? HomeTab)?.let {
                    payload.selectedTab.setValueIfChanged(it)
                }
                return
            }
        }
    }
}
