/*
 * Prepares shared message state when the unit attaches, then runs a stored ready callback on the
 * main thread. The AI chat helper searches the global session digest list for an agent-type
 * session and opens the chat route for it. If no such session exists yet, it shows a cancelable
 * progress dialog and observes the list until one appears. One disposer removes the observer and
 * closes the dialog.
 */
package com.beldalix.fleamarket.main.msg

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.alibaba.fastjson.JSON
import com.beldalix.boost.moduleCenter
import com.beldalix.boost.modular.UnitHub
import com.beldalix.boost.modular.UnitModel
import com.beldalix.boost.msg.GlobalMsgModel
import com.beldalix.boost.msg.MsgConstants
import com.beldalix.boost.msg.SessionDO
import com.beldalix.boost.widget.dialog.EasyDialog
import com.beldalix.core.util.DebugLogger
import com.beldalix.core.util.EasyStore
import com.beldalix.fleamarket.R
import app.bridge.getNamedCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MsgModel : UnitModel() {

    companion object {}

    /**
     * Assigned in afterAttached; reading it before attach throws
     * UninitializedPropertyAccessException.
     */
    lateinit var store: EasyStore

    override fun afterAttached(ctx: Context, lo: LifecycleOwner, hub: UnitHub, model: UnitModel?): () -> Unit {
        val unregister = super.afterAttached(ctx, lo, hub, model)
        store = ctx.getNamedCache("MsgModel")

        // onReadyBlock runs only after ensurePrepared returns, and is moved to Main so it can
        // touch UI.
        runInScope {
            GlobalMsgModel.ensurePrepared(ctx)
            withContext(Dispatchers.Main) { onReadyBlock() }
        }
        return unregister
    }

    /**
     * True when the flag was never written, because the default is false, or when it was stored as
     * false.
     */
    private suspend fun shouldShowAiWelcomeSplash() = store.read("AI_WELCOME_SPLASH_DISMISSED", Boolean::class, false) == false

    /**
     * Defaults to a no-op, so attaching works even if nothing else is set.
     */
    private var onReadyBlock: suspend () -> Unit = {}

    private suspend fun launchAiChatDialog(ctx: AppCompatActivity, onLaunched: suspend () -> Unit = {}) {

        // Returns true only if an agent session was found; onLaunched runs before the route open
        // is scheduled.
        val launcher = suspend {
            val agentSession = GlobalMsgModel.msgTree.root().digestList.value?.find { it.sessionType == MsgConstants.SessionType.Agent.sessionType }
            if (agentSession == null) {
                DebugLogger.log("MsgModel", false) { "AI Session not found. Begin to subscribe DigestNode and try again later on session refreshed." }
                false
            } else {
                DebugLogger.log("MsgModel", false) { "AI Session found: ${JSON.toJSONString(agentSession)}, Launching chat dialog.." }
                onLaunched()
                runInScope {
                    ctx.moduleCenter().router().open(ctx, "beldalix://chat", mapOf("sessionId" to agentSession.sessionId, "sessionType" to agentSession.sessionType), null)
                }
                DebugLogger.log("MsgModel", false) { "AI Session found: ${JSON.toJSONString(agentSession)}, chat dialog launched!" }
                true
            }
        }

        if (launcher.invoke()) return;
        // Session not available yet: keep observing the session list until the launcher succeeds
        var observer: Observer<List<SessionDO>>? = null
        var dialogDismiss: (() -> Unit)? = null

        // Nulls both references after use, so a second call from dialog cancel or launcher success
        // does nothing.
        val disposer = {
            observer?.let {
                GlobalMsgModel.msgTree.root().digestList.removeObserver(it)
                observer = null
            }
            dialogDismiss?.invoke()
            dialogDismiss = null
        }

        observer = Observer<List<SessionDO>> { runOnUI { if (launcher.invoke()) disposer() } }
        dialogDismiss = EasyDialog.showProgress(ctx, ctx.getString(R.string.msg_pending_agent), true) { disposer() }

        // Bound to the activity's lifecycle, so LiveData drops this observer when the activity is
        // destroyed.
        GlobalMsgModel.msgTree.root().digestList.observe(ctx, observer!!)
    }
}
