/*
 * Turns the pool post form into one EditItem and sends it. buildEditItem reads each unit model the
 * pool holds (content, price, shipping, category, address, pool channel) and skips any that is
 * absent or empty, so a missing unit just leaves its request fields unset. submitPost serialises
 * that item and logs it. It sends an edit request when an item id exists and a publish request
 * otherwise, then sorts the response through InspectorRegistry into a success, sensitive-content
 * or error PostKey. confirmSensitiveContent, which PoolPostModelAlertAction sets to true, is
 * copied into every request built here.
 */
package com.beldalix.fleamarket.post.pool

import androidx.appcompat.app.AppCompatActivity
import app.support.FleaMarketUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.parser.Feature
import com.beldalix.boost.appEnv
import com.beldalix.boost.moduleCenter
import com.beldalix.core.util.AppLogger
import com.beldalix.core.util.sendEasyBroadcast
import com.beldalix.fleamarket.dto.EditItem
import com.beldalix.fleamarket.dto.ItemImage
import com.beldalix.fleamarket.dto.ItemPV
import com.beldalix.fleamarket.dto.Pool
import com.beldalix.fleamarket.dto.RecommendItemVO
import com.beldalix.fleamarket.post.ConfirmSensitiveContentCase
import com.beldalix.fleamarket.post.DataResult
import com.beldalix.fleamarket.post.ErrorResult
import com.beldalix.fleamarket.post.InspectContext
import com.beldalix.fleamarket.post.InspectorRegistry
import com.beldalix.fleamarket.post.PostKey
import com.beldalix.fleamarket.post.SessionResult
import com.beldalix.fleamarket.post.SuccessCase
import com.beldalix.fleamarket.post.common.PoolChannelModel

/** The pool post's request item: the form's units as the main post sends them, plus the pool channel. */
fun PoolPostModel.buildEditItem(act: AppCompatActivity): EditItem {
    val item = EditItem()
    item.sessionId = uniqueId
    item.clientPublisherType = "pool"
    item.itemId = itemIdData.value
    item.userId = moduleCenter(act).account().userInfo?.id?.toLong()
    item.userNick = moduleCenter(act).account().userInfo?.nick
    item.language = appEnv(act).language
    item.currency = currencyConfig.code
    item.quantity = 1
    contentModel?.state?.value?.let { item.description = it }
    // Each tag gets a leading # and the tags are comma-joined, so tags a and b become "#a,#b"; an
    // empty list gives an empty string.
    contentModel?.tagsData?.value?.let { tags -> item.tagsStr = tags.joinToString(",") { "#$it" } }
    priceModel?.let { price ->
        price.priceAlert.value?.let { item.lowPrice = it }
        price.priceValue.value?.let { item.reservePrice = it }
        price.special.value?.let { free ->
            item.free = free
            // This runs after reservePrice was copied above, so a free item always sends 0
            // whatever price was entered.
            if (free) item.reservePrice = 0
        }
        // noPrice is the inverse of hasPrice; a null hasPrice leaves noPrice unset.
        price.hasPrice.value?.let { item.noPrice = !it }
        price.suggestPrice.value?.let { s ->
            s.price?.let { item.suggestPrice = it.toLong() }
            s.minPrice?.let { item.suggestMinPrice = it.toLong() }
            s.maxPrice?.let { item.suggestMaxPrice = it.toLong() }
        }
    }
    shippingModel?.priceState?.value?.let {
        item.shipPrice = it.postage
        item.freeShipping = it.freeShip
    }
    categoryModel?.categoryMediator?.value?.let { cate ->
        cate.categoryId?.let { item.category = it.toLong() }
        cate.categoryName?.let { item.cateName = it }
        // Each selected value becomes one ItemPV that repeats its property's id and name; for
        // example, property Color with values Red and Blue gives two pairs.
        val pvs = cate.propertyValues?.flatMap { p ->
            p.values.orEmpty().map { v ->
                ItemPV().apply {
                    propertyId = p.propertyId
                    propertyText = p.propertyName
                    valueId = v.valueId
                    valueText = v.valueName
                }
            }
        }
        // A missing property list is sent as an empty JSON array rather than left unset.
        item.itemPVPairsJsonArr = JSON.toJSONString(pvs.orEmpty())
    }
    categoryModel?.recommendedCategory?.value?.categoryId?.let { item.modelCategory = it.toLong() }
    // Only uploaded images (with a format) are sent; the first of them is the major one.
    item.imageInfosJsonArr = JSON.toJSONString(
        mediaSamples.orEmpty().filter { !it.format.isNullOrEmpty() }.mapIndexed { index, image ->
            ItemImage().apply {
                absolutePictUrl = image.format!!
                heightSize = image.height!!
                widthSize = image.width!!
                major = index == 0
            }
        }
    )
    addressModel?.locationData?.value?.let { loc ->
        item.provId = loc.provId?.toString()
        item.provName = loc.provName
        item.cityId = loc.cityId?.toString()
        item.cityName = loc.cityName
        item.areaId = loc.areaId?.toString()
        item.areaName = loc.areaName
        item.placeId = loc.placeId
        item.placeName = loc.placeName
    }
    coordinateData.value?.let {
        item.latitude = it.latitude?.toString()
        item.longitude = it.longitude?.toString()
    }
    // The pool channel (tab) the item goes to.
    hub?.find(PoolChannelModel::class.java) { true }?.poolTab?.value?.let { tab ->
        item.fishPoolsJsonArr = JSON.toJSONString(listOf(Pool(tab.poolId, tab.poolName, tab.poolLogo, tab.id, tab.name)))
    }
    item.confirmSensitiveContent = confirmSensitiveContent
    return item
}

