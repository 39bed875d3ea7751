/*
 * Looks up the suspend handler stored under a name in WebApiRegister.apis; a null result means the
 * caller gets no handler to run.
 */
package com.beldalix.boost.web

import com.alibaba.fastjson.JSONObject
import com.beldalix.boost.web.plugin.PluginHost
import com.beldalix.boost.web.plugin.ResultCodes
import com.beldalix.boost.web.plugin.WebApiRegister

internal object QuickJsApiLookup : (String) -> (suspend (PluginHost, JSONObject?) -> ResultCodes)? {
    override fun invoke(it: String): (suspend (PluginHost, JSONObject?) -> ResultCodes)? = WebApiRegister.apis[it]
}
