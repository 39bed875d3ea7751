package app.share

import com.alibaba.fastjson.JSONObject
import com.beldalix.boost.share.SocialMedia

/** The "shareTo" part of a share payload: where the sheet offers to share. */
class ShareTargets(json: JSONObject?) {
    val showChat: Boolean = json?.getBoolean("showChat") ?: false
    val socialMedia: Array<SocialMedia>? = json?.mediaList("socialMedia")
    val other: Array<SocialMedia>? = json?.mediaList("other")

    private fun JSONObject.mediaList(key: String): Array<SocialMedia>? =
        getJSONArray(key)?.mapNotNull { name -> SocialMedia.values().firstOrNull { it.name == name } }?.toTypedArray()
}
