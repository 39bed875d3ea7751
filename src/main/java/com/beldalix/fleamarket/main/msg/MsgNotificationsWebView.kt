/*
 * Hosts a web view that shows the notification session page, with a status overlay inflated lazily
 * on top of it for loading and error messages. The notification session is looked up on every
 * access by scanning the global message tree's notification-list digests for the first
 * notification-type entry and fetching its node by id. loadOrRefresh loads the page the first
 * time, guarded by an atomic flag. After that it either reloads the page or fires a refresh event
 * into it, depending on a remote config value. The show methods switch the overlay between loading
 * and message states.
 */
package com.beldalix.fleamarket.main.msg

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.beldalix.basics.PageSpmInfo
import com.beldalix.boost.appEnv
import com.beldalix.boost.base.AutoPageContainer
import com.beldalix.boost.moduleCenter
import com.beldalix.boost.msg.GlobalMsgModel
import com.beldalix.boost.msg.MessageSession
import com.beldalix.boost.msg.MsgConstants
import com.beldalix.boost.web.IGFWebView
import com.beldalix.core.ibasics.StatusCodes
import com.beldalix.fleamarket.R
import java.util.concurrent.atomic.AtomicBoolean

class MsgNotificationsWebView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
) : AutoPageContainer(context, attrs, 0, 0) {

    companion object {

        internal const val DEFAULT_INDEX = 0

        /**
         * Gives package code such as EmptyStateListener the session lookup; it is recomputed on
         * each call, so it can be null until the tree holds a notification digest.
         */
        fun nodeOf(view: MsgNotificationsWebView): MessageSession? {
            return view.notificationNode
        }

    }

    override val pageUTParams: StatusCodes = PageSpmInfo(
        "PageGF_Notice",
        "29463932",
        null
    )

    /**
     * Becomes true when loadOrRefresh starts the first page load; refreshUntilLoaded clears it to
     * force a new first load and then polls it.
     */
    internal val firstLoadFlag = AtomicBoolean(false)

    /**
     * Not cached: it is null while the digest list is unset, has no notification-type entry, or
     * the tree has no node for that id.
     */
    private val notificationNode: MessageSession?
        get() {
            return GlobalMsgModel.msgTree.getNotificationListRoot()
                .digestList
                .value
                ?.firstOrNull {
                    it.sessionType == MsgConstants.SessionType.Notification.sessionType
                }
                ?.sessionId
                ?.let {
                    GlobalMsgModel.msgTree.getNodeById("$it") as MessageSession?
                }
        }

    private val notificationSessionId: String?
        get() = notificationNode?.sessionId

    /**
     * Kept as a Lazy so the overlay is inflated and added only on first use of statusView; this
     * also binds the lateinit views, so each show method reads statusView before touching them.
     */
    private val statusLazy = lazy {
        LayoutInflater.from(context).inflate(R.layout.layout_msg_notification_state, this, false).also {
            progressBar = it.findViewById(R.id.progress)
            stateText = it.findViewById(R.id.desc)
            stateDescText = it.findViewById(R.id.sub_desc)
            refresh = it.findViewById(R.id.refresh)

            // Retry reruns the same load-or-refresh path.
            refresh.setOnClickListener { loadOrRefresh() }
            addView(
                it,
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
            )
        }

    }

    private val statusView: View by statusLazy

    lateinit var progressBar: ProgressBar

    lateinit var stateText: TextView

    lateinit var stateDescText: TextView

    lateinit var refresh: View

    var webView: IGFWebView

    init {
        // create the web view with the notification page client
        webView = IGFWebView(context).also {
            addView(
                it,
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
            )

            // Page callbacks go through a client that holds this container.
            it.configure {
                overrideWebViewClient { MsgNotificationsWebViewClient(this@MsgNotificationsWebView) }
            }
        }
    }

    /**
     * With no session it only shows the not-found message and leaves the flag false, so a later
     * call can still do the first load.
     */
    internal fun loadOrRefresh() {
        notificationSessionId
            // session is ready
            ?.let {
                webView.configure {
                    // compareAndSet lets a single caller start the first load even if calls race;
                    // every later call takes the refresh branch.
                    if (firstLoadFlag.compareAndSet(false, true)) {
                        // 首次加载的时候出现加载状态
                        showLoadingState()
                        // The !! throws if the domain map has no entry for the current network
                        // environment.
                        val envUrl = appEnv(ctx).h5Domain[appEnv(ctx).netEnv]!!
                        loadUrl("$envUrl/app/beldalix-F2e/app-home/notification?sessionId=$it")
                    } else {
                        // 用于控制是否刷新
                        val reloadNotificationWhenRefresh =
                            moduleCenter(ctx).remoteConfig()
                                .getResolvedSync(
                                    "common",
                                    "reloadNotificationWhenRefresh",
                                    null
                                )
                        // Only the exact string "true" reloads the page; null or any other value
                        // sends refreshNotifications with an empty JSON object instead.
                        if (reloadNotificationWhenRefresh == "true") {
                            reload()
                        } else {
                            webView.fireEventSafe("refreshNotifications", "{}", null)
                        }
                    }
                }
            }
            // session null error processing
            ?: let {
                showStateMessage(context.getString(R.string.msg_tab_no_notification_found))
            }
    }

    internal fun showProgress() {
        statusView.visibility = GONE
        progressBar.visibility = VISIBLE
    }

    internal fun showLoadingState() {
        statusView.visibility = VISIBLE
        progressBar.visibility = VISIBLE
        stateText.setText(R.string.common_loading_tip)
        stateDescText.visibility = GONE
        refresh.visibility = GONE
    }

    /**
     * Shows a message with the retry control; a null state falls back to the generic error text,
     * and a null subDesc hides the second line.
     */
    internal fun showStateMessage(
        state: String? = null,
        subDesc: String? = null,
    ) {
        statusView.visibility = VISIBLE
        progressBar.visibility = GONE
        refresh.visibility = VISIBLE

        if (state != null) stateText.text = state else stateText.setText(R.string.common_loading_error)
        if (subDesc != null) stateDescText.run {
            visibility = VISIBLE
            text = subDesc
        } else {
            stateDescText.visibility = GONE
        }
    }

}
