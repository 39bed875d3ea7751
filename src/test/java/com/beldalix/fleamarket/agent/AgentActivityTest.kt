package com.beldalix.fleamarket.agent

import android.view.View
import android.view.ViewGroup
import com.beldalix.fleamarket.LongLifeCycleWebView
import com.beldalix.fleamarket.StartDriver.closeAll
import com.beldalix.fleamarket.StartDriver.enterCode
import com.beldalix.fleamarket.StartDriver.idle
import com.beldalix.fleamarket.StartDriver.start
import com.beldalix.fleamarket.login.LoginActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AgentActivityTest {
    /** A signed-in start with a task link (beldalix://agentChat) opens the task's chat page, and what the user
     *  types and sends goes to that page. */
    @Test
    fun theAgentLinkOpensTheTaskAndTheInputSendsToItsPage() {
        enterCode(start() as LoginActivity, "61230202")
        closeAll()
        val act = start("beldalix://agentChat?taskId=t-1&sessionId=s-1&containerId=c-1&title=Sell") as AgentActivity
        val core = shadowOf(act.window.decorView.find<LongLifeCycleWebView>().core)
        assertTrue(core.lastLoadedUrl, core.lastLoadedUrl.contains("agent-chat") && core.lastLoadedUrl.contains("taskId=t-1"))

        val input = act.window.decorView.find<AgentInputView>()
        input.inputEditText.setText("how much should I ask?")
        idle()
        input.voiceIcon.performClick()
        idle()
        val sent = core.lastEvaluatedJavascript
        assertTrue(sent, sent.contains("SoftKeyboardInput") && sent.contains("how much should I ask?"))
    }
}

/** The first view of type [T] in this view's tree, depth first. */
inline fun <reified T : View> View.find(): T = findOrNull { it is T } as T

fun View.findOrNull(test: (View) -> Boolean): View? = when {
    test(this) -> this
    this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).findOrNull(test) }
    else -> null
}
