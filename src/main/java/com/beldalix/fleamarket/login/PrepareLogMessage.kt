package com.beldalix.fleamarket.login

internal class PrepareLogMessage(
    private val model: LoginModel,
    private val query: Map<*, *>,
) : () -> String {
    /**
     * The hash code tells model instances apart; only the query map's keys are printed.
     */
    override fun invoke(): String {
        return "prepare[" + model.hashCode() + "], query keys:" + query.keys
    }
}
