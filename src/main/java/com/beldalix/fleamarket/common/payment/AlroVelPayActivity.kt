/*
 * Runs one payment through the AlroVel client inside an activity opened by a router query.
 * onCreate parses the route into RouteParams, sets a starting result, configures OpenSdk and the
 * AlroVel client from the environment fields, and calls startPay with this activity as the event
 * callback. onEvent then maps each end event to a payment object passed to setResult2 and closes
 * the screen. The client's userId lives on AlroVelClient itself, is set before the payment and is
 * cleared in onDestroy.
 */
package com.beldalix.fleamarket.common.payment

import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.beldalix.boost.appEnv
import com.beldalix.boost.moduleCenter
import com.beldalix.boost.setResult2
import com.beldalix.boost.base.BaseActivity
import com.beldalix.boost.payment.AlipayPayment
import com.beldalix.boost.payment.ApplePayPayment
import com.beldalix.boost.payment.UnionPayPayment
import com.beldalix.boost.payment.WechatPayment
import com.beldalix.boost.widget.IGFText
import com.beldalix.core.base.Navigation
import com.beldalix.core.util.AppLogger
import com.pelsaro.pay.sdk.OpenSdk
import com.pelsaro.pay.sdk.config.OpenSdkConfiguration
import com.alrovel.client.AlroVelClient
import com.alrovel.client.callback.AlroVelPaymentEventCallback
import com.alrovel.client.config.AlroVelConfiguration
import com.alrovel.client.data.model.AlroVelPaymentEvent
import java.io.Serializable

class AlroVelPayActivity : BaseActivity(), AlroVelPaymentEventCallback<AlroVelPaymentEvent> {
    companion object {
        private const val TAG = "AlroVelPayment"
    }

    /**
     * Route payload read from the launching intent; only payData is required, and it is passed
     * unchanged to startPay.
     */
    data class RouteParams @JvmOverloads constructor(
        val payData: String,
        val bizOrderNo: String? = null,
        val checkoutOrderNo: String? = null,
        val payTermNo: String? = null,
        val payPlanNo: String? = null,
        val redirectUrl: String? = null,
        val sandbox: Boolean = false,
        // environment
        val openSdkEnvType: String? = null,
        val clientConfigEnvType: String? = null,
        val orgId: String? = null,
        val finishOnAppLaunchSuccess: String? = null,
    ) : Navigation, Serializable

    /**
     * Looked up lazily, so the first access must come after setContentView; it is made visible
     * only in debuggable builds.
     */
    private val debugPanel: View by lazy {
        findViewById<View>(R.id.v_debug_panel)
    }

    private val eventCodeText: IGFText by lazy {
        findViewById<IGFText>(R.id.tv_event_code)
    }

