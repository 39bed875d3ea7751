/*
 * Routes a click on chat cell content to an action chosen by an integer kind. Each constructor
 * stores a target, a payload and the ChatModel, and onClick casts target and payload to the types
 * that kind expects. A caller must pair the kind with matching objects, or the cast fails at click
 * time. Actions either call the model directly, run inside model.runInScope, or show a popup or
 * toast.
 */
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

class ContentClickListener : View.OnClickListener {
    val target: Any
    val payload: Any?
    val kind: Int
    val model: ChatModel

    internal constructor(
        data: FallBackContent,
        holder: UnknownContentHolder,
        model: ChatModel
    ) {
        // kind is fixed to CLK_UNKNOWN so onClick takes the else branch, which casts target to
        // FallBackContent and payload to UnknownContentHolder.
        this.kind = CLK_UNKNOWN
        this.target = data
        this.payload = holder
        this.model = model
    }

    /**
     * General form: the caller picks the kind and must give a target and payload whose types fit
     * that kind's branch in onClick.
     */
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

    /**
     * Form for a holder target with a Serializable payload, such as a String or MessageDO.
     */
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
            // Resend runs directly on the model with the cell's activity and the payload string.
            CLK_MSG_RESEND -> model.resendMsg((target as ChatCell).act, payload as String)

            CLK_ALARM_SAFE -> model.runInScope {
                openWarningUrl(target as CommonWarningContentHolder, payload as String)
            }

            CLK_IM_AVATAR -> model.runInScope {
                openSenderProfile(target as HumanChatCell, payload as MessageDO)
            }

            CLK_HUMAN_RESEND -> model.resendMsg((target as HumanChatCell).act, payload as String)

            CLK_IMAGE_CONTENT -> {
                val holder = target as ImageContentHolder
                val data = payload as MessageContentImage
                // The click does nothing when the holder has no bound message or that message has
                // no appMsgId.
                val msgId = holder.cellInfo.boundMsg?.appMsgId
                if (msgId != null) {
                    model.previewMedias(holder.cellInfo.act, msgId, data.url)
                }
            }

            CLK_TRADE_BTN -> {
                val holder = target as TradeContentHolder
                val button = payload as TradeButton
                val act = holder.cellEnv.act
                // With no targetUrl, or an empty one, the click does nothing.
                val url = button.params?.get("targetUrl")
                if (!url.isNullOrEmpty()) {
                    val builder = Uri.parse(url).buildUpon()
                    builder.appendQueryParameter("userId", button.userId.toString())
                    // Example: targetUrl "/p", userId 5, actionCode 2 and an extra param a=b give
                    // "/p?userId=5&actionCode=2&a=b".
                    builder.appendQueryParameter("actionCode", button.actionCode.toString())
                    // Forward all extra params except the target url itself
                    button.params?.let { params ->
                        params.filterKeys { it != "targetUrl" }.forEach { (key, value) ->
                            builder.appendQueryParameter(key, value)
                        }
                    }
                    // The type is lowercased with Locale.ROOT, so "Router_Push" matches the first
                    // case; a null or unknown type shows the unsupported-action toast.
                    when (button.type?.lowercase(Locale.ROOT)) {
                        "router_push", "routepush", "route_push", "routerpush" ->
                            model.runInScope { performTradeButton(act, builder) }

                        "confirm" -> PopupManager.showConfirm(act, builder.toString())

                        else -> ToastShower.show(act, act.getString(R.string.chat_unsupported_action))
                    }
                }
            }

            else -> {
                // Any kind without its own branch lands here and needs a FallBackContent target
                // and an UnknownContentHolder payload.
                val data = target as FallBackContent
                val holder = payload as UnknownContentHolder
                val url = data.url
                if (url != null) {
                    model.runInScope {
                        openUnknownContentUrl(holder, url)
                    }
                } else {
                    // Fallback content without a url sends the user to the app market instead.
                    holder.cellEnv.act.openAppMarket()
                }
            }
        }
    }

    /**
     * Codes that onClick handles by name each have their own branch; every other code falls to the
     * else branch.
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
