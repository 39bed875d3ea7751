/*
 * Wraps the security SDK's components behind the ISecurityGuard module. It signs and verifies
 * URLs, rates links as safe, unsafe or unknown, and fetches a device token. It also passes through
 * static key lookups, encryption and simulator checks. init must run first, because it sets the
 * context and environment that every SDK call reads. Signing builds a sorted query payload ending
 * in a per-instance key; isSignedUri rebuilds that payload and compares; safeUri combines that
 * check with scheme and host lists that updateHostList can replace from remote config.
 */
package com.beldalix.basics

import android.content.Context
import android.net.Uri
import com.alibaba.fastjson.JSON
import com.beldalix.core.base.AppEnvironment
import com.beldalix.core.base.ModuleBase
import com.beldalix.core.base.ModuleContext
import com.beldalix.core.ibasics.IRemoteConfig
import com.beldalix.core.ibasics.ISecurityGuard
import com.beldalix.core.ibasics.NetEnv
import com.beldalix.core.ibasics.SecurityType
import com.beldalix.core.util.DebugLogger
import com.taobao.wireless.security.sdk.SecurityGuardManager
import com.taobao.wireless.security.sdk.SecurityGuardParamContext
import com.taobao.wireless.security.sdk.securesignature.ISecureSignatureComponent
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull

class SecurityGuard(moduleCtx: ModuleContext) : ModuleBase(moduleCtx), ISecurityGuard {
    private val TAG = "SecurityGuard"

    private lateinit var appEnv: AppEnvironment

    private lateinit var appCtx: Context

    /**
     * Cached token; once non-empty, getUmidToken returns it without asking the SDK again.
     */
    private var umidToken: String? = null

    /**
     * Secret suffix of every signing payload, made from this instance's hash code and creation
     * time, so a URL signed by one instance only verifies under that same instance.
     */
    private val urlSignKey = "" + this.hashCode() + System.currentTimeMillis()

    /**
     * Schemes that safeUri lets through to the host checks; updateHostList can replace the whole
     * list.
     */
    private val whiteSchemeList = mutableListOf("http", "https", "tbopen")

    private val whiteHostPatterns = listOf(
        "", "",
        "", "", "", "",
        "", "", "", "",
        "", "", "",
    ).map { hostPatternToRegex(it) }.toMutableList()

    private val blackHostPatterns = """www.test-unsafe.com""".trimIndent().split("\n")
        .map { hostPatternToRegex(it) }.toMutableList()

    /** A host pattern with * wildcards ("*.example.com") as a Regex that matches whole hosts. */
    private fun hostPatternToRegex(pattern: String): Regex =
        Regex(pattern.split("*").joinToString(".*") { Regex.escape(it) })

    private fun generateSignature(
        prueUrl: String,
        params: Map<String, String>,
    ): String {
        val payload = prueUrl + "?" + params.entries
            .sortedWith(EntryKeyComparator())
            .joinToString("&") { "${it.key}=${it.value}" } + "&key=$urlSignKey"

        return this.signData(payload)
    }

    /**
     * Looked up from the SDK on every call rather than kept; it reads appCtx, so it only works
     * after init.
     */
    private fun getSecureSignatureComp(): ISecureSignatureComponent = SecurityGuardManager
        .getInstance(this.appCtx)
        .secureSignatureComp


    /**
     * Returns null if the timeout passes first. withTimeoutOrNull can only cancel at delay, so a
     * slow getUmidToken call can run past timeMillis. With timeMillis 100, the counter alone
     * allows polls at 0, 25, 50, 75 and 100 ms; whichever limit is reached first ends the wait.
     */
    override suspend fun ensureUmidToken(timeMillis: Long): String? {
        return withTimeoutOrNull(timeMillis) {
            val delayTime = 25L
            var delayCount = 0L
            var token: String?
            // Poll until a token is available or the wait budget is used up
            do {
                token = getUmidToken()
                if (!token.isNullOrEmpty()) {
                    break
                }

                delay(delayTime)
                delayCount += delayTime
            } while (delayCount <= timeMillis)

            token
        }
    }

    /**
     * Plain pass-through to the SDK's static data store, as are getExtraData and getKeyType;
     * arguments and results are not checked here.
     */
    override fun getAppKeyByIndex(index: Int): String? {
        return SecurityGuardManager
            .getInstance(this.appCtx)
            .staticDataStoreComp
            .getAppKeyByIndex(index)
    }

    override fun getExtraData(key: String): String? {
        return SecurityGuardManager
            .getInstance(this.appCtx)
            .staticDataStoreComp
            .getExtraData(key)
    }

