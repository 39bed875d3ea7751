/*
 * Opens a transparent page where the user picks a goods item, then turns the returned JSON into a
 * Goods card and sends it through the chat model. Both the session id and the page tracker id are
 * passed to that page. When the result fails, has no data, or has no itemId, the function returns
 * without sending anything.
 */
package com.beldalix.fleamarket.chat

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.fastjson.JSON
import com.beldalix.boost.appEnv
import com.beldalix.boost.base.getPageTracker
import com.beldalix.boost.openUrl2
import com.beldalix.core.ibasics.NetEnv
import com.beldalix.core.ibasics.ResultCode
import com.beldalix.core.util.I18nUtil
import com.beldalix.fleamarket.dto.EditItem
import com.beldalix.fleamarket.dto.ItemImage
import com.beldalix.fleamarket.dto.ItemPV

internal suspend fun sendGoodsCard(act: AppCompatActivity, model: ChatModel, goodsView: View) {
    // The release network environment uses the production page; every other environment uses the
    // pre-release page.
    val url =
        if (appEnv(act).netEnv == NetEnv.Release) "https://h5-m.market.example/app/web-F2e/im-relative-page/chat-mentioned" else "https://pre-h5-m.market.example/app/web-F2e/im-relative-page/chat-mentioned"
    val params = LinkedHashMap<String, String>()
    val sessionId = model.sessionId.value
    if (sessionId != null) {
        params.put("sessionId", sessionId)
    }
    val provider = goodsView.getPageTracker()
    if (provider != null) {
        var utPageId = provider.utPageId
        if (utPageId != null) {
            params.put("_utPageId_", utPageId)
        }
    }
    // The call suspends until the opened page returns its result.
    val result = openUrl2(act, url, params, mapOf("transparent" to true))
    if (result.code == ResultCode.Success && result.value != null) {
        val data = JSON.parseObject(result.value.toString()).getJSONObject("data")
        // Without an itemId in the data, nothing is parsed or sent.
        if (data != null && data.get("itemId") != null) {
            val editItem = JSON.parseObject(data.toJSONString(), EditItem::class.java)
            if (editItem != null) {

                val goods = Goods().apply {
                    id = editItem.itemId?.toString()
                    desc = editItem.description
                    // The plain image field wins over the JSON-array field. Missing heights or
                    // widths become Int.MIN_VALUE, and a missing major flag becomes false.
                    val imageInfos = editItem.imageInfos ?: editItem.imageInfosJsonArr
                    images = if (imageInfos != null) {
                        JSON.parseArray(imageInfos, ItemImage::class.java).map {
                            GoodsImg().apply {
                                absolutePictUrl = it.absolutePictUrl
                                heightSize = it.heightSize?.toInt() ?: Int.MIN_VALUE
                                widthSize = it.widthSize ?: Int.MIN_VALUE
                                major = it.major ?: false
                            }
                        }
                    } else {
                        null
                    }
                    // The main picture is the first major image, or else the first image; with no
                    // images it is null.
                    mainPic = this.images?.firstOrNull { it.major }?.absolutePictUrl
                        ?: this.images?.firstOrNull()?.absolutePictUrl

                    title = editItem.title
                    noPrice = editItem.noPrice ?: false
                    itemType = editItem.itemType
                    free = editItem.free ?: false
                    // noPrice blanks both prices. Free items show a string resource instead.
                    // Otherwise each price falls back to amounts formatted with the item currency,
                    // and an empty currency is used when none is set.
                    if (noPrice) {
                        this.displayCurrentPrice = ""
                        this.displayPreviousPrice = ""
                    } else {
                        if (free) {
                            this.displayCurrentPrice = act.getString(2131820808)
                        } else {
                            this.displayCurrentPrice = editItem.displayCurrentPrice
                                ?: (editItem.displayPrice ?: editItem.reservePrice?.let {
                                    I18nUtil.formatAmount(act, editItem.currency ?: "", it.toLong())
                                })
                        }
                        this.displayPreviousPrice = editItem.displayPreviousPrice ?: editItem.originPrice?.let {
                            I18nUtil.formatAmount(act, editItem.currency ?: "", it.toLong())
                        }
                    }
                    // Without conditionStatus, the property value texts are joined with spaces and
                    // trimmed: values "New" and "Blue" build " New Blue", which becomes "New
                    // Blue".
                    condition = editItem.conditionStatus
                        ?: (editItem.itemPVPairs ?: editItem.itemPVPairsJsonArr)?.let { pvs ->
                            JSON.parseArray(pvs, ItemPV::class.java)?.fold("")
                            { acc, itemPV -> "$acc ${itemPV.valueText}" }
                        }?.run {
                            trim().toString()
                        }

                    userId = editItem.userId?.toString() ?: ""

                    displayShipPrice = editItem.displayShipPrice
                    supportTrade = editItem.supportTrade
                }

                model.sendItemMsg(act, goods)
                return
            }
            return
        }
    }
}
