// The server replacement's app configuration calls: the texts that basics/AdaptiveResourceManager fetches
// at each start (per key, a value for each language code).
package localserver

import com.alibaba.fastjson.JSONObject

fun configApis(g: Gateway) {
    g.register("mtop.idle.global.msg.get.i18n.config") { c ->
        JSONObject(mapOf("entryList" to c.state.i18nTexts.map { (key, values) ->
            JSONObject(mapOf("key" to key, "values" to values.map { (lang, value) -> JSONObject(mapOf("languageCode" to lang, "value" to value)) }))
        }))
    }
}
