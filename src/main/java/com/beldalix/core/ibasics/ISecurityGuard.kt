/*
 * Declares the security module: signing URLs, URIs and raw data, checking whether a URL or URI is
 * signed or safe, and refreshing the remote host list. It also covers reading the umid token,
 * simulator detection, and static encryption and decryption of strings and byte arrays by mode and
 * key.
 */
package com.beldalix.core.ibasics

import android.content.Context
import android.net.Uri
import com.beldalix.core.base.IModule

interface ISecurityGuard : IModule {

    fun getAppKeyByIndex(index: Int): String?
    fun signUrl(url: String): String
    /**
     * signUri and isSignedUri mirror signUrl and isSignedUrl for Uri values.
     */
    fun signUri(uri: Uri): Uri
    fun signData(signingData: String): String?
    fun isSignedUrl(url: String): Boolean
    fun isSignedUri(uri: Uri): Boolean
    fun safeUri(ctx: Context, uri: Uri): SecurityType
    fun safeUrl(ctx: Context, url: String): SecurityType

    /**
     * 获取远程更新的host列表
     */
    suspend fun updateHostList(ctx: Context?)

    fun getUmidToken(): String?
    suspend fun ensureUmidToken(timeMillis: Long): String?
    fun isSimulator(): Boolean

    fun staticSafeEncrypt(mode: Int, key: String, needProcessValue: String): String?
    fun staticSafeDecrypt(mode: Int, key: String, needProcessValue: String): String?
    fun staticBinarySafeEncrypt(mode: Int, key: String, needProcessValue: ByteArray): ByteArray?
    fun staticBinarySafeDecrypt(mode: Int, key: String, needProcessValue: ByteArray): ByteArray?
    fun getKeyType(key: String): Int?
    fun getExtraData(key: String): String?


    companion object {
        const val VMP_SIGN_WITH_WUA = 0

        /**
         * ARCFOUR(alias RC4) 加密算法
         */
        const val OPEN_ENUM_CIPHER_ARCFOUR = 3

        // These three AES constants differ only by key length: 128, 192 and 256 bits.
        const val OPEN_ENUM_CIPHER_AES128 = 16
        const val OPEN_ENUM_CIPHER_AES192 = 17
        const val OPEN_ENUM_CIPHER_AES256 = 18

        const val AUTH_CODE = ""
    }

}