/** Publishes (or, with an item id, edits) the pool post and sorts the answer into a [PostKey]. */
suspend fun PoolPostModel.submitPost(act: AppCompatActivity): PostKey {
    val item = buildEditItem(act)
    val json = JSON.toJSONString(item)
    AppLogger.log("PoolPostModel", false, PublishDataLog(json))
    // The same item id test picks the request type and sets the isEdit flag on the posted result.
    val isEdit = item.itemId != null
    val rsp = moduleCenter(act).net().mtopRequest(
        if (isEdit) PoolPostModelEditRequest(json) else PoolPostModelPublishRequest(json)
    )
    AppLogger.log("PoolPostModel", false, PublishDoneLog(rsp))
    return when (InspectorRegistry.findInspector(InspectContext(url = "beldalix://fishpoolPublish", payload = rsp))) {
        SuccessCase -> {
            val data = rsp.jsonData?.getJSONObject("data")
            val newItemId = data?.getLong("itemId")
            // The ad event fires only for a fresh publish, because an edit already had an item id
            // before submitting.
            if (newItemId != null && itemIdData.value == null) {
                FleaMarketUtils.trackEvent(act, "post", PoolPostModelDoPostAdEvent(newItemId))
            }
            // The response data is re-serialised and parsed as RecommendItemVO, then registered as
            // the router result and broadcast; runCatching swallows a failing broadcast.
            val posted = data?.toJSONString()
                ?.let { JSON.parseObject(it, RecommendItemVO::class.java, *arrayOf<Feature>()) }
                ?.let { PoolPosted(it, isEdit) }
                ?.also {
                    moduleCenter(act).router().registerResult(act, it)
                    runCatching { act.sendEasyBroadcast(it, null) }
                }
            // postId falls back to 0 when the response carries no itemId.
            DataResult(postId = newItemId ?: 0L, data = posted, sessionId = uniqueId)
        }
        ConfirmSensitiveContentCase -> {
            // This returns the existing item id and session rather than a post id.
            runOnUI(PoolPostModelDoPostAlert(act, rsp, this))
            SessionResult(itemIdData.value, uniqueId)
        }
        else -> ErrorResult(itemIdData.value, uniqueId, rsp.retCode, rsp.retMsg)
    }
}
