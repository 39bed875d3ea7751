package com.beldalix.fleamarket.agent

import android.app.Activity
import android.os.Bundle
import com.beldalix.core.base.ActivityHookAdapter
import com.beldalix.fleamarket.StartDriver.idle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AgentTurnTest {
    /** The task's chat page, turned (the screen built again from its saved state), shows the chat input again, in
     *  the one chat page the screen holds. */
    @Test
    fun aTurnedChatPageShowsItsInputInOneChatPage() {
        val act = startTask("61230205", "taskId=t-5&sessionId=s-5&containerId=c-5&title=Sell")
        var turned: AgentActivity? = null
        act.application.registerActivityLifecycleCallbacks(object : ActivityHookAdapter() {
            override fun onCreated(act: Activity, savedInstanceState: Bundle?) {
                if (act is AgentActivity) turned = act
            }
        })
        act.recreate()
        idle()
        val again = turned!!
        assertNotNull(again.window.decorView.findOrNull { it is AgentInputView && it.isShown })
        assertEquals(1, again.supportFragmentManager.fragments.filterIsInstance<MainAgentFragment>().size)
    }
}
