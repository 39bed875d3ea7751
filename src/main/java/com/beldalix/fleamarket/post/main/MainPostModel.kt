/*
 * Drives the main publish screen: it reads the launching intent's route query, decides which scene
 * to show first, and hands each sibling unit model its initial state through the hub.
 * afterAttached either starts an asynchronous fetch (when only an item id arrives) or calls
 * applyQuery directly. applyQuery fills the shared state (assigned photos, item id, coordinate,
 * currency), registers setup objects for each sibling model and sets shownUnit. buildEditItem
 * later reads those siblings back through the hub into one EditItem, which saveDraft stores and
 * performBack saves or discards. store is assigned in afterAttached and currency in applyQuery, so
 * building an item needs both to have run.
 */
package com.beldalix.fleamarket.post.main

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.beldalix.boost.appEnv
import com.beldalix.boost.globalRun
import com.beldalix.boost.moduleCenter
import com.beldalix.boost.modular.UnitHub
import com.beldalix.boost.modular.UnitModel
import com.beldalix.boost.modular.UnitViewModel
import com.beldalix.boost.multimedia.MediaInfo
import com.beldalix.boost.widget.dialog.EasyDialog
import com.beldalix.core.util.CurrencyInfo
import com.beldalix.core.util.EasyStore
import com.beldalix.core.util.I18nUtil
import com.beldalix.core.util.LocationCoordinate
import com.beldalix.core.util.MainThreadMediator
import com.beldalix.fleamarket.dto.EditItem
import com.beldalix.fleamarket.dto.ItemImage
import com.beldalix.fleamarket.dto.ItemPV
import com.beldalix.fleamarket.dto.Pool
import com.beldalix.fleamarket.dto.PublishItem
import com.beldalix.fleamarket.post.AIModel
import com.beldalix.fleamarket.post.EditUnitModel
import com.beldalix.fleamarket.post.MediaPickModel
import com.beldalix.fleamarket.post.PostScene
import com.beldalix.fleamarket.post.PostEditViewModel
import com.beldalix.fleamarket.post.common.AddressModel
import com.beldalix.fleamarket.post.common.AiBarModel
import com.beldalix.fleamarket.post.common.GalleryModel
import com.beldalix.fleamarket.post.common.LocationInfo
import com.beldalix.fleamarket.post.common.PriceInputModel
import com.beldalix.fleamarket.post.common.PriceModel
import com.beldalix.fleamarket.post.common.ShippingMethodModel
import com.beldalix.fleamarket.post.common.SharePoolViewModel
import com.beldalix.fleamarket.post.common.TagEditModel
import com.beldalix.fleamarket.post.common.TitleModel
import com.beldalix.fleamarket.post.common.ToolBarModel
import com.beldalix.fleamarket.post.common.category.CategoryModel
import app.bridge.getNamedCache
import kotlin.jvm.internal.Ref

class MainPostModel : UnitViewModel() {

    /**
     * Named cache "igf_publish", assigned in afterAttached; saveDraft and performBack read it, so
     * calling them earlier throws on the uninitialized lateinit.
     */
    lateinit var store: EasyStore
    var scene: String? = null
    var extras: String? = null
    /**
     * Set to true here only in edit mode, by a hub observer that applyQuery registers.
     */
    var initialized = false
    /**
     * Copied as-is into every EditItem that buildEditItem produces.
     */
    var confirmSensitiveContent = false
    /**
     * Creation time in milliseconds joined with this instance's hash code; it stays fixed for the
     * model's life, so every item built by one instance carries the same session id.
     */
    val sessionId = "${System.currentTimeMillis()}-${hashCode()}"
    /**
     * Comes from the query's "itemId" or from createDTO.itemId, the latter winning; when set it is
     * copied into built items.
     */
    val itemId = MutableLiveData<Long>()

    /**
     * Assigned in applyQuery; buildEditItem reads currency.code, so it must run after applyQuery.
     */
    lateinit var currency: CurrencyInfo

    var scheme = "beldalix://publish"

    val tracker = MainThreadMediator<Any?>()

    /**
     * 用户定位
     */

    val coordinate = MutableLiveData<LocationCoordinate>()

    /**
     * applyQuery appends query photos after any already held; a non-empty list skips media
     * selection.
     */
    val assignPhotos = MutableLiveData<List<MediaInfo>>()

