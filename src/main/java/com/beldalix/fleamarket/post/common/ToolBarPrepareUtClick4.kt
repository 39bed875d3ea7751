package com.beldalix.fleamarket.post.common

internal class ToolBarPrepareUtClick4 constructor(
    private val toolBar: ToolBar,
    private val available: Boolean
) : Function1<MutableMap<String, String>, Unit> {
    override fun invoke(`map`: MutableMap<String, String>) {
        // Overwrites any existing sessionId and available entries.
        `map`.put(
            "sessionId",
            toolBar.unitModel.sessionId()
        )
        `map`.put(
            "available",
            available.toString()
        )
    }
}