    override fun getKeyType(key: String): Int? {
        return SecurityGuardManager
            .getInstance(this.appCtx)
            .staticDataStoreComp
            .getKeyType(key)
    }

    /**
     * Tries the cached value first, then the SDK's current token, then a blocking initUMIDSync;
     * only code 200 leads to reading the token again. Any throwable is logged and the cached
     * value, possibly null, is returned.
     */
    override fun getUmidToken(): String? {
        if (!umidToken.isNullOrEmpty()) {
            return umidToken
        }

        try {
            val component = com.alibaba.wireless.security.open.SecurityGuardManager.getInstance(
                this.appCtx
            ).umidComp

            umidToken = component.securityToken
            if (!umidToken.isNullOrEmpty()) {
                return umidToken
            }

            // Daily network environment passes 2 to initUMIDSync; every other environment passes
            // 0.
            val env = if (appEnv.netEnv == NetEnv.Daily) 2 else 0
            val code = component.initUMIDSync(env)
            if (code == 200) {
                umidToken = component.securityToken
            }
        } catch (ex: Throwable) {
            DebugLogger.exception(TAG, ex)
        }

        return umidToken
    }

    /**
     * Must run before any other method: appEnv and appCtx are lateinit, and reading them earlier
     * throws UninitializedPropertyAccessException.
     */
    fun init(ctx: Context, env: AppEnvironment) {
        appEnv = env
        appCtx = ctx

        SecurityGuardManager.getInitializer().initialize(ctx)

        // Fetches the signature component once at startup; any exception is swallowed, and signing
        // looks the component up again when used.
        runCatching {
            this.getSecureSignatureComp()
        }

        DebugLogger.log(TAG, false) { "Finish initializing secure signature instance." }
    }

    /**
     * 检查URL链接是否签名过
     */
    override fun isSignedUri(uri: Uri): Boolean {
        val sign = uri.getQueryParameter("") ?: return false
        val keys = uri.queryParameterNames.filter { it != "" }

        // queryParameterNames is a set and getQueryParameter returns the first value, so a
        // repeated name counts once with its first value; a null value becomes an empty string.
        val params = keys.associateWithTo(linkedMapOf()) {
            uri.getQueryParameter(it) ?: ""
        }

        val uriWithoutQuery = uri.toString()
            .split(*charArrayOf())
            .first()

        // The stored signature is compared as a plain string with a fresh signature of the same
        // URL and remaining parameters under this instance's key.
        return sign == this.generateSignature(uriWithoutQuery, params)
    }

    /**
     * 检查URL链接是否签名过
     */
    override fun isSignedUrl(url: String): Boolean {
        // Unparseable input counts as unsigned instead of throwing.
        return try {
            this.isSignedUri(Uri.parse(url))
        } catch (_: Throwable) {
            false
        }
    }

    override fun isSimulator(): Boolean {
        return SecurityGuardManager
            .getInstance(this.appCtx)
            .simulatorDetectComp
            .isSimulator()
    }

    /**
     * First hit wins, in this order: valid signature, beldalix scheme, scheme missing from the
     * white list (Unknown), no host (Unknown), black list (Unsafe), white list (Safe), else
     * Unknown. A host on both lists is therefore Unsafe. Scheme matching is case-sensitive, and a
     * relative URI's null scheme is never in the list.
     */
    override fun safeUri(ctx: Context, uri: Uri): SecurityType {
        try {
            if (this@SecurityGuard.isSignedUri(uri)) {
                return SecurityType.Safe
            }

            if (uri.scheme == "beldalix") {
                return SecurityType.Safe
            }

            if (!this.whiteSchemeList.contains(uri.scheme)) {
                return SecurityType.Unknown
            }

            val host = uri.host ?: return SecurityType.Unknown
            if (blackHostPatterns.any { it.matches(host) }) {
                return SecurityType.Unsafe
            }

            // Regexes must match the whole host: *.example.com accepts m.example.com but not
            // example.com, since the dot after the wildcard is literal.
            if (this.whiteHostPatterns.any { it.matches(host) }) {
                return SecurityType.Safe
            }

            return SecurityType.Unknown
        } catch (ex: Throwable) {
            return SecurityType.Unknown
        }
    }

    override fun safeUrl(ctx: Context, url: String): SecurityType {
        return try {
            val uri = Uri.parse(url)
            this.safeUri(ctx, uri)
        } catch (ex: Throwable) {
            SecurityType.Unknown
        }
    }

    /**
     * Sends the text as the INPUT parameter, together with the app key and request type 1, and
     * returns whatever signRequest gives back.
     */
    override fun signData(signingData: String): String {
        val map = HashMap<String, String>()
        map["INPUT"] = signingData

        val context = SecurityGuardParamContext()
        context.appKey = this@SecurityGuard.appEnv.appKey
        context.paramMap = map
        context.requestType = 1

        val request = getSecureSignatureComp().signRequest(context)
        return request
    }

