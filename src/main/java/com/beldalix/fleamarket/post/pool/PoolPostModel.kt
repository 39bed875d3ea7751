/*
 * Drives the setup of the pool post flow. On attach, it reads router parameters from the hosting
 * activity's intent: an optional createDTO parsed into an EditItem, and an optional assignPhotos
 * list. It seeds the item id, coordinate and currency from them, registers one hub watcher per
 * sibling unit model to configure that model, and then picks the first scene. The sibling models
 * are looked up again from the hub on every read, each with an accept-all predicate. Because
 * draftStore and currencyConfig are lateinit, afterAttached must finish before either is read.
 */
package com.beldalix.fleamarket.post.pool

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.beldalix.boost.appEnv
import com.beldalix.boost.modular.UnitHub
import com.beldalix.boost.modular.UnitModel
import com.beldalix.boost.modular.UnitViewModel
import com.beldalix.boost.moduleCenter
import com.beldalix.boost.multimedia.MediaInfo
import com.beldalix.boost.multimedia.sample.ImageSample
import com.beldalix.core.util.CurrencyInfo
import com.beldalix.core.util.EasyStore
import com.beldalix.core.util.I18nUtil
import com.beldalix.core.util.LocationCoordinate
import com.beldalix.core.util.MainThreadMediator
import com.beldalix.fleamarket.dto.EditItem
import com.beldalix.fleamarket.post.AIModel
import com.beldalix.fleamarket.post.MediaPickModel
import com.beldalix.fleamarket.post.PostEditViewModel
import com.beldalix.fleamarket.post.PostScene
import com.beldalix.fleamarket.post.common.AddressModel
import com.beldalix.fleamarket.post.common.AiBarModel
import com.beldalix.fleamarket.post.common.GalleryModel
import com.beldalix.fleamarket.post.common.PoolChannelModel
import com.beldalix.fleamarket.post.common.PriceInputModel
import com.beldalix.fleamarket.post.common.PriceModel
import com.beldalix.fleamarket.post.common.ShippingMethodModel
import com.beldalix.fleamarket.post.common.TagEditModel
import com.beldalix.fleamarket.post.common.TitleModel
import com.beldalix.fleamarket.post.common.ToolBarModel
import com.beldalix.fleamarket.post.common.category.CategoryModel
import app.bridge.getNamedCache
import com.beldalix.fleamarket.post.EditUnitModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 发布集市商品的业务模型
 */
class PoolPostModel : UnitViewModel() {
    /**
     * Resolved from the hub on each access, so it is null whenever hub is null.
     */
    val shippingModel: ShippingMethodModel? get() = hub?.find(ShippingMethodModel::class.java, SpecialRequireShippingMethod)

    @JvmField
    val uniqueId = "${System.currentTimeMillis()}-${hashCode()}"

    // 编辑商品的 id
    val itemIdData = MutableLiveData<Long>()

    val tracker = MainThreadMediator<Any?>()

    // 媒体选择
    val mediaModel: MediaPickModel? get() = hub?.find(MediaPickModel::class.java, SpecialRequireMediaPick)

    // 通用属性编辑
    val contentModel: TagEditModel? get() = hub?.find(TagEditModel::class.java, SpecialRequireTagEdit)

    // 分类
    val categoryModel: CategoryModel? get() = hub?.find(CategoryModel::class.java, SpecialRequireCategory)

    // 价格
    val priceModel: PriceModel? get() = hub?.find(PriceModel::class.java, SpecialRequirePrice)

    // 地址
    val addressModel: AddressModel? get() = hub?.find(AddressModel::class.java, SpecialRequireAddress)

    // 已选媒体的样本
    val mediaSamples: ArrayList<ImageSample>? get() = mediaModel?.pageLiveData?.value?.mapNotNullTo(arrayListOf()) { it.itemSample }
    /**
     * Filled only when createDTO carries both latitude and longitude; otherwise it stays empty.
     */
    val coordinateData = MutableLiveData<LocationCoordinate>()
    /**
     * Assigned only in afterAttached; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var currencyConfig: CurrencyInfo
    /**
     * True exactly when createDTO parsed to a non-null EditItem. It makes Edit the first scene and
     * is passed by value to MainImageReadyListener and AiModelConfigurator.
     */
    var isEditMode = false

