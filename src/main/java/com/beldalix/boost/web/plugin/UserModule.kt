package com.beldalix.boost.web.plugin

import com.alibaba.fastjson.JSONObject

/**
 * Referencing the object registers the user routes once. Its handlers take a JSON object, so a
 * call without params gets an empty one.
 */
object UserModule {
    init {
        WebApiRegister.register("modulecenter://user/info") { host, params -> GetUserInfoHandler()(host, params ?: JSONObject()) }
        WebApiRegister.register("modulecenter://user/login") { host, params -> LoginHandler()(host, params ?: JSONObject()) }
        WebApiRegister.register("modulecenter://user/refresh") { host, params -> RefreshUserInfoHandler()(host, params ?: JSONObject()) }
        WebApiRegister.register("modulecenter://user/logout") { host, params -> LogoutHandler()(host, params ?: JSONObject()) }
    }
}
