package com.beldalix.fleamarket.post

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.beldalix.fleamarket.DevicePhotos
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.StartDriver.closeFinished
import com.beldalix.fleamarket.StartDriver.follow
import com.beldalix.fleamarket.StartDriver.signIn
import com.beldalix.fleamarket.StartDriver.start
import com.beldalix.fleamarket.StartDriver.type
import com.beldalix.fleamarket.StartDriver.waitFor
import com.beldalix.fleamarket.login.LoginActivity
import com.beldalix.fleamarket.main.pool.DiscoveryPoolTap.tapPoolTab
import com.beldalix.fleamarket.main.pool.HeadTabAdapterCallback
import com.beldalix.fleamarket.post.pool.PoolPostActivity
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PoolPostTest {
    /** A joined pool, chosen in the Pool tab, shows its "Share in" bar; the bar opens the pool form; Post with no photo
     *  or no text says so on screen; with a photo picked and a text, Post sends the item to the pool, and the pool's
     *  feed lists it. */
    @Test
    fun aPoolPostWithAPhotoShowsInThePoolsFeed() {
        val state = LocalServer.state.also { LocalServer.url() }
        state.pools += JSONObject(mapOf("poolId" to 7311L, "id" to 7311L, "name" to "Lamps", "discoveryPool" to false,
            "gmtCreate" to 0L, "gmtModified" to 0L, "poolType" to 1, "creatorId" to 1L, "status" to 1,
            "tabs" to listOf(mapOf("id" to 1L, "name" to "All", "poolId" to 7311L))))
        DevicePhotos.put("lamp.jpg")
        val main = signIn(start() as LoginActivity, "61230313")
        val me = state.phones.entries.single { it.key.endsWith("61230313") }.value
        state.members(7311L) += me

        val tab = tapPoolTab(main)
        val strip = tab.headTab.recycler.adapter as HeadTabAdapterCallback
        waitFor(300) { strip.currentList.indexOfFirst { it.poolId == "7311" }.takeIf { it >= 0 }
            ?.let { tab.headTab.recycler.findViewHolderForAdapterPosition(it) } }.itemView.performClick()
        val bar = waitFor(300) { tab.postBar.takeIf { it.isShown && it.publishText.text.toString() == "Share in Lamps" } }
        bar.performClick()
        val form = follow(main) as PoolPostActivity
        // The form opens on its fields, its Post button with its word. Post with no photo, then with no text: the form's own check says so on screen.
        waitFor(300) { form.findViewById<View>(R.id.ed_editor_publish)?.takeIf { it.isShown } }.performClick()
        assertEquals("Post", form.findViewById<TextView>(R.id.par_post_action_text).text.toString())
        waitFor(300) { texts(form.window.decorView).firstOrNull { it.isShown && it.text.toString() == "Please add at least one photo." } }
        form.findViewById<View>(R.id.add_button).performClick()
        DevicePhotos.pick(form.window.decorView, 1)
        waitFor(300) { state.media.singleOrNull() }
        val desc = waitFor(300) { form.findViewById<EditText>(R.id.et_desc)?.takeIf { it.isShown } }
        form.findViewById<View>(R.id.ed_editor_publish).performClick()
        waitFor(300) { texts(form.window.decorView).firstOrNull { it.isShown && it.text.toString() == "Please describe your item." } }
        type(desc, "A brass desk lamp")
        form.findViewById<View>(R.id.ed_editor_publish).performClick()

        val posted = waitFor(300) { state.items.lastOrNull { it.getString("description") == "A brass desk lamp" } }
        assertEquals(listOf(7311L, me, state.media.single().getString("publicUrl")), listOf(posted.getLong("poolId"), posted.getLong("userId"), posted.getString("mainPictUrl")))
        // The form goes on to the item's page and closes; back from there, the pool's feed lists the item.
        val item = follow(form)
        item.onBackPressed()
        closeFinished()
        waitFor(300) { texts(tab.view!!).firstOrNull { it.isShown && it.text.toString() == "A brass desk lamp" } }
    }

    private fun texts(view: View): List<TextView> = when (view) {
        is TextView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
