/*
 * Puts the model's session id and the availability flag, as "true" or "false", into the click
 * tracking map. Existing values under these keys are replaced.
 */
package com.beldalix.fleamarket.post.common

internal class ToolBarPrepareUtClick3 constructor(
    private val toolBar: ToolBar,
    private val available: Boolean
) : Function1<MutableMap<String, String>, Unit> {
    override fun invoke(utClick: MutableMap<String, String>) {
        utClick.put(
            "sessionId",
            toolBar.unitModel.sessionId()
        )
        utClick.put(
            "available",
            available.toString()
        )
    }
}
