/*
 * Serves remote web resources from a DiskLruCache under the app's cache directory and from preset
 * files under the rrm asset folder. Each call first turns the URL into a UrlInfo (cache key, mime
 * type, scheme) through infoOf, which also loads the preset manifest once. load fetches through
 * the loader registered for the URL's scheme and, depending on the LoadStrategy, reads or writes
 * the disk cache. tryReadResource answers synchronously from assets or disk and starts background
 * network loads on the shared coroutine scope. init must run first, since it opens the cache,
 * stores the environment and registers the http and https loaders.
 */
package com.beldalix.basics

import android.content.Context
import android.icu.text.SimpleDateFormat
import android.icu.util.TimeZone
import android.net.Uri
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.beldalix.core.base.AppEnvironment
import com.beldalix.core.base.ModuleBase
import com.beldalix.core.base.ModuleContext
import com.beldalix.core.ibasics.Closeable2
import com.beldalix.core.ibasics.HttpMethod
import com.beldalix.core.ibasics.INet
import com.beldalix.core.ibasics.IRemoteResourceManager
import com.beldalix.core.ibasics.LoadStrategy
import com.beldalix.core.ibasics.RequestError
import com.beldalix.core.ibasics.ResourceInfo
import com.beldalix.core.ibasics.Sendable
import com.beldalix.core.util.ContextScope
import com.beldalix.core.util.DebugLogger
import com.beldalix.core.util.UrlUtil
import com.beldalix.core.util.stringMd5
import com.jakewharton.disklrucache.DiskLruCache
import modules.ModuleDependencies
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.BufferedReader
import java.io.File
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@ModuleDependencies(iModules = [INet::class])
class RemoteResourceManager(moduleCtx: ModuleContext) :
    ModuleBase(moduleCtx),
    IRemoteResourceManager {

    companion object {
        const val VERSION = 100002
    }

    /**
     * Runs the background NetworkOnly loads that tryReadResource starts, on the Default
     * dispatcher.
     */
    private val scope = ContextScope(Dispatchers.Default)
    /**
     * Cache size limit in bytes: 1024 × 1024 × 250 = 262,144,000 (250 MiB); DiskLruCache evicts
     * least recently used entries once this is exceeded.
     */
    private val maxSize: Int = (1024 * 1024 * 250)
    /**
     * Parsed rrm/manifest.json, keyed by resource key with a mimeType per entry. It stays null
     * until a parse succeeds, so a failed parse is retried on the next infoOf call, while a
     * missing or empty asset yields an empty object that is never reread.
     */
    private var presetManifest: JSONObject? = null
    private var cacheDir: File? = null
    private lateinit var diskLruCache: DiskLruCache
    private lateinit var ctx: Context
    private lateinit var env: AppEnvironment

    /**
     * Maps a URL scheme to the loader that load uses; only init fills it, so any scheme other than
     * http or https gets LOADER_NOT_FOUND.
     */
    private val loaders = mutableMapOf<String, Sendable>()
    private val webResourceLoader by lazy {
        WebResourceLoader(this)
    }

    private fun infoOf(ctx: Context, url: String): UrlInfo {
        val uri = Uri.parse(url)
        val path = url.split("?")[0].trim().trim('/').trim()
        val key = uri.getQueryParameter("_resourceKey_") ?: path.stringMd5()
        // When Uri finds no scheme, the trimmed path is used as the scheme instead.
        val scheme = uri.scheme ?: path
        if (this.presetManifest == null) {
            this.presetManifest = runCatching {
                val content = loadAssetFile(ctx, "rrm/manifest.json")
                if (!content.isNullOrEmpty()) {
                    JSON.parseObject(content)
                } else {
                    JSONObject()
                }
            }.onFailure { e ->
                DebugLogger.error("RRM.infoOf", e.stackTraceToString())
            }.getOrNull()
        }
        // A manifest mimeType wins; otherwise the type is guessed from the URL with text/html as
        // the default, so unrecognised extensions are treated as HTML.
        val type =
            this.presetManifest?.getJSONObject(key)?.getString("mimeType") ?: UrlUtil.getMimeType(url, "text/html")
        return UrlInfo(url, key, type, scheme)
    }

    /**
     * Reads a whole asset as text, appending a newline after every line, and returns null instead
     * of throwing when the asset is missing or unreadable.
     */
    private fun loadAssetFile(ctx: Context, fileName: String): String? {
        return runCatching {
            ctx.assets.open(fileName).use {
                BufferedReader(InputStreamReader(it)).use { br ->
                    StringBuilder().apply {
                        var line: String? = br.readLine()
                        while (line != null) {
                            append(line).append('\n');
                            line = br.readLine()
                        }
                    }.toString()
                }
            }
        }.getOrNull()
    }

    /**
     * Opens a preset resource under rrm/ named by the cache key; null means no such asset, and the
     * caller owns and must close the stream.
     */
    private fun readAssetFile(ctx: Context, fileName: String): InputStream? {
        return runCatching {
            ctx.assets.open("rrm/$fileName")
        }.getOrNull()
    }

    // Returns the cached entry only if its content still matches the stored md5.
    private fun readDiskCache(key: String): CacheAbleResourceEntry? {
        // Tracks the most recently opened stream so the final also block can close it if reading
        // fails midway.
        var inputStream1: InputStream? = null
        return runCatching {
            val snapshot = diskLruCache.get(key) ?: return@runCatching null
            val content = BufferedInputStream(snapshot.getInputStream(0)).let {
                inputStream1 = it
                val body = it.bufferedReader().use { reader -> reader.readText() }
                it.close()
                body
            }
            // Value 1 holds the JSON metadata, stored without its content field, so the body read
            // from value 0 is attached here.
            val entry = BufferedInputStream(snapshot.getInputStream(1)).let {
                inputStream1 = it
                val meta = it.bufferedReader().use { reader -> reader.readText() }
                it.close()
                JSON.parseObject(meta, CacheAbleResourceEntry::class.java).also { entry ->
                    entry.content = content
                }
            }
            // An empty body or an md5 mismatch counts as a miss, so damaged entries are not
            // returned; any exception is logged and also yields null.
            if (content.isNotEmpty() && entry?.md5 == content.stringMd5()) {
                entry
            } else {
                null
            }
        }.onFailure { e ->
            DebugLogger.log("RRM.read", false) { "readCache exception:\n" + e.stackTraceToString() }
        }.getOrNull()
            .also {
                inputStream1?.let { runCatching { it.close() } }
            }
    }

    /**
     * Writes the body as value 0 and the metadata as value 1, commits, then reads both back and
     * keeps the entry only if the body's md5 equals the stored md5 field. Returns true only after
     * that check passes; every failure, including a null key or content, is logged, the editor
     * aborted and false returned.
     */
    private suspend fun saveDiskCache(entry: ResourceInfo): Boolean {
        var editor: DiskLruCache.Editor? = null
        var outputStream1: OutputStream? = null
        var inputStream1: InputStream? = null

        return runCatching {
            val key = entry.key!!
            var index = 0
            // DiskLruCache.edit returns null while another edit of the same key is open, so this
            // tries 11 times (index 0 to 10) with a 500 ms suspension after each miss, about 5.5 s
            // at most before giving up.
            while (index <= 10) {
                editor = diskLruCache.edit(key)
                if (editor != null) {
                    break
                }
                delay(500)
                index++
            }

            if (editor == null) {
                throw Exception("editor is null for ${entry.key}")
            }

            val content = entry.content!!
            outputStream1 = BufferedOutputStream(editor!!.newOutputStream(0))
            outputStream1!!.write(content.toByteArray())
            outputStream1!!.close()
            outputStream1!!.flush()

            outputStream1 = BufferedOutputStream(editor!!.newOutputStream(1))
            // Content is nulled only while serialising so the body is not duplicated in the
            // metadata, then restored because callers still return entry.content.
            entry.content = null
            val meta = JSON.toJSONString(entry)
            entry.content = content
            outputStream1!!.write(meta.toByteArray())
            outputStream1!!.close()
            outputStream1!!.flush()

            editor!!.commit()

            // read the saved entry back to verify it
            val snapshot = diskLruCache.get(key)!!
            inputStream1 = BufferedInputStream(snapshot.getInputStream(0))
            val rawContent = inputStream1!!.bufferedReader().use { it.readText() }
            inputStream1!!.close()

            inputStream1 = BufferedInputStream(snapshot.getInputStream(1))
            val metaContent = inputStream1!!.bufferedReader().use { it.readText() }

            val readEntry = JSON.parseObject(metaContent, entry::class.java)
            val rawMd5 = rawContent.stringMd5()
            // This also fails when the loader's md5 field does not describe the body, so such
            // entries are removed instead of kept.
            if (rawMd5 == readEntry?.md5) {
                true
            } else {
                diskLruCache.remove(entry.key)
                throw Exception(
                    "saved content not match",
                )
            }
        }.onFailure { e ->
            DebugLogger.error("RRM.save", "saveCache exception:\n" + e.stackTraceToString())
        }.getOrElse {
            // Wrapped because abort throws once the edit has already been committed.
            runCatching { editor?.abort() }
            false
        }.also {
            outputStream1?.let { runCatching { it.close() } }
            inputStream1?.let { runCatching { it.close() } }
        }
    }


    override suspend fun containsCache(ctx: Context, key: String): Boolean {
        TODO("Not yet implemented")
    }

    /**
     * Parses an RFC 1123 style date string in GMT with US day and month names and returns epoch
     * milliseconds (Date.time), not seconds.
     */
    fun convertToUnixTime(src: String): Long? {
        val locale = Locale.US
        val formatter = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", locale)
        formatter.timeZone = TimeZone.getTimeZone("GMT")
        val date = formatter.parse(src)
        return date?.time
    }

    /**
     * Must run before load or tryReadResource, which use the lateinit cache and environment.
     */
    fun init(ctx: Context, env: AppEnvironment) {
        this.ctx = ctx
        this.env = env
        val directory = File(ctx.cacheDir, "rrm_cache").also { this.cacheDir = it }
        // VERSION plus env.startTime narrowed to Int becomes the journal's app version; whenever
        // the sum changes, DiskLruCache drops the existing entries on open.
        val appVersion = env.startTime.toInt() + VERSION
        // Two values per entry: the body (0) and its JSON metadata (1). An unreadable journal
        // deletes the whole cache directory and starts a fresh one.
        this.diskLruCache = DiskLruCache.open(directory, appVersion, 2, maxSize.toLong())
        // The first access creates the single lazy WebResourceLoader that both schemes share.
        loaders["http"] = webResourceLoader
        loaders["https"] = webResourceLoader
    }

    /**
     * Returns a RequestError in two forms: the two-argument form carries the resource content, the
     * four-argument form an error code and message. The disk cache is read once up front and
     * handed to the loader, which may return an entry equal to it.
     */
    override suspend fun load(
        ctx: Context,
        url: String,
        method: HttpMethod,
        headers: Map<String, String>?,
        loadStrategy: LoadStrategy
    ): RequestError {
        val urlInfo = infoOf(ctx, url)
        val loader = loaders[urlInfo.scheme] ?: RequestError(
            url,
            "LOADER_NOT_FOUND", "loader not found",
        ).let {
            return it
        }
        val cache = readDiskCache(urlInfo.key)

        when (loadStrategy) {
            LoadStrategy.NetworkOnly -> loader.load(urlInfo.key, url, method, headers, cache).let {
                if (it == null) {
                    return RequestError(url, "LOAD_FAILED", "load failed")
                }
                // An entry equal to the cached one is returned without rewriting the cache.
                if (cache == it) {
                    return RequestError(url, it.content!!)
                }

                if (saveDiskCache(it)) {
                    DebugLogger.log("RRM.load", false) { "cache saved url:\n$url" }
                }

                // worker scripts are also cached under their url without the fourth path segment
                if (url.startsWith("https://")) {
                    if (url.endsWith(".worker.js")) {
                        "^(https://[^/]+)/([^/]+)/([^/]+)/([^/]+)/static/js/(.+\\.worker\\.js)$".toRegex().matchEntire(url)?.let {
                            it.groupValues[1] + "/" + it.groupValues[2] + "/" + it.groupValues[3] + "/" + it.groupValues[5]
                        }?.let { workerUrl ->
                            infoOf(ctx, workerUrl).let { urlInfo ->
                                CacheAbleResourceEntry().also { entry ->
                                    entry.key = urlInfo.key
                                    entry.url = urlInfo.url
                                    entry.content = it.content
                                    entry.md5 = it.md5
                                    entry.etag = it.etag
                                    entry.lastModified = it.lastModified
                                    entry.type = it.type
                                    entry.timeStamp = it.timeStamp
                                    if (saveDiskCache(entry)) {
                                        DebugLogger.log("RRM.load", false) { "cache saved worker url:\n$url" }
                                    }
                                }
                            }
                        }
                    }
                }

                return RequestError(url, it.content!!)
            }

            LoadStrategy.CacheOnly -> {
                if (cache != null) {
                    return RequestError(url, cache.content!!)
                }
                return RequestError(url, "NO_CACHE_FOUND", "on cache found")
            }

            // A cache hit skips the network entirely, so a cached entry keeps being served until
            // it is evicted or the cache is reset.
            LoadStrategy.CacheFirst -> {
                if (cache != null) {
                    return RequestError(url, cache.content!!)
                }
                return loader.load(urlInfo.key, url, method, headers, cache).let {
                    if (it == null) {
                        return RequestError(url, "LOAD_FAILED", "load failed")
                    }
                    if (saveDiskCache(it)) {
                        DebugLogger.log("RRM.load", false) { "cache saved url:\n$url" }
                    }
                    return RequestError(url, it.content!!)
                }
            }

            // On network failure the cached copy is served if one exists; a new result is saved
            // only when it differs from the cache.
            LoadStrategy.NetworkFirst -> {
                return loader.load(urlInfo.key, url, method, headers, cache).let {
                    if (it == null) {
                        cache?.let { ca ->
                            return RequestError(url, ca.content!!)
                        }
                        return RequestError(url, "LOAD_FAILED", "load failed")
                    }
                    if (cache != it) {
                        if (saveDiskCache(it)) {
                            DebugLogger.log("RRM.load", false) { "cache saved url:\n$url" }
                        }
                    }
                    return RequestError(url, it.content!!)
                }
            }

            else -> {
                return RequestError(url, "STRATEGY_NOT_SUPPORTED", "strategy not supported")
            }
        }
    }

    override suspend fun registerLoader(ctx: Context, scheme: String, loader: Sendable): () -> Unit {
        TODO("Not yet implemented")
    }

    /**
     * Synchronous lookup returning a stream response or null, whose stream the caller owns. For
     * text/html with the network available, preset assets are tried first; then the disk cache is
     * tried, then preset assets for any type. JS and CSS misses, and HTML pages listed in the
     * manifest or containing the marker text, start a background NetworkOnly load so a later call
     * can hit the disk cache.
     */
    override fun tryReadResource(
        ctx: Context, url: String, method: HttpMethod, headers: Map<String, String>?, loadStrategy: LoadStrategy,
    ): Closeable2? {
        val urlInfo = infoOf(ctx, url)
        if (env.isNetworkAvailable && urlInfo.miniType == "text/html") {
            readAssetFile(ctx, urlInfo.key)?.let {
                DebugLogger.log("RRM.hit", false) { "hit assets cache, url:$url" }
                return StreamResponse(
                    if (env.isDebuggable) {
                        // Debuggable builds wrap the stream to log its total size and read time.
                        MonitoringInputStream(it) { totalSize, cost ->
                            DebugLogger.log("RRM.read", false) { "url:$url totalSize:$totalSize cost:$cost" }
                        }
                    } else {
                        it
                    },
                    urlInfo.miniType,
                )
            }
            // A missing asset here is only reported; the lookup carries on with the disk cache.
            DebugLogger.toast("miss assets cache, url:$url")
            DebugLogger.error("RRM.webOnlyCacheLoad", "miss assets cache, url:$url")
        }
        var resp: StreamResponse? = runCatching {
            // Only value 0, the body, is handed out; the metadata stream is opened and closed
            // straight away, and no md5 check is made on this path.
            diskLruCache[urlInfo.key]?.also { s -> runCatching { s.getInputStream(1).close() } }?.getInputStream(0)
        }.getOrNull()?.let {
            DebugLogger.log("RRM.hit", false) { "hit disk cache, url:$url" }
            StreamResponse(
                if (env.isDebuggable) {
                    MonitoringInputStream(it) { totalSize, cost ->
                        DebugLogger.log("RRM.read", false) { "url:$url totalSize:$totalSize cost:$cost" }
                    }
                } else {
                    it
                }, urlInfo.miniType
            )
        }
        // Assets are retried here for every type, so for text/html with the network available the
        // earlier lookup is repeated.
        if (resp == null) {
            readAssetFile(ctx, urlInfo.key)?.let {
                DebugLogger.log("RRM.hit", false) { "hit assets cache, url:$url" }
                resp = StreamResponse(
                    if (env.isDebuggable) {
                        MonitoringInputStream(it) { totalSize, cost ->
                            DebugLogger.log("RRM.read", false) { "url:$url totalSize:$totalSize cost:$cost" }
                        }
                    } else {
                        it
                    },
                    urlInfo.miniType,
                )
            }
        }

        // Background loads are not awaited, so their results only help later calls.
        when (urlInfo.miniType) {
            "application/javascript" -> {
                if (resp == null) {
                    scope.launch {
                        load(
                            ctx,
                            url,
                            method,
                            headers,
                            LoadStrategy.NetworkOnly,
                        )
                    }
                }
            }

            "text/css" -> {
                if (resp == null) {
                    scope.launch {
                        load(
                            ctx,
                            url,
                            method,
                            headers,
                            LoadStrategy.NetworkOnly,
                        )
                    }
                }
            }

            "text/html" -> {
                // HTML pages are refreshed even when already served, unlike JS and CSS, which are
                // fetched only on a miss.
                if (this.presetManifest?.containsKey(urlInfo.key) == true || url.contains("beldalix-F2e")) {
                    scope.launch {
                        load(
                            ctx,
                            url,
                            method,
                            headers,
                            LoadStrategy.NetworkOnly,
                        )
                    }
                }
            }
        }

        if (resp == null) {
            DebugLogger.log("RRM.hit", false) { "miss hit, url:$url" }
        }
        return resp
    }
}
