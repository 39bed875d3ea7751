/*
 * Returns the environment's country code as the channel and ignores the app id.
 */
package com.beldalix.boost.web

import com.beldalix.core.base.AppEnvironment

object ChannelExtractor : (AppEnvironment, String) -> String {
    override fun invoke(env: AppEnvironment, appId: String): String = env.countryCode
}
