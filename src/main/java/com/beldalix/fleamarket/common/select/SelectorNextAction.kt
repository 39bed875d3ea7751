/*
 * Confirms the selection: with at least minCount items the list goes back as the router result and
 * the activity finishes; otherwise a toast naming minCount is posted to the main thread.
 */
package com.beldalix.fleamarket.common.select

import androidx.appcompat.app.AppCompatActivity
import com.beldalix.boost.moduleCenter
import com.beldalix.boost.multimedia.MediaInfo
import com.beldalix.core.util.EasyThread

internal class SelectorNextAction(
    private val model: SelectViewModel,
    private val act: AppCompatActivity,
    private val fragment: CommonSelectFragment
) : (List<MediaInfo>?) -> Boolean {

    override fun invoke(it: List<MediaInfo>?): Boolean {
        // A null list counts as zero, so with minCount 1 it fails and false is returned.
        return if ((it?.size ?: 0) >= model.minCount) {
            act.moduleCenter().router.setResult(act, it)
            act.finish()
            true
        } else {
            val toastText = fragment.requireContext().getText(R.string.toast_min_count).toString()
                .replace("minCount", model.minCount.toString())
            EasyThread.runOnMainThread(
                MinCountToast(
                    act, toastText
                )
            )
            false
        }
    }
}
