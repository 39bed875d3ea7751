// The server replacement's growth calls: visit report and attribution (boost/visit), device info report
// (basics/DeviceInfo) and ad materials (home, main and login popups).
package localserver

import com.alibaba.fastjson.JSONObject
import java.net.URLDecoder

private const val PREFIX = "mtop.idle.global.growth."

fun growthApis(g: Gateway) {
    g.register(PREFIX + "visit.report") { c ->
        c.state.visits.add(c.data)
        JSONObject(mapOf("success" to true))
    }

    // The campaign of the device's latest visit that came with a link: the utm_* parameters of the link
    // or of the install referrer in it.
    g.register(PREFIX + "visit.attribution") { c ->
        val utdid = c.data.getString("utdid") ?: c.deviceId
        val link = c.state.visits.lastOrNull { it.getString("deviceId") == utdid && it.getString("traceInfo") != null }?.getString("traceInfo")
        val query = link?.let { LocalServer.params(it.substringAfter('?')) }?.let { q ->
            (q["_install_referrer_"] ?: q["referrer"])?.let { LocalServer.params(URLDecoder.decode(it, "UTF-8")) }.orEmpty() + q
        }
        val campaign = query?.let { q -> CAMPAIGN_FIELDS.mapNotNull { (field, param) -> q[param]?.let { field to it } }.toMap() }
            ?.takeIf { it.isNotEmpty() }
        JSONObject().apply { campaign?.let { put("campaign", JSONObject(it)) } }
    }

    g.register(PREFIX + "deviceinfo.report") { c ->
        // Kept with the app version that the report's request carries (the gateway client's x-app-ver).
        c.state.deviceInfos[c.deviceId] = JSONObject(c.data + ("appVersion" to c.headers["x-app-ver"]))
        JSONObject()
    }

    // A material is shown once to each user (fatigueUserId).
    g.register(PREFIX + "ads.material.get") { c ->
        val position = c.data.getLong("positionId") ?: throw ApiError("FAIL_BIZ_PARAM_ERROR", "positionId is missing")
        val material = c.state.materials[position]
        val shown = c.state.materialShown.getOrPut(position) { mutableSetOf() }
        JSONObject().apply {
            if (material != null && shown.add(c.data.getString("fatigueUserId") ?: c.deviceId)) put("material", material)
        }
    }
}

private val CAMPAIGN_FIELDS = mapOf(
    "source" to "utm_source", "medium" to "utm_medium", "campaignId" to "utm_campaign", "campaignName" to "utm_campaign_name",
    "term" to "utm_term", "content" to "utm_content", "groupId" to "utm_group", "creativeId" to "utm_creative",
)