    /** Set once the user confirmed the sensitive-content alert; sent with the next post. */
    var confirmSensitiveContent = false

    /**
     * Only this class and its split pieces (TransitionPendingSetter) change the flag.
     */
    var isTransitionPending = false
        /**
         * The setter is internal, so code outside this module can read the flag but not write it.
         */
        internal set

    // 发布池本地存储
    lateinit var draftStore: EasyStore

    /**
     * Collects the picked media (a null selection, or no media model, collects nothing), then
     * returns to the edit scene on the main thread.
     */
    suspend fun finishSelect(selected: List<MediaInfo>?, act: AppCompatActivity) {
        if (selected != null) {
            mediaModel?.collectImageResults(selected)
        }
        // Switches to Dispatchers.Main only after collecting, so the scene changes after the media
        // are stored and on the main thread, whatever dispatcher the caller used.
        withContext(Dispatchers.Main) {
            shownUnit.value = PostScene.Edit
        }
    }

    /**
     * Steps run in order: parse the router data, seed state, register watchers, choose the scene.
     * ctx must be an AppCompatActivity, or the cast below throws ClassCastException.
     */
    override fun afterAttached(ctx: Context, lo: LifecycleOwner, hub: UnitHub, model: UnitModel?): () -> Unit {
        // The base class's returned function is kept and handed back unchanged at the end.
        val result = super.afterAttached(ctx, lo, hub, model)

        // Uses the application context rather than the activity; this is the only place draftStore
        // gets its value.
        draftStore = ctx.applicationContext.getNamedCache("igf_publish_pool")

        // 0. 提前解析协议参数，确定当前状态
        val activity = ctx as AppCompatActivity
        // When this is null, dto and assignPhotos are both null, and only the capture scheme check
        // can move the flow past MediaSelect.
        val routerParams = activity.moduleCenter().router().queryOf(activity.intent)
        // Compared below against the capture publish scheme to pick the Transition scene.
        val router = activity.moduleCenter().router().schemeOf(activity.intent)

        // Serializes the nested JSON object back to text and parses it as an EditItem, turning the
        // untyped object into the typed DTO. It is null when the key is absent.
        val dto = routerParams?.getJSONObject("createDTO")?.let { JSON.parseObject(it.toJSONString(), EditItem::class.java) }

        //兼容传递进来的捕获列表数据
        val assignPhotos = Ref.ObjectRef<List<MediaInfo>>()
        // The same holder instance goes to ImageAssignAction and CapturePhotoAction, so a later
        // assignment to element is seen through every reference.
        assignPhotos.element = routerParams?.getJSONArray("assignPhotos")?.let {
            JSON.parseArray(it.toJSONString(), MediaInfo::class.java)
        }

        // 1. 一次性填充状态 (Seed LiveData)
        if (dto != null) {
            // Only a present itemId is posted. A dto without one still counts as edit mode but
            // leaves itemIdData empty.
            dto.itemId?.toLong()?.let { itemIdData.setValue(it) }
        }
        // Both coordinates are required; a dto with only one of them leaves coordinateData unset.
        if (dto?.latitude != null && dto.longitude != null) {
            val mLocationCoordinate = LocationCoordinate()
            mLocationCoordinate.longitude = dto.longitude?.toDouble()
            mLocationCoordinate.latitude = dto.latitude?.toDouble()
            coordinateData.value = mLocationCoordinate
        }

        // 未指定货币或找不到配置时，使用应用默认货币
        var currencyInfo = dto?.currency?.let {
            // Looks up the dto's currency code in the currency map. A missing key gives null and
            // falls through to the default below, and an entry that is not a JSONObject makes the
            // cast throw.
            I18nUtil.getCurrencyMap(ctx)[it]?.let { jo ->
                CurrencyInfo(jo as JSONObject)
            }
        }
        // For example, a dto currency absent from the map, or no dto at all, falls back to the
        // entry for the app environment's currencyCode.
        if (currencyInfo == null) {
            currencyInfo = I18nUtil.getCurrencyMap(ctx)[ctx.appEnv().currencyCode]?.let { jo ->
                CurrencyInfo(jo as JSONObject)
            }
        }
        // Throws NullPointerException if even the default currency code has no map entry, which
        // aborts the attach.
        currencyConfig = currencyInfo!!

        // The isEditMode property is updated here from the presence of the create data.
        isEditMode = dto != null
        // Registered before the watchers below. Each watcher repeats the hub null check and throws
        // when the model is unattached, and each receives the dto, this model, ctx or lo as its
        // configurator needs.
        addHubObserver(MainImageReadyListener(isEditMode, this@PoolPostModel, ctx))

        // 监听前要求模型已绑定到 hub
        (this.hub ?: throw Exception("model not attached yet!")).watchBatch(FollowBatchFilterPostViewModel, PostModelsInitializer(this@PoolPostModel, dto))
        (this.hub ?: throw Exception("model not attached yet!")).watch(PostEditViewModel::class.java, FollowFilterEditView, SelectModelSetup(this@PoolPostModel))
        (this.hub ?: throw Exception("model not attached yet!")).watch(GalleryModel::class.java, FollowFilterGallery, GallerySetup(this@PoolPostModel))
        (this.hub ?: throw Exception("model not attached yet!")).watch(MediaPickModel::class.java, FollowFilterMediaPick, ImageAssignAction(dto, this@PoolPostModel, ctx, assignPhotos))
        (this.hub ?: throw Exception("model not attached yet!")).watch(EditUnitModel::class.java, FollowFilterEditUnit, EditModelSetup(this@PoolPostModel))
        (this.hub ?: throw Exception("model not attached yet!")).watch(AIModel::class.java, FollowFilterAiModel, AiModelConfigurator(this@PoolPostModel, isEditMode, ctx))
        (this.hub ?: throw Exception("model not attached yet!")).watch(TitleModel::class.java, FollowFilterTitle, TitleModelConfigurator(this@PoolPostModel, ctx))
        (this.hub ?: throw Exception("model not attached yet!")).watch(TagEditModel::class.java, FollowFilterTagEdit, DescModelFiller(dto))
        (this.hub ?: throw Exception("model not attached yet!")).watch(CategoryModel::class.java, FollowFilterCategory, CategoryModelConfigurator(dto, this@PoolPostModel, ctx))
        (this.hub ?: throw Exception("model not attached yet!")).watch(AddressModel::class.java, FollowFilterAddress, LocationModelConfigurator(dto, ctx))
        (this.hub ?: throw Exception("model not attached yet!")).watch(PriceModel::class.java, FollowFilterPrice, PriceModelInitializer(dto, this@PoolPostModel, lo))
        (this.hub ?: throw Exception("model not attached yet!")).watch(PriceInputModel::class.java, FollowFilterPriceInput, PriceInputBinder(this@PoolPostModel))
        (this.hub ?: throw Exception("model not attached yet!")).watch(ShippingMethodModel::class.java, FollowFilterShippingMethod, ShippingBinder(dto, this@PoolPostModel, lo))
        (this.hub ?: throw Exception("model not attached yet!")).watch(PoolChannelModel::class.java, FollowFilterPoolChannel, PoolTabRestorer(dto))
        (this.hub ?: throw Exception("model not attached yet!")).watch(AiBarModel::class.java, FollowFilterAiBar, AiBarBinder(this@PoolPostModel))
        (this.hub ?: throw Exception("model not attached yet!")).watch(ToolBarModel::class.java, FollowFilterToolBar, ToolBarBinder(this@PoolPostModel))

        // 3. 根据捕获参数/状态，决定初始场景
        when {
            // The branches are checked in order: edit mode wins over the capture scheme, and the
            // capture scheme wins over assigned photos. For example, a non-edit launch with the
            // capture scheme and two assigned photos goes to Transition, not Edit.
            isEditMode -> {
                shownUnit.value = PostScene.Edit
            }

            router == "beldalix://poolCapturePublish" -> {
                shownUnit.value = PostScene.Transition // 过渡场景
                // Runs the capture on the UI thread with the shared assignPhotos holder, while the
                // Transition scene is showing.
                runOnUI(CapturePhotoAction(activity, assignPhotos, this@PoolPostModel))
            }

            // True only for a non-null, non-empty list; a null list falls through to MediaSelect.
            assignPhotos.element?.isEmpty() == false -> {
                shownUnit.value = PostScene.Edit
            }

            else -> {
                // Reached when there is no dto, no capture scheme and no assigned photo.
                shownUnit.value = PostScene.MediaSelect
            }
        }
        return result
    }
}
