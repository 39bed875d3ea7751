/*
 * Drives the screen for publishing an announcement into a pool. On attach it reads the launch
 * intent's query for an optional createDTO, a pool id and a pool name, picks a currency, and
 * registers a setup callback with its hub for each sibling unit: gallery, media picker, tag
 * editor, toolbar, login checker and edit units. buildEditItem later pulls state back from those
 * siblings through the hub. It takes images from the media picker and description and tags from
 * the tag editor, and packs them into one EditItem marked as an announcement. afterAttached must
 * run before buildEditItem, because currency is only assigned there.
 */
package com.beldalix.fleamarket.post.anno

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import app.bridge.getNamedCache
import com.alibaba.fastjson.JSON
import com.beldalix.boost.appEnv
import com.beldalix.boost.moduleCenter
import com.beldalix.boost.modular.UnitHub
import com.beldalix.boost.modular.UnitModel
import com.beldalix.boost.modular.UnitViewModel
import com.beldalix.boost.multimedia.sample.ImageSample
import com.beldalix.boost.widget.ToastShower
import com.beldalix.core.util.CurrencyInfo
import com.beldalix.core.util.EasyStore
import com.beldalix.core.util.I18nUtil
import com.beldalix.core.util.MainThreadMediator
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.dto.EditItem
import com.beldalix.fleamarket.dto.ItemImage
import com.beldalix.fleamarket.dto.Pool
import com.beldalix.fleamarket.post.MediaPickModel
import com.beldalix.fleamarket.post.EditUnitModel
import com.beldalix.fleamarket.post.PostEditViewModel
import com.beldalix.fleamarket.post.PostScene
import com.beldalix.fleamarket.post.common.GalleryModel
import com.beldalix.fleamarket.post.common.LoginStatusCollector
import com.beldalix.fleamarket.post.common.TagEditModel
import com.beldalix.fleamarket.post.common.ToolBarModel
import com.beldalix.fleamarket.post.pool.DescModelFiller
import com.beldalix.fleamarket.post.pool.FollowBatchFilterPostViewModel

class AnnoPostModel : UnitViewModel() {
    var restored: Boolean = false

    /**
     * Assigned in afterAttached from the "igf_publish_anno" named cache, so reading it earlier
     * throws.
     */
    lateinit var draftStore: EasyStore
    /**
     * Filled from the intent query; when it or poolName is missing or blank, afterAttached shows a
     * hint and finishes the activity.
     */
    var poolId: Long? = null

    var confirmSensitiveContent: Boolean = false

    /**
     * Reads every value from the passed model rather than from this instance, so the caller
     * chooses which model is serialised. Description and tags are left unset when the tag editor
     * or its live data has no value.
     */
    fun buildEditItem(
        model: AnnoPostModel,
        activity: AppCompatActivity
    ): EditItem {
        return EditItem().apply {
            sessionId = model.sessionId
            clientPublisherType = "notice"
            model.itemIdData.value?.let { itemId = it }
            userId = moduleCenter(activity).account().userInfo?.id?.toLong()
            userNick = moduleCenter(activity).account().userInfo?.nick
            language = appEnv(activity).language
            model.getCommonModel()?.state?.value?.let {
                description = it
            }
            currency = model.currency.code
            quantity = 1
            val imageInfos = ArrayList<ItemImage>()
            // Images with a null or empty format are dropped before indexing, so the first kept
            // image becomes the major one; for [A with format "", B, C], B is major and C is not.
            val filteredImages = model.getImages()
                ?.filter { it.format?.isNotEmpty() ?: false } ?: emptyList()
            for ((idx, image) in filteredImages.withIndex()) {
                val itemImage = ItemImage().also {
                    it.absolutePictUrl = image.format!!
                    it.heightSize = image.height!!
                    it.widthSize = image.width!!
                    it.major = idx == 0
                }
                imageInfos.add(itemImage)
            }
            imageInfosJsonArr = JSON.toJSONString(imageInfos)
            model.getCommonModel()?.tagsData?.value?.let {
                // Builds the tag string by joining with ",#" after a leading "#", so ["a","b"]
                // gives "#a,#b" and an empty list gives "".
                var tagsStr = ""
                for (tag in it) {
                    tagsStr = tagsStr.takeIf { it.isNotEmpty() }
                        ?.let { it + ",#" + tag }
                        ?: ("#" + tag)
                }
                this@apply.tagsStr = tagsStr
            }

            setAnnouncement = true
            // The post always carries exactly one pool, taken from the id and name read in
            // afterAttached.
            fishPoolsJsonArr = JSON.toJSONString(listOf(Pool(model.poolId, model.poolName)))

            confirmSensitiveContent = model.confirmSensitiveContent
        }
    }

