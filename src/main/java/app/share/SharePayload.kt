/*
 * Turns a JSON share request into typed share targets and content, then flattens them back into
 * nested maps. The constructor builds ShareTargets from "shareTo" and fills a ShareContent2 from
 * "shareContent", parsing the nested item and pool strings into objects. toMap reads those two
 * properties to build its result, and init sets both, so toMap works on any constructed instance.
 */
package app.share

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.beldalix.boost.share.SocialMedia
import com.beldalix.core.util.resetFastjsonKotlinError
import com.beldalix.fleamarket.common.share.data.ShareContent
import com.beldalix.fleamarket.main.pool.domain.PoolInfo

class SharePayload(jsonObject: JSONObject) {
    lateinit var shareTo: ShareTargets
    lateinit var shareContent: ShareContent2

    init {
        val shareToJson = jsonObject.getJSONObject("shareTo")
        shareTo = ShareTargets(shareToJson)

        // "shareContent" must be present: fastjson's getJSONObject returns null for a missing key,
        // and the first getString call then throws.
        val shareContentJson = jsonObject.getJSONObject("shareContent")
        shareContent = ShareContent2().apply {
            imageUrl = shareContentJson.getString("imageUrl")
            link = shareContentJson.getString("link")
            text = shareContentJson.getString("text")
            // item and pool arrive as JSON text, and each is parsed only when its key holds a
            // value; otherwise that field keeps ShareContent2's default.
            if (shareContentJson.getString("item") != null) {
                val itemText: String = shareContentJson.getString("item")
                resetFastjsonKotlinError()
                item = JSON.parseObject(itemText, ShareContent.Item::class.java)
            }
            if (shareContentJson.getString("pool") != null) {
                val poolText: String = shareContentJson.getString("pool")
                resetFastjsonKotlinError()
                pool = JSON.parseObject(poolText, PoolInfo::class.java)
            }
        }

    }

    fun toMap(): Map<String, Any?> {
        val targets = shareTo
        // Target entries are written even when null, unlike the content fields below.
        val shareToMap = mutableMapOf<String, Any?>(
            "showChat" to targets.showChat,
            "socialMedia" to targets.socialMedia as Array<SocialMedia>?,
            "other" to targets.other as Array<SocialMedia>?
        )

        // The pool is parsed but not written back into the map.
        val content = shareContent
        // LinkedHashMap keeps the order imageUrl, link, text, item; null fields are left out
        // instead of stored as null.
        val contentMap = LinkedHashMap<String, Any?>()
        val imageUrl = content.imageUrl
        if (imageUrl != null) {
            contentMap["imageUrl"] = imageUrl
        }
        val link = content.link
        if (link != null) {
            contentMap["link"] = link
        }
        val text = content.text
        if (text != null) {
            contentMap["text"] = text
        }
        val item = content.item
        if (item != null) {
            // item is written back as a JSON string, the same form init read it in.
            contentMap["item"] = JSON.toJSONString(item)
        }

        return mutableMapOf<String, Any?>(
            "shareTo" to shareToMap,
            "shareContent" to contentMap
        )
    }

}
