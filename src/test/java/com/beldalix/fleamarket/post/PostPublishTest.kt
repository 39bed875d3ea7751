package com.beldalix.fleamarket.post

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.beldalix.basics.router.Router
import com.beldalix.basics.user.LoginInfoImpl
import com.beldalix.basics.user.User
import com.beldalix.boost.moduleCenter
import com.beldalix.boost.multimedia.MediaInfo
import com.beldalix.core.ibasics.LoginStatus
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.post.main.FinishSelectHandler
import com.beldalix.fleamarket.post.main.MainPostActivity
import com.beldalix.fleamarket.post.main.MainPostModel
import com.beldalix.fleamarket.post.pool.PoolPostActivity
import java.io.File
import java.net.URL
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import localserver.LocalServer
import localserver.State
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PostPublishTest {
    private val app = RuntimeEnvironment.getApplication()

    private val photo = """[{\"absolutePictUrl\":\"https://img.test/1.jpg\",\"heightSize\":600,\"widthSize\":800,\"major\":true}]"""

    /** The main form's description, price and shipping filled through their units; Post sends the item to the server. */
    @Test
    fun mainPostSendsTheFilledFormToTheServer() {
        val me = startSignedIn("+85261230201")
        // As the router opens the edit route with an item's photo already uploaded (a draft or a capture).
        val item = fillAndPost(MainPostActivity::class.java, "beldalix://editPublish", """{"createDTO":{"imageInfosJsonArr":"$photo"}}""", me)

        assertEquals(listOf("main", "A blue bicycle, barely used", 12000L, "https://img.test/1.jpg"),
            listOf(item.getString("itemType"), item.getString("description"), item.getLong("reservePrice"), item.getString("mainPictUrl")))
    }

    /** A photo picked on the device is put in the server's storage (credential, object key, OSS PUT, commit); the post carries its URL. */
    @Test
    fun pickedPhotoIsUploadedAndPostedWithItsServerUrl() {
        val me = startSignedIn("+85261230203")
        val file = File(app.cacheDir, "picked.jpg").apply { outputStream().use { Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) } }
        val picked = MediaInfo().apply { id = 1; uri = Uri.fromFile(file); mimeType = "image/jpeg" }
        val item = fillAndPost(MainPostActivity::class.java, "beldalix://editPublish", "{}", me) { act ->
            FinishSelectHandler(ViewModelProvider(act)[MainPostModel::class.java])(act, listOf(picked))
        }

        val url = item.getString("mainPictUrl")
        assertEquals(url, LocalServer.state.media.single { it.getLong("userId") == me }.getString("publicUrl"))
        assertEquals(true, url.startsWith(LocalServer.url() + "/media/") && URL(url).readBytes().isNotEmpty())
    }

    /** The pool form posts into the pool and channel it was opened for (its own check and publish call). */
    @Test
    fun poolPostSendsTheItemToItsPoolsChannel() {
        val me = startSignedIn("+85261230202")
        val pool = """[{\"id\":7,\"name\":\"Bikes\",\"tabId\":71,\"tabName\":\"Road\"}]"""
        val item = fillAndPost(PoolPostActivity::class.java, "beldalix://fishpoolPublish", """{"createDTO":{"imageInfosJsonArr":"$photo","fishPoolsJsonArr":"$pool"}}""", me)

        assertEquals(listOf("pool", 7L, 71L, "A blue bicycle, barely used"),
            listOf(item.getString("itemType"), item.getLong("poolId"), item.getLong("tabId"), item.getString("description")))
    }

    /** The edit route opens the form with the item's description in its description field. */
    @Test
    fun editRouteShowsTheItemsDescription() {
        startSignedIn("+85261230204")
        val intent = Intent(app, MainPostActivity::class.java).putExtra(Router.KEY_ROUTE_SCHEME, "beldalix://editPublish")
            .putExtra(Router.KEY_ROUTE_QUERY, """{"createDTO":{"description":"A red lamp"}}""")
        val root = Robolectric.buildActivity(MainPostActivity::class.java, intent).setup().get().window.decorView
        waitFor { root.findViewById<EditText>(R.id.et_desc)?.takeIf { it.text.toString() == "A red lamp" } }
    }

    /** Opens the post screen by its route, fills description, price and shipping through the units and taps Post. */
    private fun fillAndPost(screen: Class<out AppCompatActivity>, scheme: String, query: String, me: Long, pick: (AppCompatActivity) -> Unit = {}): com.alibaba.fastjson.JSONObject {
        val intent = Intent(app, screen).putExtra(Router.KEY_ROUTE_SCHEME, scheme).putExtra(Router.KEY_ROUTE_QUERY, query)
        val act = Robolectric.buildActivity(screen, intent).setup().get()
        pick(act)
        val root = act.window.decorView

        waitFor { root.findViewById<EditText>(R.id.et_desc) }.setText("A blue bicycle, barely used")
        waitFor { root.findViewById<View>(R.id.post_unit_price) }.performClick()
        root.findViewById<EditText>(R.id.min_price).setText("120")
        root.findViewById<View>(R.id.price_confirm).performClick()
        root.findViewById<View>(R.id.post_unit_shipping).performClick()
        val sheet = waitFor { act.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().firstOrNull()?.dialog?.window?.decorView }
        waitFor { sheet.findViewById<View>(R.id.post_product_shipping_mode_free_ship_ctn) }.performClick()
        sheet.findViewById<View>(R.id.post_common_btn_conform_tv).performClick()
        waitFor { find(root, "Free shipping") }

        root.findViewById<View>(R.id.ed_editor_publish).performClick()
        return waitFor { LocalServer.state.items.lastOrNull { it.getLong("userId") == me } }
    }

    private fun startSignedIn(phone: String): Long {
        val state = LocalServer.state
        val me = State.User(state.nextId(), phone).also { state.users[it.id] = it; state.phones[phone] = it.id }
        val (sid, token) = state.signIn(me, "this-device")
        val user = app.moduleCenter.user
        val job = CoroutineScope(Dispatchers.Main).async {
            withTimeout(20_000) {
                (user as User).store.save("loginInfo", LoginInfoImpl().apply { sessionId = sid; autoLoginToken = token })
                user.autoLogin()
                while (user.loginStatus !is LoginStatus.LoggedIn) delay(10)
            }
        }
        while (!job.isCompleted) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
        runBlocking { job.await() }
        return me.id
    }

    private fun <T> waitFor(get: () -> T?): T {
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            get()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    private fun find(view: View, text: String): TextView? = when (view) {
        is TextView -> view.takeIf { it.text.toString() == text }
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }
}
