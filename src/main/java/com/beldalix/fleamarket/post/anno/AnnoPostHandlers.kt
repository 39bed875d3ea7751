package com.beldalix.fleamarket.post.anno

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.fastjson.JSON
import com.beldalix.boost.multimedia.MediaInfo
import com.beldalix.boost.multimedia.sample.isOriginPassNeeded
import com.beldalix.boost.widget.dialog.EasyDialog
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.dto.EditItem
import com.beldalix.fleamarket.dto.ItemImage
import com.beldalix.fleamarket.post.EditUnitModel
import com.beldalix.fleamarket.post.MediaPickModel
import com.beldalix.fleamarket.post.PostEditViewModel
import com.beldalix.fleamarket.post.PostScene
import com.beldalix.fleamarket.post.PostViewModel
import com.beldalix.fleamarket.post.common.GalleryModel
import com.beldalix.fleamarket.post.common.LoginStatusCollector
import com.beldalix.fleamarket.post.common.ToolBarModel
import com.beldalix.fleamarket.post.pool.ImageConvertAction

// The announcement page's setup of each unit model as it joins the hub (AnnoPostModel.afterAttached).

/** Every post unit shares the page's session, currency and loader; an edited item's id goes to each. */
internal fun postModelsSetup(model: AnnoPostModel, dto: EditItem?): (Set<PostViewModel>) -> (() -> Unit)? = { all ->
    all.forEach {
        it.sessionId = model.sessionId
        it.currency = model.currency
        it.stateLiveData = model.loader
        dto?.itemId?.let { id -> it.eventLiveData.postValue(id) }
    }
    null
}

/** The media picker: closing it or confirming returns to the form (the page opens on the form). */
internal fun selectModelSetup(model: AnnoPostModel): (PostEditViewModel) -> (() -> Unit)? = { select ->
    select.onTagSelected = { _: AppCompatActivity -> model.shownUnit.value = PostScene.Edit }
    select.onPriceChanged = { _: AppCompatActivity, selected: List<MediaInfo>? ->
        model.runInScope {
            if (selected != null) model.getPostModel()?.collectImageResults(selected)
            model.runOnUI { model.shownUnit.value = PostScene.Edit }
        }
    }
    select.onCancel = { model.getPostModel()?.pageLiveData?.value?.filter { it.itemSample?.isOriginPassNeeded() != true }?.map { it.id } }
    select.onDismiss = { model.getImages()?.count { it.isOriginPassNeeded() } ?: 0 }
    null
}

/** Adding photos from the form's gallery opens the media picker. */
internal fun gallerySetup(model: AnnoPostModel): (GalleryModel) -> (() -> Unit)? = { gallery ->
    gallery.detachCallback = { model.shownUnit.value = PostScene.MediaSelect }
    null
}

/** An edited announcement's images go into the picked media, the major one first. */
internal fun imageAssignSetup(dto: EditItem?, model: AnnoPostModel, ctx: Context): (MediaPickModel) -> (() -> Unit)? = { media ->
    (dto?.imageInfosJsonArr ?: dto?.imageInfos)?.let { JSON.parseArray(it, ItemImage::class.java) }?.let { imgs ->
        val ordered = imgs.sortedBy { it.major != true }.filter { !it.absolutePictUrl.isNullOrEmpty() }
        model.runInScope(ImageConvertAction(media, ctx, ordered, System.currentTimeMillis()))
    }
    null
}

/** Back from the form: leave at once when nothing was written or picked, else ask first. */
internal fun editModelSetup(model: AnnoPostModel): (EditUnitModel) -> (() -> Unit)? = { edit ->
    edit.store = model.draftStore
    edit.onBack = { act ->
        if (model.getCommonModel()?.state?.value.isNullOrEmpty() && model.getImages().isNullOrEmpty()) {
            true
        } else {
            var leave = false
            EasyDialog.showBottomSheetAlert(
                act, act.getString(R.string.abandon_edit_tip), null,
                act.getString(R.string.exit), act.getString(R.string.wait),
                { leave = true }, { leave = false }
            )
            leave
        }
    }
    null
}

/** The title bar's publish runs the announcement's check and post. */
internal fun checkerSetup(model: AnnoPostModel): (LoginStatusCollector) -> (() -> Unit)? = { bar ->
    bar.checker = { act -> model.checkAndPost(act) }
    null
}

/** The tool bar's photo button opens the media picker. */
internal fun toolBarSetup(model: AnnoPostModel): (ToolBarModel) -> (() -> Unit)? = { bar ->
    bar.onBack = { model.shownUnit.value = PostScene.MediaSelect }
    null
}
