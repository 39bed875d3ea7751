/*
 * Merges the view model's task parameters into a click-tracking map, the same way
 * CancelUtClickParams does for the cancel button.
 */
package com.beldalix.fleamarket.agent

// Prepare UT 点击参数注入器（统一把业务参数注入到 UT 埋点）
internal class PrepareUtClickParams(
    private val model: AgentViewModel
) : (MutableMap<String, String>) -> Unit {
    override fun invoke(utClick: MutableMap<String, String>) {
        // putAll overwrites any keys already in the map with the task parameter values.
        @Suppress("UNCHECKED_CAST")
        utClick.putAll(model.buildTaskParams() as Map<String, String>)
    }
}