    override fun afterAttached(
        ctx: Context,
        lo: LifecycleOwner,
        hub: UnitHub,
        model: UnitModel?
    ): () -> Unit {
        val res = super.afterAttached(ctx, lo, hub, model)

        draftStore = ctx.applicationContext.getNamedCache("igf_publish_anno")

        val activity = ctx as AppCompatActivity
        val router = moduleCenter(activity).router()
        val params = router.queryOf(activity.intent)
        moduleCenter(activity).router().schemeOf(activity.intent)

        // Re-serialises the query's JSON object and parses it as an EditItem; when absent this is
        // null, and the media and tag setups below then get no prefill.
        val createDTO = params?.getJSONObject("createDTO")
            ?.run { JSON.parseObject(toJSONString(), EditItem::class.java) }
        poolId = params?.getLong("poolId")
        poolName = params?.getString("poolName")
        // A pool is required to publish an announcement
        if (poolId == null || poolName == null || poolName!!.isEmpty()) {
            val hint = activity.getString(R.string.un_select_pool_error)
            ToastShower.showToast(activity, hint)
            activity.finish()
        }

        // An existing item id from createDTO marks this as editing that item; buildEditItem copies
        // it into the result.
        createDTO?.itemId?.let {
            itemIdData.value = it.toLong()
        }

        // Uses createDTO's currency when the currency map knows that code; otherwise falls back to
        // the app environment's currency code.
        currency = createDTO?.currency?.let {
            I18nUtil.getCurrencyMap(ctx)[it]?.run {
                CurrencyInfo(this)
            }
        } ?: run {
            val map = I18nUtil.getCurrencyMap(ctx)
            val code = appEnv(ctx).currencyCode
            CurrencyInfo(map[code]!!)
        }

        (this.hub ?: throw Exception("model not attached yet!"))
            .watchBatch(FollowBatchFilterPostViewModel, postModelsSetup(this, createDTO))
        (this.hub ?: throw Exception("model not attached yet!"))
            .watch(PostEditViewModel::class.java, { true }, selectModelSetup(this))
        (this.hub ?: throw Exception("model not attached yet!"))
            .watch(GalleryModel::class.java, { true }, gallerySetup(this))
        (this.hub ?: throw Exception("model not attached yet!"))
            .watch(MediaPickModel::class.java, { true }, imageAssignSetup(createDTO, this, ctx))
        (this.hub ?: throw Exception("model not attached yet!"))
            .watch(EditUnitModel::class.java, { true }, editModelSetup(this))
        (this.hub ?: throw Exception("model not attached yet!")).watch(
            LoginStatusCollector::class.java,
            { true },
            checkerSetup(this)
        )
        (this.hub ?: throw Exception("model not attached yet!"))
            .watch(TagEditModel::class.java, { true }, DescModelFiller(createDTO))
        (this.hub ?: throw Exception("model not attached yet!"))
            .watch(ToolBarModel::class.java, { true }, toolBarSetup(this))

        // Switches to the edit scene only after every watcher above is registered.
        shownUnit.value = PostScene.Edit

        // Returns the teardown function from the superclass unchanged.
        return res
    }

    fun getCommonModel(): TagEditModel? {
        // Matches any TagEditModel in the hub; returns null while the hub is not attached.
        return hub?.find(TagEditModel::class.java, { true })
    }

    fun getPostModel(): MediaPickModel? {
        return hub?.find(MediaPickModel::class.java, { true })
    }

    /**
     * Returns null when there is no media picker or no page list; pages without an itemSample are
     * skipped, keeping page order.
     */
    fun getImages(): ArrayList<ImageSample>? {
        return getPostModel()?.pageLiveData?.value?.let {
            val arrayList = ArrayList<ImageSample>()
            it.forEach { page ->
                page.itemSample?.apply {
                    arrayList.add(this)
                }
            }
            return arrayList
        }
    }

    /**
     * Fixed at construction from the current time in milliseconds plus this instance's hash code,
     * so every EditItem built from one model shares it.
     */
    val sessionId: String = "${System.currentTimeMillis()}-${hashCode()}"
    val itemIdData: MutableLiveData<Long> = MutableLiveData<Long>()

    lateinit var currency: CurrencyInfo

    val loader = MainThreadMediator<Any?>()

    var poolName: String? = null
}
