package com.beldalix.boost.web.plugin

import com.alibaba.fastjson.JSONObject
import com.beldalix.boost.moduleCenter

internal class EnvApiKey {
    suspend operator fun invoke(ctx: PluginHost, params: JSONObject?): ResultCodes {
        return ApiResults.success {
            // Read from the remote config on each call; nothing is cached in this class.
            put("apiKey", moduleCenter(ctx.context).config().getOptimizedSync("common", "google_map_js_apikey", null))
        }
    }
}
