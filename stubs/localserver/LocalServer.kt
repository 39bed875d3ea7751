// The app's server replacement: a small HTTP server on loopback (the JDK's com.sun.net.httpserver) that
// answers the gateway calls (/gw/<api>/<version>/, see Gateway), hands out pushes (/push/poll) and takes
// what devices send (/push/up), from state held in memory (State). It runs in-process with the app, or on
// its own through main().
package localserver

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

object LocalServer {
    /** The app's setting: the server's base URL, e.g. http://127.0.0.1:40123. */
    const val SETTING = "beldalix.server"

    @Volatile var state = State()
        private set
    private var server: HttpServer? = null

    /** The API groups; a part that adds gateway calls adds its group here. */
    private val apis: List<(Gateway) -> Unit> = listOf(::userApis, ::growthApis, ::homeApis, ::configApis, ::msgApis, ::postApis, ::poolApis, ::discoveryApis, ::shareApis, ::mediaApis, ::copilotApis)
    val gateway = Gateway().also { g -> apis.forEach { it(g) } }

    /** Starts the server on 127.0.0.1:port (0: a free port) with empty state and returns its base URL. */
    @Synchronized
    fun start(port: Int = 0): String {
        stop()
        state = State()
        val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        http.executor = Executors.newCachedThreadPool { r -> Thread(r, "localserver").apply { isDaemon = true } }
        http.createContext("/gw/") { ex -> reply(ex) { gatewayCall(ex) } }
        http.createContext("/push/poll") { ex -> reply(ex) { JSON.toJSONString(state.poll(params(ex.requestURI.rawQuery))) } }
        http.createContext("/$MEDIA_BUCKET/") { ex -> storageCall(ex, state) }
        http.createContext("/copilot/") { ex -> copilotCall(ex, state) }
        http.createContext("/push/up") { ex -> reply(ex) { params(ex.requestBody.readBytes().toString(Charsets.UTF_8)).let { if (it["kind"] == "bind") state.bind(it) else state.upstream.add(it) }; "{}" } }
        http.start()
        server = http
        return "http://127.0.0.1:${http.address.port}"
    }

    @Synchronized
    fun stop() {
        server?.stop(0)
        server = null
    }

    /** The setting's value; when it is unset, starts the server in-process and sets it. */
    @JvmStatic
    @Synchronized
    fun url(): String = System.getProperty(SETTING) ?: start().also { System.setProperty(SETTING, it) }

    private fun gatewayCall(ex: HttpExchange): String {
        val (api, version) = ex.requestURI.path.removePrefix("/gw/").trim('/').split('/').let { it[0] to it.getOrElse(1) { "1.0" } }
        val form = if (ex.requestMethod == "POST") params(ex.requestBody.readBytes().toString(Charsets.UTF_8)) else emptyMap()
        val data = form["data"] ?: params(ex.requestURI.rawQuery)["data"]
        val headers = ex.requestHeaders.entries.associate { it.key.lowercase() to it.value.first() }
        val answer = gateway.handle(api, version, runCatching { JSON.parseObject(data ?: "{}") }.getOrNull() ?: JSONObject(), headers, state)
        answer.headers.forEach { (k, v) -> ex.responseHeaders.add(k, v) }
        return answer.body.toJSONString()
    }

    /** The parameters of a query or form body (a=1&b=2), decoded. */
    fun params(query: String?): Map<String, String> = query.orEmpty().split('&').filter { '=' in it }
        .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }

    private fun reply(ex: HttpExchange, body: () -> String) = ex.use {
        val bytes = runCatching(body).getOrElse { e -> e.printStackTrace(); ex.sendResponseHeaders(500, -1); return }.toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json;charset=UTF-8")
        ex.sendResponseHeaders(200, bytes.size.toLong())
        ex.responseBody.write(bytes)
    }

    /** Runs the server on its own: `main [port]`; prints the base URL to give the app as -Dbeldalix.server. */
    @JvmStatic
    fun main(args: Array<String>) {
        println(start(args.firstOrNull()?.toInt() ?: 0))
        while (true) TimeUnit.DAYS.sleep(1)
    }
}
