package com.beldalix.fleamarket.agent

import android.view.View
import android.view.ViewGroup
import com.beldalix.fleamarket.LongLifeCycleWebView
import com.beldalix.fleamarket.StartDriver.closeAll
import com.beldalix.fleamarket.StartDriver.enterCode
import com.beldalix.fleamarket.StartDriver.idle
import com.beldalix.fleamarket.StartDriver.start
import com.beldalix.fleamarket.StartDriver.type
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
        val act = startTask("61230202", "taskId=t-1&sessionId=s-1&containerId=c-1&title=Sell")
        val core = act.page
        assertTrue(core.lastLoadedUrl, core.lastLoadedUrl.contains("agent-chat") && core.lastLoadedUrl.contains("taskId=t-1"))

        val input = act.window.decorView.find<AgentInputView>()
        type(input.inputEditText, "how much should I ask?")
        idle()
        input.voiceIcon.performClick()
        idle()
        val sent = core.lastEvaluatedJavascript
        assertTrue(sent, sent.contains("SoftKeyboardInput") && sent.contains("how much should I ask?"))
    }
}

/** A signed-in start (signed in, the app left and started again) with the task link beldalix://agentChat?[query]. */
fun startTask(phone: String, query: String): AgentActivity {
    enterCode(start() as LoginActivity, phone)
    closeAll()
    return start("beldalix://agentChat?$query") as AgentActivity
}

/** The web view core of the task's page. */
val AgentActivity.page get() = shadowOf(window.decorView.find<LongLifeCycleWebView>().core)

/** The first view of type [T] in this view's tree, depth first. */
inline fun <reified T : View> View.find(): T = findOrNull { it is T } as T

fun View.findOrNull(test: (View) -> Boolean): View? = when {
    test(this) -> this
    this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).findOrNull(test) }
    else -> null
}

/** What a tap on this view reaches: the view itself or the nearest view above it that has a click listener (a list row). */
fun View.tapTarget(): View = generateSequence(this) { it.parent as? View }.first { it.hasOnClickListeners() }
