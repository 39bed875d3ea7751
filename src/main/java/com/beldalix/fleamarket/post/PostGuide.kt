/*
 * Decides what happens when the user starts a post. show looks for a saved draft in the named
 * cache under a country and language key. With no draft it falls through to launchPublish.
 * Otherwise it offers to continue the draft in a bottom sheet, records exposure and click events,
 * and deletes the draft. It then opens the publish route with that draft or falls back to
 * launchPublish. launchPublish either opens the publish route directly or shows the posting guide
 * sheet, depending on directPublish.
 */
package com.beldalix.fleamarket.post

import androidx.appcompat.app.AppCompatActivity
import app.bridge.getNamedCache
import com.beldalix.basics.PageSpmInfo
import com.beldalix.boost.appEnv
import com.beldalix.boost.moduleCenter
import com.beldalix.boost.open
import com.beldalix.boost.base.trackClicked
import com.beldalix.boost.base.trackExposure
import com.beldalix.boost.widget.dialog.EasyDialog
import com.beldalix.fleamarket.dto.EditItem
import com.beldalix.fleamarket.dto.PublishItem
import com.beldalix.fleamarket.main.MainActivity

class PostGuide(
    act: MainActivity,
    internal val runner: (suspend () -> Unit) -> Unit, private val directPublish: Boolean
) {
    private val act: AppCompatActivity = act
    internal val activity: AppCompatActivity get() = act

    suspend fun launchPublish() {
        // The Boolean from showGuide is discarded here.
        if (directPublish) {
            act.open("beldalix://publish")
        } else {
            showGuide()
        }
    }

    suspend fun show() {
        val store = act.applicationContext.getNamedCache("igf_publish")
        // Drafts are kept per country and language, e.g. "draft_<countryCode>_<language>".
        val key = "draft_" + appEnv(act).countryCode + "_" + appEnv(act).language
        val dto = store.read(key, EditItem::class, null)
        if (dto == null) {
            launchPublish()
            return
        }
        val page = moduleCenter(act).pageStack().currentPage?.page
        page?.let { pp -> pp.trackExposure(act, "draftContinueExpo", null) }
        // An answer that is null or false leads to the plain publish flow below. A non-null answer
        // that is not a Boolean throws ClassCastException.
        val result = EasyDialog.showBottomSheet(act, title = "", closable = true, cancelable = false, builder = ResultView(this)) as Boolean?
        val clickPage = moduleCenter(act).pageStack().currentPage?.page
        clickPage?.let { spmInfo ->
            spmInfo.trackClicked(act, "draftContinueClick") {
                mapOf("result" to result.toString())
            }
        }
        // The draft is removed whatever the user chose, so the continue prompt appears only once
        // for each saved draft.
        store.remove("draft_" + appEnv(act).countryCode + "_" + appEnv(act).language, PublishItem::class)
        if (result == true) {
            // Falls back to the regular publish flow when the draft can't be opened.
            if (act.open("beldalix://publish", mapOf("createDTO" to dto)) == null) {
                launchPublish()
            }
        } else {
            launchPublish()
        }
    }

    suspend fun showGuide(): Boolean {
        val page = PageSpmInfo("PageGF_PostingGuide", "29507705")
        // Returns true only when the sheet yields true, and a null answer counts as false.
        return EasyDialog.showBottomSheet(act, page, title = "", closable = true, cancelable = false, builder = GuideViewFactory(this)) == true
    }
}
