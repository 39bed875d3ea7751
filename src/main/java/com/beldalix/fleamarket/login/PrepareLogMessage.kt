package com.beldalix.fleamarket.login

internal class PrepareLogMessage(
    private val model: LoginModel,
    private val query: Map<*, *>,
) : () -> String {
    /**
     * The hash code tells model instances apart; the whole query map is printed.
     */
    override fun invoke(): String {
        return "prepare[" + model.hashCode() + "], use auth key:" + query
    }
}
