package com.beldalix.fleamarket.main.pool


/**
 * 惰性错误消息
 */
private class PoolSceneFailureMessage(private val t: Throwable) : () -> String {

    /**
     * Invoked when the function is called.
     *
     * @see declaration in [Function0.invoke]
     */
    override fun invoke(): String {
        // The message text is built only when this is invoked, not when the failure is captured.
        return StringBuilder("Failed to instantiate PoolScene. ").append(t.message).toString()
    }
}
