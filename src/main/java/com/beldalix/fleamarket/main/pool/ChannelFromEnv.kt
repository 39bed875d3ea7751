/*
 * Maps an environment and optional key to the environment's country code, ignoring the key.
 */
package com.beldalix.fleamarket.main.pool

import com.beldalix.core.base.AppEnvironment

internal object ChannelFromEnv:(AppEnvironment,String?) -> String{
    override fun invoke(environment: AppEnvironment, key: String?): String {
        return environment.countryCode
    }
}
