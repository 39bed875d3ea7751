/*
 * Declares remote configuration read by group and key with a caller default, in synchronous and
 * suspending, optimized and resolved forms. getConfigString reads the common group through
 * getOptimized.
 */
package com.beldalix.core.ibasics

import com.beldalix.core.base.IModule

interface IRemoteConfig : IModule {

    fun get(group: String, key: String, defaultValue: String?): String?

    fun getOptimizedSync(group: String, key: String, defaultValue: String?): String?

    fun getResolvedSync(group: String, key: String, defaultValue: String?): String?

    suspend fun getOptimized(group: String, key: String, defaultValue: String?): String?

    suspend fun getResolved(group: String, key: String, defaultValue: String?): String?

    /** A value of the common group, as SecurityGuard and the gateway client read it. */
    suspend fun getConfigString(key: String, defaultValue: String?): String? = getOptimized(GROUP_COMMON, key, defaultValue)

    /**
     * GROUP_COMMON names the group getConfigString reads, so changing it moves every
     * getConfigString lookup.
     */
    companion object {
        const val GROUP_COMMON: String = "common"

        const val NULL_VALUE: String = "null@~!#\$%^&*()_+|{}:'.aj_    08"
        const val IMPOSSIBLE_VALUE = "impossible@~!#\$%^&*()_+|{}:'.aj_    08"

    }
}
