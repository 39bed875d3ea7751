/*
 * Supplies the default api_version keys for which a punished-error response opens the bottom sheet
 * alert. It returns the defaults at once and launches a coroutine that may replace them with the
 * remote config list. That coroutine works on the same list object, so its owner sees remote
 * entries only after the update finishes.
 */
package com.beldalix.basics.net

import kotlinx.coroutines.launch

internal class PunishedErrorApiListInit(private val client: MtopNetworkClient): () -> List<String> {
    override fun invoke(): List<String> {
        val result = arrayListOf<String>()
        result.add("mtop.idle.global.uic.wireless.login_1.0")
        result.add("mtop.idle.global.session.wireless.session.refresh_1.0")
        result.add("mtop.idle.global.mtop.publish.item_1.0")
        result.add("mtop.idle.global.mtop.edit.item_1.0")
        result.add("mtop.idle.global.msg.execute.message.task_1.0")
        result.add("mtop.idle.global.msg.send.message_1.0")
        // Not awaited; the list is returned before the remote update runs.
        client.env.coroutineScope
            .launch {
                client.updatePunishedErrorApiList(result)
            }
        // The list returned here is the list the coroutine later clears and refills.
        return result
    }

}
