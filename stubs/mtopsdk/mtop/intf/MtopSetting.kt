// Stand-in for the gateway SDK's settings (mtopsdk.mtop.intf): per client instance, which security-guard
// app key to send, the app version, the gateway domain of each environment and switches.
package mtopsdk.mtop.intf

import java.util.concurrent.ConcurrentHashMap
import mtopsdk.mtop.domain.EnvModeEnum

object MtopSetting {
    internal class Settings {
        var appKeyIndex = 0
        var dailyAppKeyIndex = 0
        var appVersion: String? = null
        val domains = HashMap<EnvModeEnum, String?>()
        val properties = HashMap<String, Boolean>()
    }

    internal val settings = ConcurrentHashMap<String, Settings>()
    private fun of(instanceId: String) = settings.getOrPut(instanceId) { Settings() }

    @JvmStatic fun setAppKeyIndex(instanceId: String, onlineIndex: Int, dailyIndex: Int) {
        of(instanceId).apply { appKeyIndex = onlineIndex; dailyAppKeyIndex = dailyIndex }
    }

    @JvmStatic fun setAppVersion(instanceId: String, version: String?) { of(instanceId).appVersion = version }

    /** A domain is a host ("gw.example") or a base URL with its scheme ("http://127.0.0.1:8080"). */
    @JvmStatic fun setMtopDomain(instanceId: String, online: String?, pre: String?, daily: String?) {
        of(instanceId).domains.putAll(mapOf(EnvModeEnum.ONLINE to online, EnvModeEnum.PREPARE to pre, EnvModeEnum.TEST to daily))
    }

    @JvmStatic fun setEnableProperty(instanceId: String, key: String, enabled: Boolean) { of(instanceId).properties[key] = enabled }
}

/** Stand-in for the gateway SDK's account-site binding: which site (account system) an instance serves. */
object MtopAccountSiteUtils {
    internal val sites = ConcurrentHashMap<String, String>()

    @JvmStatic fun bindInstanceId(instanceId: String, site: String) { sites[instanceId] = site }
}
