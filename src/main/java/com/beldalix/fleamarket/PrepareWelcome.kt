/*
 * Once the activity's environment is ready, tracks the welcome page, saves a default country,
 * reports any push click and the visit, then hands login to the model.
 */
package com.beldalix.fleamarket

import com.beldalix.boost.appEnv
import com.beldalix.boost.globalRun
import com.beldalix.boost.moduleCenter
import com.beldalix.boost.visit.VisitReporter2
import com.beldalix.boost.whenEnvReady
import com.beldalix.core.util.DebugLogger
import com.beldalix.core.util.I18nUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.prepareWelcome(model: WelcomeModel, act: WelcomeActivity) {
    act.whenEnvReady {
        DebugLogger.logStep("HomeRender", "envReady"){"act:"+act.hashCode() }
        // withContext returns only after both tracking calls finish on the main thread.
        withContext(Dispatchers.Main){
            moduleCenter(act).tracker().enterPage(act, "PageGF_Welcome", "89897899", null)
            moduleCenter(act).tracker().exposure(act, "Welcome", null)
        }


        act.globalRun  {
            // The country is stored only when none is saved, so later launches keep it.
            if (I18nUtil.getSavedCountry(act) == null) {
                I18nUtil.saveCountry(act, appEnv(act).countryCode)
            }

            //检查通知内容
            val agooMessageId = act.intent.getStringExtra("agooMsgId")
            if (agooMessageId != null)
                moduleCenter(act).push().agooClick(agooMessageId, null)
        }

        // The uri is the launch intent's data, which may be null.
        VisitReporter2.reportVisit(act){
            name=act.pvId.value
            uri=act.intent.data
        }

        model.mayLogin(act)
    }

}
