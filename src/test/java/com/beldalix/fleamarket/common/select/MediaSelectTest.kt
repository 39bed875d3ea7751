package com.beldalix.fleamarket.common.select

import android.net.Uri
import android.os.Looper
import com.beldalix.boost.multimedia.MediaInfoFactory
import com.beldalix.boost.multimedia.MediaType
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MediaSelectTest {

    /** The select screen's count rules: one pick replaces another, a full list takes no more, next needs the minimum. */
    @Test
    fun selectionKeepsTheCountLimits() {
        val act = Robolectric.buildActivity(MediaSelectActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        val view = (act.supportFragmentManager.fragments.single() as CommonSelectFragment).mediaSelectorView
        val (a, b, c) = (1L..3L).map { MediaInfoFactory.createMediaInfo(it, Uri.parse("content://media/$it"), MediaType.IMAGE) }

        assertEquals(listOf(2L), view.selectFilter(listOf(a), b).map { it.id })
        act.model.maxCount = 2
        assertEquals(listOf(1L, 2L), view.selectFilter(listOf(a, b), c).map { it.id })

        assertEquals(false, view.onNext!!.invoke(emptyList()))
        assertFalse(act.isFinishing)
        assertEquals(true, view.onNext!!.invoke(listOf(a)))
        assertTrue(act.isFinishing)
    }
}