    /**
     * ctx must be an AppCompatActivity because it is cast directly; the superclass hook is
     * returned unchanged.
     */
    override fun afterAttached(ctx: Context, owner: LifecycleOwner, hub: UnitHub, unitModel: UnitModel?): () -> Unit {
        val hook = super.afterAttached(ctx, owner, hub, unitModel)
        store = ctx.applicationContext.getNamedCache("igf_publish")
        val activity = ctx as AppCompatActivity
        val route = moduleCenter(activity).router()
        val query = route.queryOf(activity.intent)
        scene = query?.getString("scene")
        extras = query?.getString("extras")

        // A null scheme from the router falls back to the default publish scheme.
        scheme = moduleCenter(activity).router().schemeOf(activity.intent) ?: "beldalix://publish"
        if (appEnv(activity).appVersionCode > 1311 &&
            (appEnv(activity).countryCode == "HK" || appEnv(activity).countryCode == "CN")
        ) {
            //HK、CN地区直接走编辑发布页
            if (scheme == "beldalix://publish") {
                scheme = "beldalix://editPublish"
            }
        }

        // The query object is serialized and parsed again to turn it into an EditItem.
        var createDTO = query?.getJSONObject("createDTO")?.toJSONString()?.let { JSON.parseObject(it, EditItem::class.java) }
        query?.getLong("itemId")?.let { itemId.value = it }
        // itemId can only be set from the query at this point, so query is non-null here; the Ref
        // starts out holding the null createDTO, and the Transition scene shows while the fetch
        // runs.
        if (null == createDTO && itemId.value != null) {
            shownUnit.value = PostScene.Transition
            runInScope(AfterAttachedFetch(ctx, Ref.ObjectRef<EditItem?>().apply { element = createDTO }, this, owner, query!!))
        } else {
            // A new post (no createDTO, no itemId) or a passed-in createDTO is applied right away.
            applyQuery(ctx, owner, query, createDTO)
        }
        return hook
    }

    fun applyQuery(context: Context, owner: LifecycleOwner, query: JSONObject?, createDTO: EditItem?) {
        // Edit mode means only that a createDTO was supplied.
        val isEdit = (createDTO != null)
        //如果是传递过来的assignPhotos则赋值
        query?.getJSONArray("assignPhotos")?.toJSONString()?.let { photos ->
            JSON.parseArray(photos, MediaInfo::class.java)
        }?.let { assigned ->
            val list = mutableListOf<MediaInfo>()
            // Photos already held stay first and the assigned ones follow; duplicates are not
            // removed.
            assignPhotos.value?.let {
                list.addAll(it)
            }
            list.addAll(assigned)
            assignPhotos.value = list
        }
        //同步缓存中的id
        createDTO?.itemId?.let {
            // Overrides any itemId taken from the query.
            itemId.value = it
        }
        //复写定位
        if (createDTO != null && createDTO.latitude != null && createDTO.longitude != null) {
            coordinate.value = LocationCoordinate().apply {
                longitude = createDTO.longitude?.toDouble()
                latitude = createDTO.latitude?.toDouble()
            }
        }
        //默认货币
        currency = createDTO?.currency?.let {
            I18nUtil.getCurrencyMap(context)[it]?.let {
                CurrencyInfo(it as JSONObject)
            }
        } ?: let {
            CurrencyInfo(I18nUtil.getCurrencyMap(context)[appEnv(context).currencyCode]!! as JSONObject)
        }

        //编辑模式下置为已经初始化完成
        addHubObserver {
            if (isEdit) {
                initialized = true
            }
        }

        // The AI starts from the main image once it is uploaded (not in edit mode).
        addHubObserver(MainImageReadyHandler(isEdit, this@MainPostModel, context))

        // Each watch pairs a sibling model class with a setup object that gets this model and the
        // inputs it needs, such as createDTO, context or owner.
        hub!!.watchBatch(ApplyQueryFollowBatchPostViewModel, PostModelsSetup(this@MainPostModel, createDTO))

        hub!!.watch(PostEditViewModel::class.java, ApplyQueryFollowEditView, SelectModelSetup(this@MainPostModel, owner))

        // MediaPickModel gets assignPhotos as they stand when this callback runs.
        hub!!.watch(MediaPickModel::class.java, ApplyQueryFollowMediaPick, ApplyQueryMediaSetup(createDTO, this@MainPostModel, context, owner))

        hub!!.watch(EditUnitModel::class.java, ApplyQueryFollowEditUnit, ApplyQueryEditSetup(this@MainPostModel))

        hub!!.watch(AIModel::class.java, ApplyQueryFollowAiModel, ApplyQueryAiModelSetup(this@MainPostModel, isEdit, context))

        hub!!.watch(TitleModel::class.java, ApplyQueryFollowTitle, ApplyQueryTitleSetup(this@MainPostModel, context))

        hub!!.watch(TagEditModel::class.java, ApplyQueryFollowTagEdit, ApplyQueryDescSetup(createDTO))

        hub!!.watch(CategoryModel::class.java, ApplyQueryFollowCategory, ApplyQueryCategorySetup(createDTO, this@MainPostModel, context))

        hub!!.watch(AddressModel::class.java, ApplyQueryFollowAddress, ApplyQueryLocationSetup(createDTO, context))

        hub!!.watch(PriceModel::class.java, ApplyQueryFollowPrice, PriceModelInitializer(createDTO, this@MainPostModel))

        hub!!.watch(PriceInputModel::class.java, ApplyQueryFollowPriceInput, PriceInputBinder(this@MainPostModel))

        hub!!.watch(AiBarModel::class.java, ApplyQueryFollowAiBar, AiBarBinder(this@MainPostModel))

        hub!!.watch(ToolBarModel::class.java, ApplyQueryFollowToolBar, ToolBarBinder(this@MainPostModel))

        hub!!.watch(GalleryModel::class.java, ApplyQueryFollowGallery, GalleryBinder(this@MainPostModel))

        hub!!.watch(ShippingMethodModel::class.java, ApplyQueryFollowShippingMethod, ShippingBinder(createDTO))

        hub!!.watch(SharePoolViewModel::class.java, ApplyQueryFollowSharePool, SharePoolSetup(createDTO, this@MainPostModel, owner))

        // Order of checks: edit mode wins, then capturePublish shows Transition and opens the
        // camera, then assigned photos or an edit-like scheme go to Edit, and anything else goes
        // to MediaSelect.
        if (isEdit) {
            // 直接走编辑模式
            shownUnit.value = PostScene.Edit
        } else if (scheme == "beldalix://capturePublish") {
            //直接拍摄
            shownUnit.value = PostScene.Transition
            runOnUI(CameraCaptureTask(context, this@MainPostModel))
        } else {
            ////如果是传递过来的图片、编辑模式都跳过选择照片
            if ((assignPhotos.value?.isNotEmpty() == true) ||
                scheme == "beldalix://editPublish" || scheme == "beldalix://postInfoPreEdit"
            ) {
                shownUnit.value = PostScene.Edit
            } else {
                shownUnit.value = PostScene.MediaSelect
            }
        }
    }

