// A plain stand-in for the AI host (appEnv's httpAiDomain, /copilot/...) and the gateway's price recommendation:
// no model here (no served package answers questions, writes descriptions or prices items). Its answers are built
// from the request and the server's state, in the formats the app reads: server-sent events whose data is an answer
// message (MessageDO, chat/SseCollector) or a post's description (post/AIModel), and a price recommendation from the
// listed items of the post's category (post/common/PriceModel).
package localserver

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.sun.net.httpserver.HttpExchange
import java.math.BigDecimal

/** The AI host's sender id in the answers it writes (user ids start far above it). */
const val COPILOT_USER_ID = 1L

fun copilotApis(g: Gateway) {
    // The suggested price (the median) and the range of the priced items of the form's category, in their currency.
    g.register("mtop.idle.global.mtop.item.price.recommend") { c ->
        val category = c.data.getJSONObject("selectedCategory")?.getLong("categoryId")
        val priced = c.state.items.filter { it.getLong("reservePrice") != null && (category == null || it.getLong("category") == category) }
        val currency = priced.groupingBy { it.getString("currency") }.eachCount().maxByOrNull { it.value }?.key
        val prices = priced.filter { it.getString("currency") == currency }.map { it.getLong("reservePrice") }.sorted()
        fun amount(cents: Long) = JSONObject(mapOf("currency" to currency, "value" to BigDecimal(cents).movePointLeft(2).toPlainString()))
        if (prices.isEmpty()) JSONObject() else JSONObject(mapOf("price" to amount(prices[prices.size / 2]), "minPrice" to amount(prices.first()), "maxPrice" to amount(prices.last())))
    }
}

/** /copilot/<path>: the answer of a streaming call, one event per frame, then the stream ends. */
fun copilotCall(ex: HttpExchange, state: State): Unit = ex.use {
    val request = runCatching { JSON.parseObject(ex.requestBody.readBytes().toString(Charsets.UTF_8)) }.getOrNull() ?: JSONObject()
    val frames = when (ex.requestURI.path.removePrefix("/copilot/").trim('/')) {
        "chat/streaming" -> synchronized(state) { chatAnswer(state, request) }
        "publish/main/streaming" -> publishDescription(state, request)
        else -> return ex.sendResponseHeaders(404, -1)
    }
    ex.responseHeaders.add("Content-Type", "text/event-stream")
    ex.sendResponseHeaders(200, 0)
    // Paced as a model writes.
    frames.forEach { ex.responseBody.write("data: ${it.toJSONString()}\n\n".toByteArray()); ex.responseBody.flush(); Thread.sleep(100) }
}

/** A post's description (post/AIModel), streamed word by word (the text so far), the last frame without a next one: written from
 *  the user's hint and the photos the request names (their count and the sizes of those in the storage). */
private fun publishDescription(state: State, request: JSONObject): List<JSONObject> {
    val hint = request.getString("userHints")?.takeIf { it.isNotBlank() && it != request.getString("retained") }
    val urls = request.getJSONArray("imageUrls").orEmpty()
    val sizes = urls.mapNotNull { url ->
        state.objects[java.net.URI(url.toString()).path.removePrefix("/")]?.let { javax.imageio.ImageIO.read(it.inputStream()) }?.let { "${it.width} x ${it.height} px" }
    }
    val photos = "${urls.size} photo${if (urls.size == 1) "" else "s"}${sizes.joinToString(", ").takeIf { it.isNotEmpty() }?.let { ": $it" }.orEmpty()}"
    val words = listOfNotNull(hint, photos.takeIf { urls.isNotEmpty() }).joinToString("\n").split(' ')
    val frames = words.indices.map { JSONObject(mapOf("description" to words.take(it + 1).joinToString(" "), "hasNext" to true)) }
    return frames + JSONObject(mapOf("description" to words.joinToString(" "), "hasNext" to false))
}

/** The question (a MessageDO) gets one answer message, streamed word by word (the same appMsgId, growing text); both are kept in the session. */
private fun chatAnswer(state: State, question: JSONObject): List<JSONObject> {
    val content = question.getJSONObject("content")
    val text = (content?.getJSONObject("multiImage") ?: content?.getJSONObject("text"))?.getString("text").orEmpty()
    val words = "You asked: \"$text\". (This is the server replacement's stand-in for the AI host; it answers no question.)".split(' ')
    val now = System.currentTimeMillis()
    val answer = { said: String -> JSONObject(mapOf(
        "appMsgId" to "answer-${question.getString("appMsgId")}", "sessionId" to question.getLong("sessionId"), "msgId" to now,
        "sendTime" to now, "senderId" to COPILOT_USER_ID, "receiverIds" to listOfNotNull(question.getLong("senderId")),
        "content" to JSONObject(mapOf("contentType" to 1, "text" to JSONObject(mapOf("text" to said)))),
    )) }
    val frames = words.indices.map { answer(words.take(it + 1).joinToString(" ")) }
    state.msgSessions[question.getLong("sessionId")]?.let { it.messages += question.fluentPut("sendTime", now - 1); it.messages += frames.last(); it.sortIndex = now }
    return frames
}