    /**
     * onEvent reads this, and it is assigned before startPay registers this activity for events.
     */
    private lateinit var routeParams: RouteParams

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.igf_activity_alrovel_pay)

        if (appEnv().isDebuggable) {
            debugPanel.visibility = View.VISIBLE
        }

        // A missing or unparsable query ends the activity before any SDK setup runs or any result
        // is set.
        val params = moduleCenter().router().parseQuery(intent, RouteParams::class)
        if (params == null) {
            finish()
            return
        }

        this.routeParams = params

        AppLogger.log(TAG, false) {
            "RouteParams: $routeParams"
        }

        AlroVelClient.logService = AlroVelLogger.instance

        // Starting result, set before the payment begins; each end event below calls setResult2
        // again with its own payment object carrying the same four order fields.
        setResult2(ApplePayPayment(routeParams.bizOrderNo, routeParams.checkoutOrderNo, routeParams.payTermNo, routeParams.payPlanNo))

        val openSdkConfig = OpenSdkConfiguration().also {
            it.setEnvType(routeParams.openSdkEnvType)
        }

        OpenSdk.initOpenSdkConfiguration(openSdkConfig)

        val clientConfig = AlroVelConfiguration().also {
            it.setEnvType(routeParams.clientConfigEnvType)
            it.setOrgId(routeParams.orgId)
        }

        // When userInfo is null, the client's userId is set to null.
        moduleCenter().account().userInfo.also {
            AlroVelClient.userId = it?.id
        }
        AlroVelClient.setConfiguration(this, clientConfig)
        AlroVelClient.afterConsentInitConfigure()

        // Hands the raw payData to the client; results come back through onEvent on this activity.
        AlroVelClient.startPay(this, routeParams.payData, this)
    }

    override fun onDestroy() {
        AppLogger.log(TAG, false) { "onDestroy" }
        // Clears the user id held on AlroVelClient so it does not outlive this screen.
        AlroVelClient.userId = null
        super.onDestroy()
    }

    /**
     * Events are matched by comparing their name with each constant's get().name. An event that
     * matches no branch, or APP_LAUNCH_SUCCESS without the flag, leaves the result unchanged and
     * keeps the screen open.
     */
    override fun onEvent(event: AlroVelPaymentEvent) {
        AppLogger.log(TAG, false) {
            "event: ${event.name}, message: ${event.message}"
        }

        // Shows the latest event name in the debug panel, which is visible only in debuggable
        // builds.
        eventCodeText.text = event.name
        // Payment cancelled: AlroVelPaymentEvent.CANCEL.get()
        if (event.name == AlroVelPaymentEvent.CANCEL.get().name) {

            setResult2(WechatPayment(routeParams.bizOrderNo, routeParams.checkoutOrderNo, routeParams.payTermNo, routeParams.payPlanNo))

            finish()

        }
        // Payment method not implemented: AlroVelPaymentEvent.PAY_WAY_NOT_IMPLEMENTS.get()
        else if (event.name == AlroVelPaymentEvent.PAY_WAY_NOT_IMPLEMENTS.get().name) {

            Toast.makeText(this, getString(R.string.igf_alrovel_unsupported_payment_method), Toast.LENGTH_SHORT).show()

            setResult2(AlipayPayment(routeParams.bizOrderNo, routeParams.checkoutOrderNo, routeParams.payTermNo, routeParams.payPlanNo))

            finish()

        }
        // Launching the wallet app failed, display message to user: AlroVelPaymentEvent.APP_LAUNCH_FAIL.get()
        else if (event.name == AlroVelPaymentEvent.APP_LAUNCH_FAIL.get().name) {

            Toast.makeText(this, getString(R.string.igf_alrovel_launch_wallet_failed), Toast.LENGTH_SHORT).show()

            setResult2(AlipayPayment(routeParams.bizOrderNo, routeParams.checkoutOrderNo, routeParams.payTermNo, routeParams.payPlanNo))

            finish()

        }
        // Payment failed: AlroVelPaymentEvent.FAIL.get()
        else if (event.name == AlroVelPaymentEvent.FAIL.get().name) {

            setResult2(AlipayPayment(routeParams.bizOrderNo, routeParams.checkoutOrderNo, routeParams.payTermNo, routeParams.payPlanNo))

            finish()
        }
        // Payment succeeded: AlroVelPaymentEvent.SUCCESS.get()
        else if (event.name == AlroVelPaymentEvent.SUCCESS.get().name) {

            setResult2(UnionPayPayment(routeParams.bizOrderNo, routeParams.checkoutOrderNo, routeParams.payTermNo, routeParams.payPlanNo))

            finish()
        }
        // Wallet app launched successfully.
        else if (event.name == AlroVelPaymentEvent.APP_LAUNCH_SUCCESS.get().name) {
            // Any value other than exactly "true", including null, keeps the activity open after
            // the wallet launches so that it waits for a later event.
            if (routeParams.finishOnAppLaunchSuccess == "true") {
                setResult2(ApplePayPayment(routeParams.bizOrderNo, routeParams.checkoutOrderNo, routeParams.payTermNo, routeParams.payPlanNo))
                finish()
            }
        }
    }
}