    //发布的缓存存储
    fun saveDraft(context: AppCompatActivity) {
        // The key joins country and language, for example "draft_HK_zh", and performBack removes
        // under the same key.
        context.globalRun {
            val item = buildEditItem(context)
            store.save("draft_" + appEnv(context).countryCode + "_" + appEnv(context).language, item)
        }
    }

    /**
     * Each field is filled only when its sibling model is found through the hub and holds a value;
     * otherwise the EditItem default stays.
     */
    fun buildEditItem(ctx: AppCompatActivity): EditItem {
        //必填参数
        val mainCate = getCategoryModel()?.categoryMediator?.value
        val recommendCate = getCategoryModel()?.recommendedCategory?.value
        val createDTO = EditItem().apply {
            sessionId = this@MainPostModel.sessionId
            clientPublisherType = "main"
            this@MainPostModel.itemId.value?.let {
                this.itemId = it
            }
        }

        createDTO.userId = moduleCenter(ctx).account().userInfo?.id?.toLong()
        createDTO.userNick = moduleCenter(ctx).account().userInfo?.nick
        createDTO.language = appEnv(ctx).language
        //描述
        getContentModel()?.state?.value?.also {
            createDTO.description = it
        }
        //价格
        getPriceModel()?.also {
            it.priceAlert.value?.also {
                createDTO.lowPrice = it
            }
            it.priceValue.value?.also {
                createDTO.reservePrice = it
            }
        }
        createDTO.currency = currency.code
        // A free item has reservePrice forced to 0 after priceValue was copied; for example
        // priceValue 50 with special true gives reservePrice 0 and free true. noPrice is the
        // inverse of hasPrice.
        getPriceModel()?.also {
            it.special.value?.also {
                createDTO.free = it
                if (it) {
                    createDTO.reservePrice = 0
                }
            }
            it.hasPrice.value?.also {
                createDTO.noPrice = !it
            }
        }
        //数量写死为1
        createDTO.quantity = 1
        mainCate?.categoryId?.also {
            createDTO.category = it.toLong()
        }
        mainCate?.categoryName?.also {
            createDTO.cateName = it
        }
        //属性
        val ipvDo = arrayListOf<ItemPV>()
        // One ItemPV per selected value, so a property with three values yields three pairs.
        mainCate?.propertyValues?.forEach { property ->
            property.values?.forEach { value ->
                ipvDo.add(
                    ItemPV().apply {
                        propertyId = property.propertyId
                        propertyText = property.propertyName
                        valueId = value.valueId
                        valueText = value.valueName
                    }
                )
            }
        }

        // With no category or properties this serializes an empty list.
        createDTO.itemPVPairsJsonArr = JSON.toJSONString(ipvDo)
        //模型ID
        recommendCate?.categoryId?.also {
            createDTO.modelCategory = it.toLong()
        }
        //图片
        val images = arrayListOf<ItemImage>()
        // Images without a format are dropped before indexing, so the first remaining image is the
        // major one; height and width must then be non-null.
        getImageList()?.filter { !it.format.isNullOrEmpty() }?.forEachIndexed { index, image ->
            images.add(
                ItemImage().apply {
                    absolutePictUrl = image.format!!
                    heightSize = image.height!!
                    widthSize = image.width!!
                    major = index == 0
                }
            )
        }
        createDTO.imageInfosJsonArr = JSON.toJSONString(images)
        //地址
        getAddressModel()?.locationData?.value?.also { location: LocationInfo ->
            location.provId?.also {
                createDTO.provId = it.toString()
            }
            location.provName?.also {
                createDTO.provName = it
            }
            location.cityId?.also {
                createDTO.cityId = it.toString()
            }
            location.cityName?.also {
                createDTO.cityName = it
            }
            location.areaId?.also {
                createDTO.areaId = it.toString()
            }
            location.areaName?.also {
                createDTO.areaName = it
            }
            location.placeId?.also {
                createDTO.placeId = it
            }
            location.placeName?.also {
                createDTO.placeName = it
            }
        }
        coordinate.value?.also {
            it.latitude?.toString()?.also { latitude ->
                createDTO.latitude = latitude
            }
            it.longitude?.toString()?.also { longitude ->
                createDTO.longitude = longitude
            }
        }

        // Tags ["a","b"] become "#a,#b"; an empty list gives an empty string.
        getContentModel()?.tagsData?.value?.also { tags ->
            var result = ""
            tags.forEach {
                result = if (result.isEmpty()) "#$it" else "$result,#$it"
            }
            createDTO.tagsStr = result
        }

        //标识是否已确认敏感内容
        createDTO.confirmSensitiveContent = confirmSensitiveContent

        //推荐价
        getPriceModel()?.suggestPrice?.value?.also {
            it.price?.also {
                createDTO.suggestPrice = it.toLong()
            }
            it.minPrice?.also {
                createDTO.suggestMinPrice = it.toLong()
            }
            it.maxPrice?.also {
                createDTO.suggestMaxPrice = it.toLong()
            }
        }

        //运费+包邮
        hub?.find(ShippingMethodModel::class.java, MainPostModelRequireShippingMethod)
            ?.priceState
            ?.value
            ?.also {
                createDTO.shipPrice = it.postage
                createDTO.freeShipping = it.freeShip
            }

        //分享到的渔塘
        hub?.find(SharePoolViewModel::class.java, MainPostModelRequireSharePool)
            ?.loadingLiveData
            ?.value
            ?.also {
                val pools = mutableListOf<Pool>()
                pools.add(Pool(it.id, it.name, it.logo))
                createDTO.fishPoolsJsonArr = JSON.toJSONString(pools)
            }

        return createDTO
    }

