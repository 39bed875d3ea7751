/*
 * Launches payments through several channels and reports the outcome to an OpenSdkInterfaces
 * listener, with an optional AlroVelClientListener told about order creation and app launches.
 * newPayAll posts the order request and lets OpenSdkDispatcher pick mPayNew, aliPayOrder or
 * weChatPay from the server's channel type; the Open methods call those directly with an order
 * string already in hand. Alipay payment runs PayTask on a new thread and returns through a
 * Handler and DispatchRunnable to the main looper. mpay and WeChat results arrive as broadcasts
 * caught by receivers registered on the activity. Configuration set by initOpenSdkConfiguration
 * lives in OpenSdkConfigurationManager and is read during mpay and WeChat launches.
 */
package com.pelsaro.pay.sdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import androidx.core.content.ContextCompat;
import com.pelsaro.pay.sdk.base.ConstantBase;
import com.pelsaro.pay.sdk.base.PayResult;
import com.pelsaro.pay.sdk.base.activity.NewH5PopupWindow;
import com.pelsaro.pay.sdk.config.OpenSdkConfiguration;
import com.pelsaro.pay.sdk.config.OpenSdkConfigurationManager;
import com.pelsaro.pay.sdk.http.MyHttpClient;
import com.pelsaro.pay.sdk.interfaces.AlroVelClientListener;
import com.pelsaro.pay.sdk.interfaces.OpenSdkInterfaces;
import com.pelsaro.pay.sdk.server.WeChatPayResultReceiver;
import com.pelsaro.pay.sdk.util.ClassExistenceChecker;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public class OpenSdk {

    /**
     * 通过后台请求获取支付宝订单并发起支付
     *
     * @param openSdkInterfaces 接口
     */
    private static synchronized void aliPay(final Activity activity, String paramStr, final OpenSdkInterfaces openSdkInterfaces) {
        // 安全支付的包是否集合
        boolean classExists = ClassExistenceChecker.isClassExists("com.alipay.sdk.app.PayTask");
        // If the Alipay SDK class is absent, the listener gets PayResult.NotImplementsSdk and no
        // request is sent; a null listener just skips the report.
        if (!classExists) {
            // 提示错误
            if (openSdkInterfaces != null) {
                openSdkInterfaces.AliPayInterfaces(PayResult.NotImplementsSdk.get());
            }
            return;
        }
        // A fresh PayResult per request, shared by every failure path of the AliPayCallback below.
        final PayResult payResult = new PayResult();
        // 支付请求
        MyHttpClient.getInstance().post(paramStr, new AliPayCallback(payResult, openSdkInterfaces, activity));
    }

    /**
     * 异步回调的结果
     *
     * @param payResult
     * @param openSdkInterfaces
     */
    public static void notifyAliPayResult(PayResult payResult, OpenSdkInterfaces openSdkInterfaces) {
        // Runs on the main looper via DispatchRunnable; openSdkInterfaces must be non-null here.
        openSdkInterfaces.AliPayInterfaces(payResult);
    }

    /**
     * 微信支付
     *
     * @param activity          上下文
     * @param paramStr          参数
     * @param openSdkInterfaces 接口
     */
    private static synchronized void weChatPay(Activity activity, String paramStr, OpenSdkInterfaces openSdkInterfaces) {
        // Delegates with a null launch listener.
        weChatPay(activity, paramStr, openSdkInterfaces, null);
    }

    /**
     * @param activity          上下文
     * @param paramStr          参数
     * @param openSdkInterfaces 接口
     */
    static synchronized void weChatPay(final Activity activity, final String paramStr, final OpenSdkInterfaces openSdkInterfaces, AlroVelClientListener launchListener) {
        // Static synchronized methods share the OpenSdk.class lock with aliPay, weChatPayOpen and
        // the other overload, so a second launch waits for this one; every failure after the SDK
        // check is caught and reported below.
        try {
            // 微信支付的包是否集合
            boolean payExists = ClassExistenceChecker.isClassExists("com.tencent.mm.opensdk.openapi.WXAPIFactory");
            if (!payExists) {
                // 提示错误
                if (openSdkInterfaces != null) {
                    openSdkInterfaces.WeChatPayInterfaces(PayResult.NotImplementsSdk.get());
                }
                return;
            }
            // 检查是否安装了微信
            if (!ClassExistenceChecker.isWeChatInstalled(activity)) {
                if (launchListener != null) {
                    launchListener.onLaunchWeChatPayAppResult(false);
                }
                // 提示未安装微信
                if (openSdkInterfaces != null) {
                    openSdkInterfaces.WeChatPayInterfaces(PayResult.AppNotInstalled.get());
                }
                return;
            }
            // 构建支付参数
            JSONObject wxBody = new JSONObject(paramStr);
            // getString throws JSONException for any missing key (appid, partnerid, prepayid,
            // noncestr, timestamp, sign), which the catch turns into a failure result carrying the
            // exception message.
            String wechatAppId = wxBody.getString("appid");
            // 改变配置中的 AppId
            OpenSdkConfigurationManager.setConfigWeChatAppId(wechatAppId);
            // 微信 API 对象
            IWXAPI iwxapi = WXAPIFactory.createWXAPI(activity, wechatAppId);
            // 构建支付 PayReq
            PayReq req = new PayReq();
            // 应用ID
            req.appId = wxBody.getString("appid");
            // 商户号
            req.partnerId = wxBody.getString("partnerid");
            // 预支付交易会话ID
            req.prepayId = wxBody.getString("prepayid");
            // 随机字符串
            req.nonceStr = wxBody.getString("noncestr");
            // 时间戳
            req.timeStamp = wxBody.getString("timestamp");
            // 固定为Sign=WXPay
            req.packageValue = "Sign=WXPay";
            // 签名
            req.sign = wxBody.getString("sign");
            // extData carries the configured authentication key along with the request.
            req.extData = OpenSdkConfigurationManager.getWeChatPayAuthenticationKey();

            // sendReq's return value is not checked, so the launch listener is told true whenever
            // the call returns without throwing.
            iwxapi.sendReq(req);
            if (launchListener != null) {
                launchListener.onLaunchWeChatPayAppResult(true);
            }
            Log.d("OpenSdk", "action===" + OpenSdkConfigurationManager.getAction_WechatPayResp());
            // API 33 added the exported flag for runtime receivers; RECEIVER_NOT_EXPORTED keeps
            // broadcasts from other apps out. Each call registers a new WeChatPayResultReceiver on
            // the activity for the configured action.
            if (Build.VERSION.SDK_INT >= 33) {
                Log.d("OpenSdk", "BroadcastReceiver--VERSION--weChatPay-->" + "33+");
                ContextCompat.registerReceiver(activity, new WeChatPayResultReceiver(activity, openSdkInterfaces), new IntentFilter(OpenSdkConfigurationManager.getAction_WechatPayResp()), ContextCompat.RECEIVER_NOT_EXPORTED);
            } else {
                Log.d("OpenSdk", "BroadcastReceiver--VERSION--weChatPay-->" + "33-");
                activity.registerReceiver(new WeChatPayResultReceiver(activity, openSdkInterfaces), new IntentFilter(OpenSdkConfigurationManager.getAction_WechatPayResp()));
            }
        } catch (Exception e) {
            Log.e("OpenSdk", "weChatPay failed", e);
            if (launchListener != null) {
                launchListener.onLaunchWeChatPayAppResult(false);
            }
            if (openSdkInterfaces != null) {
                // Only the result text is set; the status stays as a new PayResult leaves it.
                PayResult payResult = new PayResult();
                payResult.setResult(e.getMessage());
                openSdkInterfaces.WeChatPayInterfaces(payResult);
            }
        }
    }

    /**
     * 支付宝支付
     *
     * @param activity          上下文
     * @param paramStr          参数
     * @param openSdkInterfaces 接口
     */
    static void aliPayOrder(Activity activity, String paramStr, OpenSdkInterfaces openSdkInterfaces) {
        aliPayOrder(activity, paramStr, openSdkInterfaces, null);
    }

    static void aliPayOrder(Activity activity, String paramStr, OpenSdkInterfaces openSdkInterfaces, AlroVelClientListener launchListener) {
        Log.d("OpenSdk", paramStr);
        // Checked before the Handler and thread are created, so a build without the Alipay SDK
        // reports NotImplementsSdk instead of starting PayTask.
        boolean classExists = ClassExistenceChecker.isClassExists("com.alipay.sdk.app.PayTask");
        if (!classExists) {
            // 提示错误
            if (openSdkInterfaces != null) {
                openSdkInterfaces.AliPayInterfaces(PayResult.NotImplementsSdk.get());
            }
            return;
        }
        // new Handler(Callback) binds to the calling thread's Looper, so this must run on a looper
        // thread; the shown callers reach it from main-looper posts. msg.obj holds PayTask's raw
        // result string.
        Handler handler = new Handler(msg -> {
            Log.d("OpenSdk", "alipay====" + msg.obj.toString());
            PayResult payResult = new PayResult((String) msg.obj);
            // The memo from the raw result is copied into result, so listeners read it through
            // getResult.
            payResult.setResult(payResult.getMemo());
            // 传递 支付结果
            Handler mainHandler = new Handler(activity.getMainLooper());
            // Posted again to the activity's main looper, reaching AliPayInterfaces through
            // DispatchRunnable's ALIPAY_CALLBACK path.
            mainHandler.post(new DispatchRunnable(payResult, openSdkInterfaces));
            // Returning false lets Handler.handleMessage run too, which does nothing in a plain
            // Handler.
            return false;
        });

        PayCallbackRunnable payCallbackRunnable =
                new PayCallbackRunnable(activity, PayCallbackRunnable.PAY_ALI_ORDER, paramStr, handler);
        // PayTask.pay blocks until the Alipay flow returns, so it runs on its own thread rather
        // than on the caller's looper.
        new Thread(payCallbackRunnable).start();
        // Told true as soon as the thread starts, before any payment screen has appeared.
        if (launchListener != null) {
            launchListener.onLaunchAliPayAppResult(true);
        }
    }

    /**
     * 微信支付
     *
     * @param activity          上下文
     * @param paramStr          参数
     * @param openSdkInterfaces 接口
     */
    public static synchronized void weChatPayOpen(Activity activity, String paramStr, OpenSdkInterfaces openSdkInterfaces) {
        // Goes through the three-argument overload, so no launch listener is involved.
        weChatPay(activity, paramStr, openSdkInterfaces);
    }

    /**
     * @param activity          上下文
     * @param paramStr          参数
     * @param openSdkInterfaces 接口
     */
    public static void aliPayOrderOpen(Activity activity, String paramStr, OpenSdkInterfaces openSdkInterfaces) {
        // Same as aliPayOrder with no launch listener.
        aliPayOrder(activity, paramStr, openSdkInterfaces);
    }

    /**
     * 系统回调通知
     */
    private static final String action_receiver_pay_result = "com.alrovel.rechargeEasy.pay.result";
    /**
     * One filter for the fixed action string, shared by every PayResultReceiver registration in
     * mPayNew.
     */
    private static final IntentFilter intentFilter = new IntentFilter(action_receiver_pay_result);

    /**
     * Handles the mpay result broadcast once: onReceive hands the intent to the main looper and
     * unregisters itself from the activity it was registered on.
     */
    public static class PayResultReceiver extends BroadcastReceiver {

        private final OpenSdkInterfaces openSdkInterfaces;
        private final Activity activity;

        public static void dispatchOnReceive(PayResultReceiver payResultReceiver, Intent intent) {
            // Intents with a null or empty action are dropped without any listener call.
            if (TextUtils.isEmpty(intent.getAction())) {
                return;
            }
            // The action is compared ignoring case.
            if (intent.getAction().equalsIgnoreCase(action_receiver_pay_result)) {
                PayResult payResult = new PayResult();
                try {
                    // Missing "code" or "result" extras come back as null and are stored as null.
                    payResult.setResultStatus(intent.getStringExtra("code"));
                    payResult.setResult(intent.getStringExtra("result"));
                } catch (Exception ignored) {

                }
                // openSdkInterfaces must be non-null; this path has no null check.
                payResultReceiver.openSdkInterfaces.MPayInterfaces(payResult);
            }
        }

        public PayResultReceiver(OpenSdkInterfaces openSdkInterfaces, Activity activity) {
            this.openSdkInterfaces = openSdkInterfaces;
            this.activity = activity;
        }

        /**
         * Unregistering right after posting means later broadcasts reach this receiver no more;
         * the activity must be the one it was registered on, as mPayNew does.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // 发送到主线程
            new Handler(Looper.getMainLooper()).post(new DispatchRunnable(DispatchRunnable.BROADCAST_RECEIVE, this, intent));
            // 解除回调
            activity.unregisterReceiver(PayResultReceiver.this);
        }
    }


    /**
     * Method: 发起MPay支付
     *
     * @param: [activity:上下文, orderJson:后台返回的订单信息,openSdkInterfaces:用于异步接受支付结果的回调]
     * @return: void
     */
    private static void mPayNew(final Activity activity, final String orderJson, final OpenSdkInterfaces openSdkInterfaces) {
        // Passes no launch listener.
        mPayNew(activity, orderJson, openSdkInterfaces, null);
    }

    /**
     * Method: 发起MPay支付
     *
     * @param: [activity:上下文, orderJson:后台返回的订单信息,openSdkInterfaces:用于异步接受支付结果的回调]
     * @return: void
     */
    static void mPayNew(final Activity activity, final String orderJson, final OpenSdkInterfaces openSdkInterfaces, AlroVelClientListener launchListener) {
        // If no app handles the intent, startActivity throws and the catch falls back to the web
        // page with the same order JSON.
        try {
            // 跳转的url
            Uri payUri = Uri.parse("mpay://mpayclient/?startPay");
            // 跳转的参数
            Intent intent = new Intent(Intent.ACTION_VIEW, payUri);
            // 订单信息
            intent.putExtra("payInfo", orderJson);
            // 标记该请求来自SDK
            intent.putExtra("isSDK", true);
            // 告诉mpay需要回调
            intent.putExtra("sdkPayNeedResultActivity", true);
            // A non-empty configured identifier overrides the default package, e.g. "" leads to
            // ConstantBase.getMPayPackageName(); the value comes from the configuration set by
            // initOpenSdkConfiguration.
            String appIdentifier = OpenSdkConfigurationManager.getConfiguration().getAppIdentifier();
            intent.setPackage(TextUtils.isEmpty(appIdentifier) ? ConstantBase.getMPayPackageName() : appIdentifier);
            activity.startActivity(intent);
            // 启动应用程序的结果
            if (launchListener != null) {
                launchListener.onLaunchMPayAppResult(true);
            }
            // 创建广播事件
            PayResultReceiver payResultReceiver = new PayResultReceiver(openSdkInterfaces, activity);
            // Same API 33 split as in weChatPay, using the shared intentFilter.
            if (Build.VERSION.SDK_INT >= 33) {
                Log.d("OpenSdk", "BroadcastReceiver--VERSION--MPayPay-->" + "33+");
                ContextCompat.registerReceiver(activity, payResultReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
            } else {
                Log.d("OpenSdk", "BroadcastReceiver--VERSION--MPayPay-->" + "33-");
                // 注册广播事件
                activity.registerReceiver(payResultReceiver, intentFilter);
            }
        } catch (Exception e) {
            // 启动应用程序的结果
            if (launchListener != null) {
                // Reported false, then the same launch listener is passed on to the web fallback.
                launchListener.onLaunchMPayAppResult(false);
            }
            // 使用网页启动支付
            startWeb(activity, orderJson, openSdkInterfaces, launchListener);
        }
    }

    /**
     * Method: 发起MPay支付
     *
     * @param: [activity:上下文, orderJson:后台返回的订单信息,openSdkInterfaces:用于异步接受支付结果的回调]
     * @return: void
     */
    public static void mPayNewOpen(final Activity activity, final String orderJson, final OpenSdkInterfaces openSdkInterfaces) {
        // No launch listener.
        mPayNew(activity, orderJson, openSdkInterfaces);
    }

    /**
     * Method: 请求后台创建订单并按支付渠道发起支付
     *
     * @param: [activity:上下文, path:后台请求,openSdkInterfaces:用于异步接受支付结果的回调]
     * @return: void
     */
    public static void newPayAll(final Activity activity, String path, final OpenSdkInterfaces openSdkInterfaces) {
        // No launch listener.
        newPayAll(activity, path, openSdkInterfaces, null);
    }

    /**
     * Method: 请求后台创建订单并按支付渠道发起支付
     *
     * @param: [activity:上下文, path：后台请求的路径, openSdkInterfaces:用于异步接受支付结果的回调]
     * @return: void
     */
    public static void newPayAll(final Activity activity, String path, final OpenSdkInterfaces openSdkInterfaces, AlroVelClientListener launchListener) {
        // OpenSdkDispatcher receives the response, owns the PayResult for this order and picks the
        // channel.
        MyHttpClient.getInstance().postOpen(path, new OpenSdkDispatcher(openSdkInterfaces, launchListener, activity));
    }

    /**
     * 以 ACTION_VIEW 打开链接，可指定包名
     *
     * @return 是否成功启动
     */
    static boolean openWithPackageName(Context context, String url, String packageName) {
        // Returns false on any exception, e.g. ActivityNotFoundException when nothing handles the
        // URL or the named package is not installed.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // An empty package lets the system pick any handler, which OpenSdkDispatcher uses for
            // its normalUrl fallback.
            if (!TextUtils.isEmpty(packageName)) {
                intent.setPackage(packageName);
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Method: webview打开页面以用于备用启动APP
     *
     * @param: [activity:上下文, paramStr:要打开的链接,openSdkInterfaces:用于异步接受支付结果的回调]
     * @return: void
     */
    private static void startWeb(Activity activity, String paramStr, OpenSdkInterfaces openSdkInterfaces) {
        startWeb(activity, paramStr, openSdkInterfaces, null);
    }

    /**
     * Method: webview打开页面以用于备用启动APP
     *
     * @param: [activity:上下文, paramStr:要打开的链接, openSdkInterfaces:用于异步接受支付结果的回调]
     * @return: void
     */
    private static void startWeb(Activity activity, String paramStr, OpenSdkInterfaces openSdkInterfaces, AlroVelClientListener launchListener) {
        // The order string is passed as is to NewH5PopupWindow.goActivity.
        NewH5PopupWindow.goActivity(activity, paramStr, openSdkInterfaces, launchListener);
    }



    /**
     * 使用 PayTask 的方式来启动
     * @param activity Activity
     * @param orderInfo String
     * @param handler Handler
     */
    public static void payWithAliPayTask(final Activity activity, final String orderInfo, final Handler handler) {
        // Runs on the worker thread started in aliPayOrder; the result string reaches the
        // handler's looper thread in msg.obj.
        PayTask aliPay = new PayTask(activity);
        String result = aliPay.pay(orderInfo, true);
        Message msg = new Message();
        msg.obj = result;
        handler.sendMessage(msg);
    }

    /**
     * 初始化 SDK 配置
     * @param config OpenSdkConfiguration
     */
    public static void initOpenSdkConfiguration(OpenSdkConfiguration config) {
        // Stored globally and read by later launches, so it should be set before mpay or WeChat
        // payments start.
        OpenSdkConfigurationManager.setConfiguration(config);
    }

}
