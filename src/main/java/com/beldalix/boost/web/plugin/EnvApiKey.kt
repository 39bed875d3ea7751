package com.beldalix.boost.web.plugin

import com.alibaba.fastjson.JSONObject
import com.beldalix.boost.ModuleCenter

internal class EnvApiKey {
    suspend operator fun invoke(ctx: PluginHost, params: JSONObject?): ResultCodes {
        return ApiResults.success {
            // Read from config extra data on each call; nothing is cached in this class.
            put("apiKey", ModuleCenter.get(ctx.context).config().getExtraData("google_map_js_apikey"))
        }
    }
}
