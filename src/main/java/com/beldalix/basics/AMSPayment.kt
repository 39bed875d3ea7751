/*
 * Module that preloads the checkout SDK's cashier payment flow and declares a dependency on the
 * remote config module. Call init() before preload(). preload() first reads env, so a module that
 * was never initialized fails early. Any failure, inside the SDK call or before it, is logged and
 * not thrown.
 */
package com.beldalix.basics

import android.content.Context
import com.beldalix.core.base.AppEnvironment
import com.beldalix.core.base.ModuleBase
import com.beldalix.core.base.ModuleContext
import com.beldalix.core.ibasics.IAMSPayment
import com.beldalix.core.ibasics.IRemoteConfig
import com.beldalix.core.util.DebugLogger
import checkout.CheckoutSdk
import logging.Logger2
import modules.ModuleDependencies
import org.json.JSONObject

@ModuleDependencies(iModules = [IRemoteConfig::class])
class AMSPayment(moduleCtx: ModuleContext) : ModuleBase(moduleCtx), IAMSPayment {

    private val TAG = "AMSPayment"
    private lateinit var env: AppEnvironment
    private lateinit var ctx: Context

    /**
     * Stores the environment and context that preload() needs; until this runs, env stays unset
     * and preload() only logs a failure.
     */
    fun init(ctx: Context, env: AppEnvironment) {
        this.env = env
        this.ctx = ctx
    }

    override fun preload(ctx: Context) {
        runCatching {
            // Fails here (and is reported below) if init() has not been called yet.
            env.javaClass
            val appCtx = ctx.applicationContext
            val json = JSONObject().apply {
            }
            try {
                // An SDK exception is logged here and not rethrown, so the finish message below
                // still runs.
                CheckoutSdk.preloadCheckout(appCtx, "CASHIER_PAYMENT", json)
            } catch (e: Exception) {
                Logger2.d("AMSCheckout_", "preload error: ${e.message}")
            }

            DebugLogger.log(TAG, false) { "Finish preload AMSCashierPayment." }
        }.onFailure { e ->
            DebugLogger.log(TAG, false) {
                "Failed to preload AMSCashierPayment. ${e.message}"
            }
        }
    }
}
