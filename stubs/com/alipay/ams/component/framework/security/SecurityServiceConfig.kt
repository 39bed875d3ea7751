// Stand-in for the hosted checkout SDK's security service (com.alipay.ams.component.framework.security;
// the SDK's own versions stay out of the build): init params are kept per product scene in the app's
// preferences; the device-security SDK it starts isn't here, so init does nothing.
package com.alipay.ams.component.framework.security

import android.content.Context
import checkout.CheckoutOptions
import sessionconfig.SecurityConfig

object SecurityServiceConfig {
    private val saved = HashMap<String?, SecurityConfig>()

    @JvmStatic fun getSceneByProductInfo(productScene: String?, categoryType: String?) = listOfNotNull(productScene, categoryType).joinToString("_")

    @JvmStatic fun getInitParamByProductScene(context: Context, productScene: String?): SecurityConfig? = saved[productScene]

    @JvmStatic fun saveInitParamByProductScene(context: Context, productScene: String?, config: SecurityConfig) {
        saved[productScene] = config
    }
}

class SecurityServiceLegacy private constructor(val scene: String) {
    fun init(beforeSession: Boolean, context: Context, config: SecurityConfig?, options: CheckoutOptions) {}

    companion object {
        private val instances = HashMap<String, SecurityServiceLegacy>()

        @JvmStatic @Synchronized
        fun getInstance(scene: String) = instances.getOrPut(scene) { SecurityServiceLegacy(scene) }
    }
}