    /**
     * Returns false without a dialog for the pre-edit scheme or when there are no formatted images
     * and the description is empty. Otherwise the dialog result decides: true saves a draft, and
     * any other result, null included, removes the stored draft and is returned.
     */
    suspend fun performBack(ctx: AppCompatActivity): Boolean? {
        if (scheme == "beldalix://postInfoPreEdit") {
            return false
        }
        //如果用户既没有选择图片，也没有输入文字，则取消的时候不提示保存草稿
        val hasImg = (getImageList()?.mapNotNull { it.format }?.isNotEmpty() == true)
        if (!hasImg && (getContentModel()?.state?.value?.length ?: 0) <= 0) {
            return false
        }
        //返回当发现有编辑的内容时，提示保存草稿
        val cancel = EasyDialog.showBottomSheet<Boolean>(ctx, title = "", cancelable = false, builder = PerformBackDialogContent(ctx))
        if (cancel == true) {
            saveDraft(ctx)
            return cancel
        }
        // 不保存草稿
        val draftkey = "draft_" + appEnv(ctx).countryCode + "_" + appEnv(ctx).language
        store.remove(draftkey, PublishItem::class)
        return cancel
    }

    /**
     * Each lookup returns null when the hub is unset or the model is not found, and callers skip
     * those fields.
     */
    fun getMediaModel() = hub?.find(MediaPickModel::class.java, MainPostModelRequireMediaPick)

    /**
     * Page entries without an itemSample are dropped.
     */
    fun getImageList() = getMediaModel()?.pageLiveData?.value?.mapNotNull { it.itemSample }

    fun getCategoryModel() = hub?.find(CategoryModel::class.java, MainPostModelRequireCategory)

    fun getContentModel() = hub?.find(TagEditModel::class.java, MainPostModelRequireTagEdit)

    fun getAddressModel() = hub?.find(AddressModel::class.java, MainPostModelRequireAddress)

    fun getPriceModel() = hub?.find(PriceModel::class.java, MainPostModelRequirePrice)

}
