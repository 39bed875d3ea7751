package com.beldalix.fleamarket.agent

import android.taobao.windvane.jsbridge.WVApiPlugin
import com.beldalix.fleamarket.DevicePhotos
import com.beldalix.fleamarket.StartDriver.idle
import com.beldalix.fleamarket.StartDriver.type
import com.beldalix.fleamarket.StartDriver.waitFor
import localserver.LocalServer
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AgentPictureTest {
    /** The input's picture button opens the picker; the picked photo goes to the page with the text sent, and is
     *  uploaded to the server when the page asks. */
    @Test
    fun aPickedPhotoIsSentToTheTaskPageAndUploadedWhenItAsks() {
        DevicePhotos.put("lamp.jpg")
        val act = startTask("61230204", "taskId=t-3&sessionId=s-3&containerId=c-3")
        val core = act.page
        val input = act.window.decorView.find<AgentInputView>()
        input.pictureButton.performClick()
        val picker = waitFor { act.supportFragmentManager.fragments.filterIsInstance<AgentMediaSelectFragment>().singleOrNull { it.isVisible } }
        DevicePhotos.pick(picker.mediaSelectorView, 1)
        waitFor { act.supportFragmentManager.fragments.filterIsInstance<MainAgentFragment>().single().takeIf { it.isVisible } }
        type(input.inputEditText, "what is this worth?")
        idle()
        input.voiceIcon.performClick()
        idle()
        val sent = core.lastEvaluatedJavascript
        assertTrue(sent, sent.contains("SoftKeyboardInput") && sent.contains("what is this worth?") && Regex("fileId\\W+1\\W").containsMatchIn(sent))

        // The page then has the photo uploaded: the answer carries the server's URL for it.
        (core.getJavascriptInterface("beldalix") as WVApiPlugin)
            .execute("modulecenter://multimedia/upload", """{"images":[{"fileId":"1"}]}""", "call-u")
        val answer = waitFor { core.lastEvaluatedJavascript?.takeIf { it.contains("call-u") } }
        assertTrue(answer, answer.contains("\"success\":true") && answer.replace("\\/", "/").contains("\"url\":\"${LocalServer.url()}/media/"))
    }
}
