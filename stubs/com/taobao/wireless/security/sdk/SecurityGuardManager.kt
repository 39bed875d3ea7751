// Stand-in for the security-guard SDK (com.taobao.wireless.security.sdk): app keys and extra data come
// from the settings file assets/security_guard.properties; signatures are HMAC-SHA256 over the input with
// the app key's secret from that file; static encryption is AES with a key derived from that secret.
package com.taobao.wireless.security.sdk

import android.content.Context
import android.os.Build
import android.util.Base64
import com.taobao.wireless.security.sdk.securesignature.ISecureSignatureComponent
import java.security.MessageDigest
import java.util.Properties
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

class SecurityGuardParamContext {
    var appKey: String? = null
    var paramMap: Map<String, String>? = null
    var requestType: Int = 0
}

class SecurityGuardManager private constructor(private val settings: Properties) {

    private fun secret(appKey: String?): ByteArray =
        (settings.getProperty("secret.$appKey") ?: throw IllegalArgumentException("no secret for app key $appKey")).toByteArray()

    val secureSignatureComp = ISecureSignatureComponent { ctx ->
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(secret(ctx.appKey), "HmacSHA256")) }
        mac.doFinal(ctx.paramMap?.get("INPUT").orEmpty().toByteArray()).joinToString("") { "%02x".format(it) }
    }

    val staticDataStoreComp = StaticDataStore()
    val staticDataEncryptComp = StaticDataEncrypt()
    val simulatorDetectComp = SimulatorDetect()

    inner class StaticDataStore {
        fun getAppKeyByIndex(index: Int): String? = settings.getProperty("appkey.$index")
        fun getExtraData(key: String): String? = settings.getProperty("extra.$key")
        fun getKeyType(key: String): Int? = settings.getProperty("keytype.$key")?.toIntOrNull()
    }

    /** mode 16 encrypts, anything else decrypts; the key is the named app key's secret. */
    inner class StaticDataEncrypt {
        private fun cipher(encrypt: Boolean, key: String) = Cipher.getInstance("AES/ECB/PKCS5Padding").apply {
            init(if (encrypt) Cipher.ENCRYPT_MODE else Cipher.DECRYPT_MODE,
                SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(secret(key)).copyOf(16), "AES"))
        }
        fun staticBinarySafeEncrypt(mode: Int, key: String, value: ByteArray): ByteArray? = runCatching { cipher(true, key).doFinal(value) }.getOrNull()
        fun staticBinarySafeDecrypt(mode: Int, key: String, value: ByteArray): ByteArray? = runCatching { cipher(false, key).doFinal(value) }.getOrNull()
        fun staticSafeEncrypt(mode: Int, key: String, value: String): String? =
            staticBinarySafeEncrypt(mode, key, value.toByteArray())?.let { Base64.encodeToString(it, Base64.NO_WRAP) }
        fun staticSafeDecrypt(mode: Int, key: String, value: String): String? =
            runCatching { Base64.decode(value, Base64.NO_WRAP) }.getOrNull()?.let { staticBinarySafeDecrypt(mode, key, it) }?.let { String(it) }
    }

    class SimulatorDetect {
        fun isSimulator(): Boolean = Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT == "robolectric" ||
            Build.HARDWARE == "goldfish" || Build.HARDWARE == "ranchu"
    }

    class Initializer {
        fun initialize(ctx: Context): Int = if (runCatching { getInstance(ctx) }.isSuccess) 0 else -1
    }

    companion object {
        @Volatile private var instance: SecurityGuardManager? = null

        @JvmStatic
        fun getInstance(ctx: Context): SecurityGuardManager = instance ?: synchronized(this) {
            instance ?: SecurityGuardManager(Properties().apply {
                ctx.applicationContext.assets.open("security_guard.properties").use { load(it) }
            }).also { instance = it }
        }

        @JvmStatic
        fun getInitializer() = Initializer()
    }
}
