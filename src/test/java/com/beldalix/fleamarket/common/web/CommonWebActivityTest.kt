package com.beldalix.fleamarket.common.web

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.taobao.windvane.jsbridge.WVApiPlugin
import com.beldalix.boost.appEnv
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CommonWebActivityTest {
    @Test
    fun aWebRouteLoadsItsPageAndTheBridgeAnswersThePage() {
        val app = RuntimeEnvironment.getApplication()
        val env = app.appEnv()
        val page = "${env.h5Domain[env.netEnv]}/app/help/index"
        // As the router hands the web route's query (beldalix://cWeb) to the screen.
        val intent = Intent(app, CommonWebActivity::class.java)
            .putExtra("_Key_Route_Query_", """{"_igfRouteUrl_":"$page"}""")
        val act = Robolectric.buildActivity(CommonWebActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val core = shadowOf(act.webView.core)
        assertTrue(core.lastLoadedUrl, core.lastLoadedUrl.startsWith(page) && core.lastLoadedUrl.contains("_env_="))

        // The page calls the bridge object the container registers; the answer comes back to
        // the page's WindVane.onSuccess for that call id.
        val bridge = core.getJavascriptInterface("beldalix") as WVApiPlugin
        bridge.execute("modulecenter://env/os", "{}", "call-1")
        repeat(3) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() }
        val answer = core.lastEvaluatedJavascript
        assertTrue(answer, answer.contains("WindVane.onSuccess(\"call-1\"") && answer.contains("\"os\":\"android\""))
    }

    @Test
    fun thePagesKeyboardCallShowsTheInputAndGetsWhatIsSent() {
        val app = RuntimeEnvironment.getApplication()
        val env = app.appEnv()
        val intent = Intent(app, CommonWebActivity::class.java)
            .putExtra("_Key_Route_Query_", """{"_igfRouteUrl_":"${env.h5Domain[env.netEnv]}/app/chat/index"}""")
        val act = Robolectric.buildActivity(CommonWebActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val core = shadowOf(act.webView.core)

        // The page asks for the input overlay; the call is answered once the user sends.
        (core.getJavascriptInterface("beldalix") as WVApiPlugin)
            .execute("modulecenter://interact/keyboard", """{"maxImages":3}""", "call-2")
        repeat(3) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() }
        val input = find(act.window.decorView) { it is WebInputView } as WebInputView
        input.editText.setText("is it still for sale?")
        input.sendButton.performClick()
        repeat(3) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() }

        val answer = core.lastEvaluatedJavascript
        assertTrue(answer, answer.contains("WindVane.onSuccess(\"call-2\"") && answer.contains("is it still for sale?"))
        assertTrue(find(act.window.decorView) { it is WebInputView } == null)
    }

    private fun find(view: View, test: (View) -> Boolean): View? = when {
        test(view) -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), test) }
        else -> null
    }
}
