// The server replacement's gateway: each API name maps to a handler that reads the call's parameters and
// the state and returns the answer's "data"; a handler fails by throwing ApiError. Answers have the
// gateway's shape {"api","v","ret":["CODE::message"],"data"}.
package localserver

import com.alibaba.fastjson.JSONObject
import java.util.concurrent.ConcurrentHashMap

class ApiError(val code: String, message: String, val headers: Map<String, String> = emptyMap()) : Exception(message)

class Call(val api: String, val data: JSONObject, val headers: Map<String, String>, val state: State) {
    /** The session the app sends (its own header first, then the gateway client's). */
    val sid: String? = headers["igf-sid"] ?: headers["x-sid"]
    val deviceId: String = headers["x-utdid"].orEmpty()

    /** The signed-in user, or FAIL_SYS_SESSION_EXPIRED naming the expired session in x-exp-sid. */
    fun user(): State.User = sid?.let { state.sessions[it] }?.let { state.users[it.userId] }
        ?: throw ApiError("FAIL_SYS_SESSION_EXPIRED", "session expired", sid?.let { mapOf("x-exp-sid" to it) }.orEmpty())

    fun string(key: String): String = data.getString(key) ?: throw ApiError("FAIL_BIZ_PARAM_ERROR", "$key is missing")
}

class Gateway {
    class Answer(val body: JSONObject, val headers: Map<String, String>)

    private val handlers = ConcurrentHashMap<String, (Call) -> Any?>()

    fun register(api: String, handler: (Call) -> Any?) { handlers[api] = handler }

    fun handle(api: String, version: String, data: JSONObject, headers: Map<String, String>, state: State): Answer {
        val handler = handlers[api]
        val (ret, result, extra) = try {
            if (handler == null) throw ApiError("FAIL_SYS_API_NOT_FOUNDED", "no such API: $api")
            Triple("SUCCESS::ok", synchronized(state) { handler(Call(api, data, headers, state)) } ?: JSONObject(), emptyMap())
        } catch (e: ApiError) {
            Triple("${e.code}::${e.message}", JSONObject(), e.headers)
        }
        return Answer(JSONObject(mapOf("api" to api, "v" to version, "ret" to listOf(ret), "data" to result)), extra)
    }
}
