/*
 * Signs in, taps Home's post button and checks by class name that the next activity started is the
 * post form.
 */
package com.beldalix.fleamarket.post

import android.view.View
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.StartDriver.idle
import com.beldalix.fleamarket.StartDriver.signIn
import com.beldalix.fleamarket.StartDriver.start
import com.beldalix.fleamarket.login.LoginActivity
import com.beldalix.fleamarket.post.main.MainPostActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PublishGuideTest {
    /** Home's post button (beldalix://publishGuide: the login check, the guide with no draft kept) opens the post form. */
    @Test
    fun homePostButtonOpensThePostForm() {
        val main = signIn(start() as LoginActivity, "61230301")
        main.findViewById<View>(R.id.feedback_button).performClick()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Idles and checks for a started intent up to 300 times, stopping at the first one; if
        // none comes, opened stays null and the assertion fails.
        val opened = (1..300).firstNotNullOfOrNull { idle(); app.nextStartedActivity }
        // The intent is only recorded, so its component class name stands for the opened activity.
        assertEquals(MainPostActivity::class.java.name, opened?.component?.className)
    }
}
