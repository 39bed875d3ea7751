/*
 * Activity callback that runs work through the constructor's activity's globalRun each time an
 * activity is resumed. When kind is 0 it reports every visit held in VisitAttribution.visitsByPvId
 * again; any other kind calls reportPendingVisits. The resumed activity passed in is not used.
 */
package com.beldalix.boost.visit

import android.app.Activity
import com.beldalix.boost.globalRun
import com.beldalix.core.base.ActivityCallbacksAdapter

class VisitActivityCallback(val ctx: Activity, val kind: Int) : ActivityCallbacksAdapter() {

    override fun onActivityResumed(act: Activity) {
        when (kind) {
            0 -> {
                ctx.globalRun {
                    val visitInfoDOS: MutableCollection<VisitInfoDO> = VisitAttribution.visitsByPvId.values
                    for (visitInfoDO in visitInfoDOS) {
                        VisitAttribution.instance.report(ctx, visitInfoDO)
                    }
                }
            }
            else -> {
                ctx.globalRun { reportPendingVisits(ctx) }
            }
        }
    }

}
