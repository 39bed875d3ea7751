/*
 * Handles the feedback option. It records the click, reports a success result to the bottom sheet,
 * and then opens a survey page picked by the app language, with the user id in the query.
 */
package com.beldalix.fleamarket.common.share.share

import com.beldalix.boost.appEnv
import com.beldalix.boost.moduleCenter
import com.beldalix.boost.openPage
import com.beldalix.boost.widget.dialog.BottomSheetAction
import com.beldalix.boost.widget.dialog.BottomSheetCallbacks
import kotlinx.coroutines.CoroutineScope

internal class FeedbackAction(private val model: ShareModel, private val act: ShareActivity, private val buildCtx: BottomSheetAction): suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        act.trackClicked("Feedback", FeedbackTrackFiller(model, act))
        val userId = act.moduleCenter.account().userInfo?.id
        (buildCtx as BottomSheetCallbacks<Map<String, String>>).setResult(mapOf("shareTo" to "Feedback", "result" to "succ"))
        // zh-CN and zh-HK each get their own survey, and every other language gets the third one.
        // A null user id appears in the URL as the text null.
        val url = when(act.appEnv.language) {
            "zh-CN" -> "https://survey.market.example/uone/sg/survey/GZQ7tYtEJ?userId=$userId"
            "zh-HK" -> "https://survey.market.example/uone/sg/survey/VVQzsugCW?userId=$userId"
            else -> "https://survey.market.example/uone/sg/survey/FvIz5oK3t?userId=$userId"
        }
        act.openPage(url)
    }
}
