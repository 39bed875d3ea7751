/*
 * Keeps localized string records in memory, keyed by resource key, and fills them from three
 * sources: the block saved by an earlier run, a test record on debuggable builds, and a config
 * fetched through the INet module. init must run first, because it sets the lateinit ctx, env and
 * storage that getString and update read. update turns the response into StringRecords, merges
 * them over the map and saves them for the next init to load. getString then picks the value for
 * env.language.
 */
package com.beldalix.basics

import android.content.Context
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.beldalix.basics.net.MtopRsp
import com.beldalix.core.base.AppEnvironment
import com.beldalix.core.base.ModuleBase
import com.beldalix.core.base.ModuleContext
import com.beldalix.core.ibasics.IAdaptiveResourceManager
import com.beldalix.core.ibasics.INet
import com.beldalix.core.util.DebugLogger
import com.beldalix.core.util.EasyStore
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap

class AdaptiveResourceManager(moduleCtx: ModuleContext) : ModuleBase(moduleCtx), IAdaptiveResourceManager {
    override fun getString(key: String): String? {
        // Locking makes a lookup see either the old map or the fully merged one from init, never
        // a half-merged one.
        return synchronized(kvs) {
            // Gives null when the key is missing or its record has no entry for the current
            // language; no other language is tried, so with "fr-FR" the test record yields null.
            kvs[key]?.values?.get(env.language)
        }
    }

    companion object {
        const val STRING_BLOCK = "string_block"

        // Sentinel values that no real resource string is expected to equal.
        const val NULL_VALUE = "null@~!#$%^&*()_+|{}:'.aj_    08"
        const val IMPOSSIBLE_VALUE = "impossible@~!#$%^&*()_+|{}:'.aj_    08"
    }

    /**
     * Compound updates lock on the map itself, the same monitor getString uses.
     */
    val kvs = ConcurrentHashMap<String, StringRecord>()
    private lateinit var ctx: Context
    private lateinit var env: AppEnvironment

    private lateinit var storage: EasyStore
    fun init(ctx: Context, env: AppEnvironment) {
        this.ctx = ctx
        this.env = env
        this.storage = EasyStore(ctx, "AdaptiveResourceManagerStorage")
        // Runs asynchronously, so it may land before or after the debug test record and the
        // update() merge below; stored records never replace keys already present.
        env.coroutineScope.launch {
            // A missing block gives null and leaves the map untouched; dropping records with empty
            // key or values keeps the key!! below from throwing.
            val records = (storage.read(
                STRING_BLOCK,
                StringBlock::class,
                null
            ) as StringBlock?)?.records?.filterNot { it.key.isNullOrEmpty() || it.values.isNullOrEmpty() }
                ?.associateBy { it.key!! }
            if (!records.isNullOrEmpty()) {
                synchronized(kvs) {
                    // putIfAbsent keeps a record that update has already fetched from being
                    // replaced by the older saved copy.
                    records.forEach { (k, v) -> kvs.putIfAbsent(k, v) }
                }
                DebugLogger.log("ARM", false) {
                    "init records:" + JSON.toJSONString(
                        kvs
                    )
                }
            }
        }
        if (env.isDebuggable) {
            synchronized(kvs) {
                // Plain assignment, so a server entry keyed "test" merged later by update replaces
                // this record.
                kvs["test"] = StringRecord().apply {
                    key = "test"
                    values = mapOf(
                        "en-US" to "en-US-test",
                        "zh-CN" to "zh-CN-test",
                        "zh-HK" to "zh-HK-test"
                    )
                }
            }
        }
        // Called on every init, so each start asks the server again.
        update()
    }
    override fun update() {
        env.coroutineScope.launch {
            // Without an INet module nothing is fetched and the map stays as loaded.
            val mtop = findModule(INet::class) ?: return@launch
            val rsp = mtop.mtopRequest {
                apiName = "mtop.idle.global.msg.get.i18n.config"
                apiVersion = "1.0"
            }
            val json = rsp.jsonData ?: return@launch
            // Walks data.entryList[].values[]: {key:"a",
            // values:[{languageCode:"en-US",value:"Hi"},{languageCode:"",value:"x"}]} becomes
            // record a = {en-US: Hi}, and an entry left with no valid pairs is dropped.
            val records = json.getJSONObject("data")?.getJSONArray("entryList")?.filterIsInstance<JSONObject>()
                ?.mapNotNull { obj ->
                    val key = obj.getString("key")
                    val values = obj.getJSONArray("values")?.filterIsInstance<JSONObject>()?.mapNotNull {
                        val languageCode = it.getString("languageCode")
                        val value = it.getString("value")
                        if (languageCode.isNullOrEmpty() || value.isNullOrEmpty()) {
                            null
                        } else {
                            languageCode to value
                        }
                    }
                    if (key.isNullOrEmpty() || values.isNullOrEmpty()) {
                        null
                    } else {
                        StringRecord().apply {
                            this.key = key
                            // When a languageCode repeats, associate keeps the last value.
                            this.values = values.associate { it }
                        }
                    }
                }?.filterNot { it.key.isNullOrEmpty() || it.values.isNullOrEmpty() }
            // An empty entryList still passes this check, so an empty block is saved below.
            if (records != null) {
                synchronized(kvs) {
                    // Replaces records for keys in the response but leaves keys the response lacks
                    // in place.
                    kvs.putAll(records.associateBy { it.key!! })
                }
                DebugLogger.log("ARM", false) {
                    "updated records:" + JSON.toJSONString(
                        kvs
                    )
                }
                // Saves only this response's records, not the merged map; version is the current
                // time in milliseconds.
                storage.save(STRING_BLOCK, StringBlock().apply {
                    this.version = System.currentTimeMillis().toString()
                    this.records = records
                })
            }
        }
    }
}
