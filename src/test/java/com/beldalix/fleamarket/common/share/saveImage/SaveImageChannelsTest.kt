/*
 * Drives the save-image page through each share channel on a device where only some share apps are
 * installed. The item page's bridge opens the share sheet, its save-image entry starts the save
 * page, and each channel tap then either starts an app's share intent or shows the failure toast.
 * next turns every started intent into a built activity, install registers an app's share activity
 * for a MIME type, and find walks a view tree for a label. checkActivities is switched on before
 * any tap, so an intent with no handler is refused.
 */
package com.beldalix.fleamarket.common.share.saveImage

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import android.taobao.windvane.jsbridge.WVApiPlugin
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.alibaba.fastjson.JSON
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.StartDriver.closeAll
import com.beldalix.fleamarket.StartDriver.enterCode
import com.beldalix.fleamarket.StartDriver.start
import com.beldalix.fleamarket.StartDriver.waitFor
import com.beldalix.fleamarket.common.web.CommonWebActivity
import com.beldalix.fleamarket.login.LoginActivity
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SaveImageChannelsTest {
    /**
     * Read on each use from Robolectric's current application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** On the save-image page a channel hands the item to its app's share intent (Whatsapp the item's share link,
     *  Instagram the share card's image) and the page closes; a channel whose app is not installed shows the failure
     *  message and the page stays; Facebook, its app not installed either, takes the SDK's share dialog, which opens its web dialog. */
    @Test
    fun aChannelHandsTheCardToItsAppOrSaysItFailed() {
        LocalServer.url()
        enterCode(start() as LoginActivity, "61230911")
        closeAll()
        // A fresh id from the server's counter is used as the item id. It goes into the item link
        // and is expected back in the share link's query.
        val itemId = LocalServer.state.nextId()
        val page = start("beldalix://itemDetail?itemId=$itemId") as CommonWebActivity
        // The device runs activities as Android does: an intent no installed app takes is refused.
        shadowOf(app).checkActivities(true)
        // The device's media store: an image the app saves is kept for the app it is shared with to read.
        (1..4).map { Uri.parse("${MediaStore.Images.Media.EXTERNAL_CONTENT_URI}/$it") }.forEach { uri ->
            val bytes = ByteArrayOutputStream().also { shadowOf(app.contentResolver).registerOutputStream(uri, it) }
            // Each of the four media store entries keeps what the app writes in a byte buffer.
            // Every read gets a fresh stream of those bytes, so the shared image can be decoded
            // below.
            shadowOf(app.contentResolver).registerInputStreamSupplier(uri) { ByteArrayInputStream(bytes.toByteArray()) }
        }
        // One package accepts shared text and another accepts shared images. No other channel has
        // a registered app.
        install("com.whatsapp", "com.whatsapp.ContactPicker", "text/plain")
        install("com.instagram.android", "com.instagram.share.handleractivity.ShareHandlerActivity", "image/*")

        // Every successful channel closes the page, so a new save page is opened before each later
        // channel.
        var save = savePage(page, itemId)
        tap(save, "Messenger")
        assertEquals(app.getString(R.string.share_errorTip), waitFor { ShadowToast.getTextOfLatestToast() })
        assertTrue(!save.isFinishing)
        tap(save, "Whatsapp")
        val whatsapp = waitFor { shadowOf(app).nextStartedActivity }
        assertEquals(listOf(Intent.ACTION_SEND, "com.whatsapp"), listOf(whatsapp.action, whatsapp.`package`))
        // The path index is the last share the server recorded, counted from 0. With one recorded
        // share, the text must contain /s/0 followed by the channel and the item id.
        assertTrue(whatsapp.getStringExtra(Intent.EXTRA_TEXT)!!.contains("/s/${LocalServer.state.shares.size - 1}?channel=Whatsapp&itemId=$itemId"))
        waitFor { save.isFinishing.takeIf { it } }

        save = savePage(page, itemId)
        tap(save, "Instagram")
        val instagram = waitFor { shadowOf(app).nextStartedActivity }
        assertEquals("com.instagram.android", instagram.component?.packageName)
        // The stream extra is one of the media store uris registered above, so decoding reads back
        // the bytes the app wrote.
        val image = app.contentResolver.openInputStream(instagram.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!)
            .use { BitmapFactory.decodeStream(it) }
        assertTrue(image.width > 0 && image.height > 0)
        waitFor { save.isFinishing.takeIf { it } }

        save = savePage(page, itemId)
        tap(save, "Facebook")
        assertEquals("com.facebook.FacebookActivity", waitFor { shadowOf(app).nextStartedActivity }.component?.className)
    }

    /** The item page opens the item's share sheet (its bridge call router/open), the user taps "Save image". */
    private fun savePage(page: CommonWebActivity, itemId: Long): SaveShareImageActivity {
        // The item travels as a JSON string inside shareContent, not as a nested object.
        val item = JSON.toJSONString(mapOf("itemId" to itemId, "userId" to 1, "title" to "Old lamp", "displayCurrentPrice" to "12"))
        val query = mapOf("shareTo" to mapOf("socialMedia" to listOf("Whatsapp", "Instagram", "Messenger", "Facebook"), "other" to listOf("SaveImage")),
            "shareContent" to mapOf("item" to item))
        (shadowOf(page.webView.core).getJavascriptInterface("beldalix") as WVApiPlugin)
            .execute("modulecenter://router/open", JSON.toJSONString(mapOf("url" to "beldalix://share", "query" to query)), "share-$itemId")
        val sheet = next() as FragmentActivity
        // The sheet's entries live in the first dialog fragment's window. waitFor retries until
        // that dialog shows the save-image label.
        val saveImage = waitFor { sheet.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().firstOrNull()
            ?.dialog?.window?.decorView?.let { find(it, app.getString(R.string.share_ac_channel_download)) } }
        (saveImage.parent as View).performClick()
        val save = next() as SaveShareImageActivity
        // Waits for the card's bitmap so that the channel tapped next has an image to share.
        waitFor { save.shareBitmap }
        return save
    }

    private fun tap(save: SaveShareImageActivity, channel: String) {
        // Cleared so that a later toast check sees only a toast from this tap.
        ShadowToast.reset()
        (find(save.findViewById(R.id.share_options), channel)!!.parent as View).performClick()
    }

    private fun next(): Activity {
        val intent = waitFor { shadowOf(app).nextStartedActivity }
        // The intent's component class is loaded by name, then built and set up as a live
        // activity. The !! fails on an intent with no explicit component.
        return Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()
    }

    private fun install(pkg: String, activity: String, type: String) {
        val component = ComponentName(pkg, activity)
        // Registers the component first, then an ACTION_SEND filter for the MIME type. The filter
        // is in the default category, which implicit intents need in order to resolve to it.
        shadowOf(app.packageManager).addActivityIfNotPresent(component)
        shadowOf(app.packageManager).addIntentFilterForActivity(component,
            IntentFilter(Intent.ACTION_SEND, type).apply { addCategory(Intent.CATEGORY_DEFAULT) })
    }

    /**
     * Depth-first search for the first TextView whose text equals the label. Returns null when
     * nothing matches or the view is null.
     */
    private fun find(view: View?, text: String): TextView? = when (view) {
        is TextView -> view.takeIf { it.text.toString() == text }
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }
}
