package com.beldalix.core.ibasics

import com.beldalix.core.base.IModule

interface IRemoteConfig : IModule {

    /**
     * The sync getters may return null, while the suspend getOptimized and getResolved always
     * return a String.
     */
    fun get(group: String, key: String, defaultValue: String): String?

    fun getOptimizedSync(group: String, key: String, defaultValue: String): String?

    fun getResolvedSync(group: String, key: String, defaultValue: String): String?

    suspend fun getOptimized(group: String, key: String, defaultValue: String): String

    suspend fun getResolved(group: String, key: String, defaultValue: String): String

    companion object {
        const val GROUP_COMMON: String = "common"

        /**
         * Sentinel strings; compare them by equality only.
         */
        const val NULL_VALUE: String = "null@~!#\$%^&*()_+|{}:'.aj_    08"
        const val IMPOSSIBLE_VALUE = "impossible@~!#\$%^&*()_+|{}:'.aj_    08"

    }
}
