// Stand-in for the e-commerce sign-in SDK's environments and settings (com.ali.user.open.core.config).
package com.ali.user.open.core.config

enum class Environment { ONLINE, PRE, TEST }

object ConfigManager {
    @Volatile var appKeyIndex = 0 to 0
        private set

    @JvmStatic fun setAppKeyIndex(onlineIndex: Int, dailyIndex: Int) { appKeyIndex = onlineIndex to dailyIndex }
}
