/*
 * Copies the view model's task parameters into a click-tracking map; SetCancelAction hands it to
 * trackClick for the pause button.
 */
package com.beldalix.fleamarket.agent

// Cancel UT 点击参数注入器
internal class CancelUtClickParams(
    private val model: AgentViewModel
) : (MutableMap<String, String>) -> Unit {
    override fun invoke(utClick: MutableMap<String, String>) {
        // putAll overwrites any keys already in the map with the task parameter values.
        @Suppress("UNCHECKED_CAST")
        utClick.putAll(model.buildTaskParams() as Map<String, String>)
    }
}
