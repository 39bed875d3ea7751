package com.beldalix.fleamarket.main.home

import com.beldalix.core.base.Env

/** Returns the text of an [Env]; the second argument is ignored. */
object EnvTextProvider : (Env, String) -> String {
    /**
     * Fits a (Env, String) -> String slot while ignoring the label.
     */
    override fun invoke(env: Env, label: String): String {
        return env.text()
    }
}
