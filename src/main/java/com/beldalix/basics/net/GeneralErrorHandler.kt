/*
 * Checks each response for cases that need a global dialog and reports whether it launched one.
 * The region-blocked header is checked first, whatever the result; only then are failed or
 * system-error results matched against the client's punished-error API list. Dialogs are launched
 * on the client's coroutine scope and not awaited, so the method returns before any UI appears.
 */
package com.beldalix.basics.net

import android.content.Context
import com.beldalix.core.ibasics.MtopResult
import com.beldalix.core.util.DebugLogger
import kotlinx.coroutines.launch

internal class GeneralErrorHandler(private val client: MtopNetworkClient) : (Context, MtopRsp) -> Boolean {
    override fun invoke(ctx: Context, rsp: MtopRsp): Boolean {
        // The server flags requests from regions without service through this header.
        if (rsp.headers?.get("x-ip-prohibited")?.toString()?.contains("true") == true) {
            client.env.coroutineScope.launch {
                client.showRegionNoServiceDialog(ctx)
            }
            // True means a dialog was launched for this response; the punished-error check is
            // skipped.
            return true
        }
        if (rsp.result == MtopResult.Fail || rsp.result == MtopResult.SystemError) {
            // Builds the same api_version key form held in the list, e.g. api
            // "mtop.idle.global.mtop.edit.item" and version "1.0" give
            // "mtop.idle.global.mtop.edit.item_1.0".
            val key = rsp.api + "_" + rsp.version
            // Both the punished ret code and list membership are required; other failures return
            // false with no UI.
            return if (rsp.retCode == "FAIL_BIZ_CRO_PUNISHED_ERROR" && client.handleCroPunishedErrorApiList.contains(key)) {
                DebugLogger.log("IGF-MTOP", false, CroPunishedErrorLogger(key, rsp))
                client.env.coroutineScope.launch {
                    client.showBottomSheetAlert(ctx, rsp)
                }
                true
            } else {
                false
            }
        }
        return false
    }
}
