/*
 * Checks editing an existing item end to end. An item with one photo and a price of 1500 is put on
 * the local server for the signed-in user, and the publish link with its itemId opens the form.
 * The price is set to 12 and Post is tapped. The test then reads the saved item from the server
 * state, checks the itemId of the next started activity, and reopens the app to find the new price
 * in the Home feed. The pages helper walks the view tree to reach the Home feed layouts.
 */
package com.beldalix.fleamarket.post

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.StartDriver.closeAll
import com.beldalix.fleamarket.StartDriver.enterCode
import com.beldalix.fleamarket.StartDriver.start
import com.beldalix.fleamarket.StartDriver.type
import com.beldalix.fleamarket.StartDriver.waitFor
import com.beldalix.fleamarket.login.LoginActivity
import com.beldalix.fleamarket.main.MainActivity
import com.beldalix.fleamarket.main.home.HomeFeedsLayout
import com.beldalix.fleamarket.post.common.HorizontalImageGallery
import com.beldalix.fleamarket.post.main.MainPostActivity
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EditItemTest {
    /** The link to edit an own item opens the form with its photo and values; a changed price saved with Post
     *  reaches the server, and the Home feed lists the new price. */
    @Test
    fun editLinkOpensTheItemAndPostSavesTheNewPrice() {
        enterCode(start() as LoginActivity, "61230311")
        closeAll()
        val state = LocalServer.state
        val me = state.phones.entries.single { it.key.endsWith("61230311") }.value
        // The photo URL is built from the server URL and the user's id, and the saved mainPictUrl
        // is later compared with it, so the edit must leave the photo as it was.
        val photo = LocalServer.url() + "/media/item/$me/lamp.jpg"
        val id = state.nextId()
        // A reservePrice of 1500 beside a displayCurrentPrice of HKD 15.00 shows the price held in
        // hundredths, so the 12 typed later is expected back as 1200.
        state.items += JSONObject(mapOf("itemId" to id, "userId" to me, "clientPublisherType" to "main", "description" to "A red lamp",
            "title" to "A red lamp", "reservePrice" to 1500L, "currency" to "HKD", "displayCurrentPrice" to "HKD 15.00",
            "freeShipping" to true, "quantity" to 1, "gmtCreate" to 1L, "status" to 0, "mainPictUrl" to photo,
            "imageInfos" to listOf(mapOf("absolutePictUrl" to photo, "heightSize" to 60, "widthSize" to 80, "major" to true))))

        start()
        val form = start("beldalix://publish?itemId=$id") as MainPostActivity
        waitFor(300) { form.findViewById<EditText>(R.id.et_desc)?.takeIf { it.text.toString() == "A red lamp" } }
        // The gallery shows the item's photo (and the add cell after it).
        waitFor(300) { form.findViewById<HorizontalImageGallery>(R.id.post_unit_gallery)?.findViewById<RecyclerView>(R.id.recyclerView)?.takeIf { (it.adapter?.itemCount ?: 0) == 2 } }
        form.findViewById<View>(R.id.post_unit_price).performClick()
        type(waitFor(300) { form.findViewById<EditText>(R.id.min_price)?.takeIf { it.isShown } }, "12")
        form.findViewById<View>(R.id.price_confirm).performClick()
        form.findViewById<View>(R.id.ed_editor_publish).performClick()

        // single throws if this id is missing or appears twice; the takeIf gives null until the
        // server's copy carries the new price.
        val saved = waitFor(300) { state.items.single { it.getLong("itemId") == id }.takeIf { it.getLong("reservePrice") == 1200L } }
        assertEquals(listOf("A red lamp", photo, true), listOf(saved.getString("description"), saved.getString("mainPictUrl"), saved.getBoolean("freeShipping")))
        // The form closes onto the item's detail page.
        val detail = waitFor(300) { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
        assertEquals("$id", detail.data?.getQueryParameter("itemId"))
        // The app opened again lists the new price in the Home feed.
        closeAll()
        val again = start() as MainActivity
        // singleOrNull combined with isShown keeps only the one visible Home feed page, giving
        // null while none is shown or more than one is.
        val feed = waitFor(300) { pages(again.window.decorView).singleOrNull { it.isShown } }
        waitFor(300) { feed.feedsAdapter.currentList.firstOrNull { it.vo.description == "A red lamp" && it.vo.displayCurrentPrice?.contains("12") == true } }
    }

    private fun pages(view: View): List<HomeFeedsLayout> = when (view) {
        is HomeFeedsLayout -> listOf(view)
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { pages(view.getChildAt(it)) }
        else -> emptyList()
    }
}
