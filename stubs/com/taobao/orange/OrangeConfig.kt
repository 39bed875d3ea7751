// Stand-in for the remote-config SDK (com.taobao.orange): the values come from the settings file
// assets/orange.json ({"group": {"key": "value"}}), read at init, and from files/orange.json (the same form),
// what the config service sent the device before, over them; each listener of a group is told the
// group's values once they are loaded.
package com.taobao.orange

import android.content.Context
import com.alibaba.fastjson.JSON
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

fun interface OConfigListener {
    fun onConfigUpdate(group: String, configs: Map<String, String>)
}

class OrangeConfig private constructor() {
    private val groups = ConcurrentHashMap<String, Map<String, String>>()
    private val listeners = ConcurrentHashMap<String, CopyOnWriteArrayList<OConfigListener>>()

    @Synchronized
    fun init(ctx: Context) {
        if (groups.isNotEmpty()) return
        val text = ctx.applicationContext.assets.open("orange.json").use { it.readBytes().toString(Charsets.UTF_8) }
        // What the config service sent this device before (kept in the app's files) over the shipped values.
        val kept = File(ctx.applicationContext.filesDir, "orange.json").takeIf { it.exists() }?.readText()
        listOfNotNull(text, kept).forEach { json -> JSON.parseObject(json).forEach { (group, configs) ->
            groups[group] = groups[group].orEmpty() + (configs as Map<*, *>).entries.associate { "${it.key}" to "${it.value}" } } }
        groups.forEach { (group, configs) -> listeners[group]?.forEach { it.onConfigUpdate(group, configs) } }
    }

    fun getConfig(group: String, key: String, defaultValue: String?): String? = groups[group]?.get(key) ?: defaultValue

    fun getConfigs(group: String): Map<String, String>? = groups[group]

    @Synchronized
    fun registerListener(groups: Array<String>, listener: OConfigListener) = groups.forEach { group ->
        listeners.getOrPut(group) { CopyOnWriteArrayList() }.add(listener)
        this.groups[group]?.let { listener.onConfigUpdate(group, it) }
    }

    companion object {
        private val instance = OrangeConfig()
        @JvmStatic fun getInstance() = instance
    }
}