    override fun signUri(uri: Uri): Uri {
        val keys = uri.queryParameterNames.filter { it != "" }
        val params = keys.associateWithTo(linkedMapOf()) {
            uri.getQueryParameter(it) ?: ""
        }

        val uriWithoutQuery = uri.toString()
            .split(*charArrayOf())
            .first()

        // Covers the URL without its query plus every current parameter, so the result verifies in
        // isSignedUri only while none of them change.
        val sign = this.generateSignature(uriWithoutQuery, params)

        return uri.buildUpon()
            .appendQueryParameter("", sign)
            .build()
    }

    override fun signUrl(url: String): String {
        return try {
            this.signUri(Uri.parse(url)).toString()
        } catch (ex: Throwable) {
            // On any failure the input comes back unsigned, so the result alone does not show
            // whether signing worked.
            url
        }
    }

    /**
     * Pass-through to the SDK's static encryption component, like the three methods below; mode,
     * key and data go through unchanged, and a null result is passed back.
     */
    override fun staticBinarySafeDecrypt(
        mode: Int,
        key: String,
        needProcessValue: ByteArray
    ): ByteArray? {
        return SecurityGuardManager.getInstance(this.appCtx)
            .staticDataEncryptComp
            .staticBinarySafeDecrypt(mode, key, needProcessValue)
    }

    override fun staticBinarySafeEncrypt(
        mode: Int,
        key: String,
        needProcessValue: ByteArray
    ): ByteArray? {
        return SecurityGuardManager.getInstance(this.appCtx)
            .staticDataEncryptComp
            .staticBinarySafeEncrypt(mode, key, needProcessValue)
    }

    override fun staticSafeDecrypt(
        mode: Int,
        key: String,
        needProcessValue: String
    ): String? {
        return SecurityGuardManager.getInstance(this.appCtx)
            .staticDataEncryptComp
            .staticSafeDecrypt(mode, key, needProcessValue)
    }

    override fun staticSafeEncrypt(
        mode: Int,
        key: String,
        needProcessValue: String
    ): String? {
        return SecurityGuardManager.getInstance(this.appCtx)
            .staticDataEncryptComp
            .staticSafeEncrypt(mode, key, needProcessValue)
    }

    /**
     * Each of the three lists is read from remote config on its own. A missing key, a parse error
     * or an empty array leaves that list as it was; a non-empty array replaces it completely. Host
     * entries pass through hostPatternToRegex, so remote values use the same * wildcard form.
     */
    override suspend fun updateHostList(ctx: Context?) {
        this.findModule(IRemoteConfig::class)?.also { config ->
            config.getConfigString("webWhiteSchemeList", null)?.also { schemeValue ->
                try {
                    DebugLogger.log("SecurityGuard.updateWebWhiteSchemeList", false) { schemeValue }
                    val schemeList = JSON.parseArray(schemeValue, String::class.java)
                    if (!schemeList.isNullOrEmpty()) {
                        whiteSchemeList.clear()
                        whiteSchemeList.addAll(schemeList)
                    }
                } catch (ex: Throwable) {
                    DebugLogger.exception("SecurityGuard.updateWhiteSchemeListError", ex)
                }
            }
        }

        this.findModule(IRemoteConfig::class)?.also { config ->
            config.getConfigString("webWhiteHostList", null)?.also { hostValue ->
                try {
                    DebugLogger.log("SecurityGuard.updateWhiteHostList", false) { hostValue }

                    val hostList = JSON.parseArray(hostValue, String::class.java)
                    if (!hostList.isNullOrEmpty()) {
                        whiteHostPatterns.clear()
                        whiteHostPatterns.addAll(hostList.map { hostPatternToRegex(it) })
                    }
                } catch (ex: Throwable) {
                    DebugLogger.exception("SecurityGuard.updateWhiteHostListError", ex)
                }
            }
        }

        this.findModule(IRemoteConfig::class)?.also { config ->
            config.getConfigString("webBlackHostList", null)?.also { hostValue ->
                try {
                    val hostList = JSON.parseArray(hostValue, String::class.java)
                    if (!hostList.isNullOrEmpty()) {
                        blackHostPatterns.clear()
                        blackHostPatterns.addAll(hostList.map { hostPatternToRegex(it) })
                    }
                } catch (ex: Throwable) {
                    DebugLogger.exception("SecurityGuard.updateBlackHostListError", ex)
                }
            }
        }
    }
}
