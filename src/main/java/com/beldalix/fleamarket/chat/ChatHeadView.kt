/*
 * Shows a chat header web page in a full-size IGFWebView and ties it to the chat screen. Nothing
 * is wired until onChatAction runs. It sets a web view client and answers the page's setHeadHeight
 * call by setting the top margin of the ChatDataSource recycler. It also reloads the page on each
 * session id change and fires refresh events when card or tip messages arrive, so height flows
 * from page to native layout and message changes flow from native to page.
 */
package com.beldalix.fleamarket.chat

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.appEnv
import com.beldalix.boost.msg.MsgContentTypeEnum
import com.beldalix.boost.web.IGFWebView
import com.beldalix.boost.web.plugin.ApiResults
import com.beldalix.core.ibasics.NetEnv
import com.beldalix.core.util.DebugLogger
import com.beldalix.core.util.observeListChanges
import kotlinx.coroutines.delay

class ChatHeadView @JvmOverloads constructor(
    ctx: Context, attrs: AttributeSet? = null
) : FrameLayout(ctx, attrs, 0, 0), ChatActionListener {

    val webView: IGFWebView

    val key: String? = null

    init {
        overScrollMode = OVER_SCROLL_NEVER
        webView = IGFWebView(ctx)
        addView(
            webView, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
    }

    override fun onChatAction(model: ChatModel, hub: ControllerHub) {
        webView.configure {
            overrideWebViewClient {
                ChatWebViewClient(this)
            }
            overrideApiInvokeHandler {
                { action: String ->
                    if (action == "modulecenter://page/setHeadHeight") {
                        { _, data ->
                            val height = data?.getIntValue("height")
                            // A missing height returns a failure result to the page and leaves the
                            // recycler untouched.
                            if (height == null) {
                                ApiResults.failure("INVALID_HEIGHT_VALUE", "invalid height value")
                            } else {
                                // If no ChatDataSource is registered in the hub, the margin step
                                // is skipped but the call still reports success.
                                val controller = hub.controllers[ChatDataSource::class]
                                if (controller != null) {
                                    (controller as ChatDataSource).recycler.apply {
                                        val lp = layoutParams as? LayoutParams
                                        if (lp != null) {
                                            // Non-positive heights clamp to zero, so a height of
                                            // -5 clears the margin while 120 gives a topMargin of
                                            // 120.
                                            val margin = if (height <= 0) 0 else height
                                            lp.topMargin = margin
                                            // Reassigning layoutParams makes the recycler request
                                            // a new layout, so the new margin takes effect.
                                            layoutParams = lp
                                        }
                                    }
                                }

                                ApiResults.success()
                            }
                        }
                    } else {
                        // Any other action goes to the receiver's own invoke, so only
                        // setHeadHeight is handled here.
                        this@overrideApiInvokeHandler.invoke(action)
                    }
                }
            }

            // The cast requires the view to be created with an AppCompatActivity context, and each
            // emitted session id rebuilds the URL and reloads the page.
            model.sessionId.observe(ctx as AppCompatActivity) { sessionId ->
                val url = buildString {
                    append(
                        if (ctx.appEnv.netEnv == NetEnv.Release) {
                            "https://h5.market-app.example/app/web-f2e/im-relative-page/chat-item-card"
                        } else {
                            "https://pre-h5.market-app.example/app/web-f2e/im-relative-page/chat-item-card"
                        }
                    )
                    append("?sessionId=$sessionId")
                    append("&mock=${ctx.appEnv.isMock()}")
                }

                loadUrl(url)
            }
        }

        // Only newly added messages are checked, and the return ends the scan at the first card or
        // tip, so one batch fires at most one immediate refresh plus one delayed refresh.
        model.messages.observeListChanges(context as AppCompatActivity) { _, added, _ ->
            added.forEach {
                when (it.content?.contentTypeEnum) {
                    MsgContentTypeEnum.TRADE_CARD,
                    MsgContentTypeEnum.ITEM_CARD,
                    MsgContentTypeEnum.EVENT_CARD,
                    MsgContentTypeEnum.SYSTEM_CARD,
                    MsgContentTypeEnum.TIP -> {
                        webView.fireEventSafe("refresh", "{}", null)
                        model.runOnUI { // refresh once more after a short delay
                            delay(3000)
                            webView.fireEventSafe("refresh", "{}", null)
                        }
                        return@observeListChanges
                    }

                    else -> {}
                }
            }
        }

        // In mock mode one extra refresh is posted three seconds after wiring, whether or not any
        // messages arrive.
        if (context.appEnv.isMock()) {
            postDelayed({
                webView.fireEventSafe("refresh", "{}", null)
                DebugLogger.log("IGFWeb.log", false) { "ChatHead send event" }
            }, 3000)
        }
    }

}
