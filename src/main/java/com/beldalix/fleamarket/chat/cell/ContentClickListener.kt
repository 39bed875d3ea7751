package com.beldalix.fleamarket.chat.cell

import android.net.Uri
import android.view.View
import com.beldalix.boost.msg.FallBackContent
import com.beldalix.boost.msg.MessageContentImage
import com.beldalix.boost.msg.MessageDO
import com.beldalix.boost.msg.TradeButton
import com.beldalix.boost.openAppMarket
import com.beldalix.boost.widget.PopupManager
import com.beldalix.boost.widget.ToastShower
import com.beldalix.fleamarket.chat.ChatModel
import java.io.Serializable
import java.util.Locale

/**
 * One listener serves every clickable cell part. kind picks the branch, and each branch casts
 * target and payload to its own types, so a mismatched pair throws ClassCastException on click,
 * not when the listener is built.
 */
class ContentClickListener : View.OnClickListener {
    val target: Any
    val payload: Any?
    val kind: Int
    val model: ChatModel

    constructor(
        data: FallBackContent,
        holder: FallBackContentHolder,
        model: ChatModel
    ) {
        // kind is fixed to CLK_UNKNOWN so onClick takes the else branch, which casts target to
        // FallBackContent and payload to FallBackContentHolder.
        this.kind = CLK_UNKNOWN
        this.target = data
        this.payload = holder
        this.model = model
    }

    constructor(
        model: ChatModel,
        target: Any,
        payload: Any,
        kind: Int
    ) {
        this.kind = kind
        this.model = model
        this.target = target
        this.payload = payload
    }

    constructor(
        holder: CellInfoProvider,
        model: ChatModel,
        payload: Serializable,
        kind: Int
    ) {
        this.kind = kind
        this.target = holder
        this.model = model
        this.payload = payload
    }

    override fun onClick(v: View?) {
        when (kind) {
            CLK_MULTI_IMAGE -> MultiImageClickHandler.handleImageClick(
                holder = this.target as MultiImageContentHolder,
                model = model,
                url = payload as String,
                view = v
            )

            CLK_MSG_RESEND -> model.resendMessage(
                actHolder = (target as ChatCell).act,
                msgId = payload as String
            )

            CLK_ALARM_SAFE -> model.runInScope(
                CommonWarningLinkAction(
                    target as CommonWarningContentHolder,
                    link = payload as String
                )
            )

            CLK_IM_AVATAR -> model.runInScope(
                ObjectiveBindAction(
                    target as HumanChatCell,
                    data = payload as MessageDO
                )
            )

            CLK_HUMAN_RESEND -> model.resendMessage(
                actHolder = (target as HumanChatCell).act,
                msgId = payload as String
            )

            CLK_IMAGE_CONTENT -> {
                val holder = target as ImageContentHolder
                val data = payload as MessageContentImage
                // With no bound message, or a null appMsgId, the click is ignored and no preview
                // opens.
                val msgId = holder.cellEnv.boundMsg?.appMsgId
                if (msgId != null) {
                    model.previewImages(
                        actHolder = holder.cellEnv.actHolder,
                        msgId = msgId,
                        currentUrl = data.url
                    )
                }
            }

            CLK_TIP_LINK -> model.runner.invoke(
                TipLinkAction(
                    target as TipContentHolder,
                    action = payload as String
                )
            )

            CLK_TRADE_BTN -> {
                val holder = target as TradeContentHolder
                val button = payload as TradeButton
                val act = holder.cellEnv.actHolder
                val runner = model.runner
                val url = button.params?.get("targetUrl")
                // A null or empty url makes the button do nothing, not even show the toast.
                if (!url.isNullOrEmpty()) {
                    val builder = Uri.parse(url).buildUpon()
                    // userId and actionCode are appended before the extra params, so they come
                    // first in the query.
                    builder.appendQueryParameter("userId", button.userId.toString())
                    builder.appendQueryParameter("actionCode", button.actionCode.toString())
                    // Forward all extra params except the target url itself
                    button.params?.let { params ->
                        params.filterKeys { it != "targetUrl" }.forEach { (key, value) ->
                            builder.appendQueryParameter(key, value)
                        }
                    }
                    // Locale.ROOT keeps lowercasing the same on every device locale. All four
                    // route spellings push the route, and an unknown type only shows a toast.
                    when (button.type?.lowercase(Locale.ROOT)) {
                        "router_push", "routepush", "route_push", "routerpush" ->
                            runner.invoke(TradeButtonRouteAction(act, builder))

                        "confirm" -> PopupManager.showConfirm(act, builder.toString())

                        else -> ToastShower.show(act, act.getString(2131820762))
                    }
                }
            }

            CLK_TRADE_LINK -> model.runInScope(
                TradeTargetAction(
                    target as TradeContentHolder,
                    action = payload as String
                )
            )

            else -> {
                // Every kind outside 0 to 8 lands here as well, not only CLK_UNKNOWN. Without a
                // url the app market opens instead.
                val data = target as FallBackContent
                val holder = payload as FallBackContentHolder
                val url = data.url
                if (url != null) {
                    model.runInScope(
                        UnknownLinkAction(
                            holder = holder,
                            link = url
                        )
                    )
                } else {
                    holder.cellEnv.actHolder.openAppMarket()
                }
            }
        }
    }

    /**
     * These values must stay distinct because onClick dispatches on them.
     */
    companion object {
        const val CLK_MULTI_IMAGE = 0
        const val CLK_MSG_RESEND = 1
        const val CLK_ALARM_SAFE = 2
        const val CLK_IM_AVATAR = 3
        const val CLK_HUMAN_RESEND = 4
        const val CLK_IMAGE_CONTENT = 5
        const val CLK_TIP_LINK = 6
        const val CLK_TRADE_BTN = 7
        const val CLK_TRADE_LINK = 8
        const val CLK_UNKNOWN = 9
    }
}
