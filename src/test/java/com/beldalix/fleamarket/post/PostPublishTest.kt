package com.beldalix.fleamarket.post

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.alibaba.fastjson.JSONObject
import com.beldalix.fleamarket.DevicePhotos
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.StartDriver.closeAll
import com.beldalix.fleamarket.StartDriver.signIn
import com.beldalix.fleamarket.StartDriver.start
import com.beldalix.fleamarket.StartDriver.type
import com.beldalix.fleamarket.StartDriver.waitFor
import com.beldalix.fleamarket.login.LoginActivity
import com.beldalix.fleamarket.main.MainActivity
import com.beldalix.fleamarket.main.home.HomeFeedsLayout
import com.beldalix.fleamarket.post.main.MainPostActivity
import java.net.URL
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class PostPublishTest {
    private val app = RuntimeEnvironment.getApplication()

    /** Two photos picked from the device's gallery, a description, a price and a shipping choice: Post puts the photos
     *  in the server's storage and the item with their URLs on the server, and the Home feed lists it. With the
     *  description empty, the form's own check answers and nothing is sent. */
    @Test
    fun pickedPhotosAndTheFilledFormArePublished() {
        DevicePhotos.put("bike.jpg", "bike-side.jpg", "lamp.jpg")
        val items = LocalServer.state.items.apply { add(JSONObject(mapOf("itemId" to 9301, "description" to "Tea set, six cups", "catName" to "Home"))) }
        val main = signIn(start() as LoginActivity, "61230201")
        val page = openForm(main)
        val form = page.get()
        // The photo picker, the form's first unit, lies in the page's container, across its width.
        val picker = waitFor { form.supportFragmentManager.fragments.firstOrNull { it is MediaSelectFragment }?.view?.takeIf { it.isShown } }
        assertTrue(generateSequence(picker.parent) { it.parent }.any { it === form.containerView() })
        assertEquals(form.containerView().width, picker.width)
        DevicePhotos.pick(form.window.decorView, 2)
        fill(form)
        // The AI wrote a description for the photos; the user clears it.
        type(form.findViewById(R.id.et_desc), "")
        val publish = form.findViewById<View>(R.id.ed_editor_publish)
        publish.performClick()
        waitFor { find(form.window.decorView, "Please describe your item.") }
        assertEquals(1, items.size)

        type(form.findViewById(R.id.et_desc), "A blue bicycle, barely used")
        publish.performClick()
        val item = waitFor { items.getOrNull(1) }
        val media = LocalServer.state.media.map { it.getString("publicUrl") }
        assertEquals(2, media.size)
        assertEquals(true, media.all { it.startsWith(LocalServer.url() + "/media/") && URL(it).readBytes().isNotEmpty() })
        assertEquals(listOf("A blue bicycle, barely used", 12000L, true, media.toSet()), listOf(item.getString("description"),
            item.getLong("reservePrice"), item.getBoolean("freeShipping"), item.getJSONArray("imageInfos").map { (it as Map<*, *>)["absolutePictUrl"] }.toSet()))

        // The form gives way to the item's page; the app opened again lists it in the Home feed.
        assertEquals(item.getString("itemId"), waitFor { shadowOf(app).nextStartedActivity }.data?.getQueryParameter("itemId"))
        page.pause().stop().destroy()
        closeAll()
        val again = start() as MainActivity
        val feed = waitFor { pages(again.window.decorView).singleOrNull { it.isShown } }
        waitFor { feed.feedsAdapter.currentList.firstOrNull { it.vo.description == "A blue bicycle, barely used" } }
    }

    /** Home's post button opens the form, on its photo picker. */
    private fun openForm(main: MainActivity): ActivityController<MainPostActivity> {
        main.findViewById<View>(R.id.feedback_button).performClick()
        return Robolectric.buildActivity(MainPostActivity::class.java, waitFor(300) { shadowOf(app).nextStartedActivity }).setup()
    }

    /** The price and the shipping, through their panels. */
    private fun fill(form: AppCompatActivity) {
        val root = form.window.decorView
        type(waitFor { root.findViewById<View>(R.id.post_unit_price)?.performClick(); root.findViewById<EditText>(R.id.min_price)?.takeIf { it.isShown } }, "120")
        root.findViewById<View>(R.id.price_confirm).performClick()
        root.findViewById<View>(R.id.post_unit_shipping).performClick()
        val sheet = waitFor { form.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().firstOrNull()?.dialog?.window?.decorView }
        waitFor { sheet.findViewById<View>(R.id.post_product_shipping_mode_free_ship_ctn) }.performClick()
        sheet.findViewById<View>(R.id.post_common_btn_conform_tv).performClick()
        waitFor { find(root, "Free shipping") }
    }

    private fun pages(view: View): List<HomeFeedsLayout> = when (view) {
        is HomeFeedsLayout -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { pages(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun find(view: View, text: String): TextView? = when (view) {
        is TextView -> view.takeIf { it.text.toString() == text }
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }
}
