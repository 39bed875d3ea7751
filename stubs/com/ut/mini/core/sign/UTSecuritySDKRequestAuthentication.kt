// Stand-in for the tracking SDK's upload signing (com.ut.mini.core.sign): names the app key that would
// sign uploads; nothing is uploaded.
package com.ut.mini.core.sign

interface IUTRequestAuthentication {
    fun getAppkey(): String?
}

class UTSecuritySDKRequestAuthentication(private val appKey: String?) : IUTRequestAuthentication {
    override fun getAppkey() = appKey
}
