/*
 * Executes one of many unrelated small jobs, choosing the job from an integer taskType fixed at
 * construction and reading up to three untyped arguments whose types depend on that value. The
 * jobs cover web-bridge callbacks, config storage, fragment operation cleanup, network request
 * dispatch, local DNS lookups, request statistics, resource downloads, a payment launch, dialogs,
 * cloud-message acknowledgements, lifecycle replay and an install-referrer query. Some jobs chain
 * through new instances: type 7 posts a type 6 instance to a Handler, and type 19 dispatches a
 * type 18 instance that reads its callback back from the type 19 instance's arg3. Type 11 always
 * wakes threads waiting on the arg2 monitor, and type 24 does so only when starting an activity
 * fails.
 */
package android.support.v4.media;

import lifecycle.CounterModeCompanion;
import lifecycle.CounterIndicatorView;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import androidx.camera.camera2.internal.g0_2;
import androidx.core.util.Consumer;
import androidx.fragment.app.p0_2;

import anet.channel.statist.RequestMonitor;
import anet.channel.statist.RequestMonitorFullSampling;
import anet.channel.statist.RequestStatistic;
import anet.channel.status.NetworkStatusHelper;

import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.aidl.ParcelableNetworkListener;
import anetwork.channel.aidl.adapter.ParcelableInputStreamImpl;

import com.alipay.sdk.app.PayTask;
import com.google.android.gms.cloudmessaging.CloudMessage;
import com.google.android.gms.common.api.internal.LifecycleCallback;
import com.google.android.gms.internal.measurement.D1_2;
import com.google.android.gms.internal.measurement.zzby;
import com.google.android.gms.measurement.internal.I1_2;
import com.google.android.gms.measurement.internal.S1_2;
import com.google.android.gms.measurement.internal.Z1_2;
import com.google.android.gms.measurement.internal.e2_2;
import com.google.common.reflect.x_2;
import com.iap.android.container.ams.resource.http.model.HttpResponse;
import com.iap.android.container.ams.resource.protocol.IResourceDownLoaderCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import tasks.TaskImpl;

import org.json.JSONObject;

import app.netconfig.GlobalRuntimeInfo;
import app.netconfig.RequestCallback;
import app.netconfig.RuntimeConfig;
import app.payment.NetworkUtils;
import payment.PaymentContext;
import app.request.Request;
import app.request.task.MultiPathTask;
import app.runtime.ComponentState;
import app.runtime.ErrorLogger;
import app.util.MiscUtils;
import app.util.AppInstallChecker;
import bizutil.ResultCallback;
import app.rules.StringBuilderHelper;
import webresource.ConfigNaming;
import webresource.Logger2;
import app.webview.MultiTypeHolder;
import app.media.fetch.CompositeHolder;
import color.appearance.ResultObserver;
import callback.MenuDialogCallback;
import util.DensityUtil;
import http3.Http3Detector;
import flow.stat.FlowStatHolder;
import detect.SceneContext;
import detect.HttpDetector;
import detect.ExceptionDetector;
import tracing.Tracing;
import tracing.LaunchInfo;
import statistics.StatisticsReporter;
import netsettings.Settings;
import netstatus.NetworkHelper;
import netstatus.NetworkStatusInit;
import netcore.IpMode;
import netcore.NetLogger;
import threadpool.Executors2;
import repeater.Holder;
import session.SessionState;
import okhttpsession.OkHttpSession;
import containerlog.ContainerLogger;
import jscallback.EvalCallback;
import remoteconfig.RemoteConfigManager;
import paycallback.PaymentCallback;
import mainthread.Dispatcher;
import paycontext.RequestContext;
import dialog.DialogClickListener;
import dialog.DialogKeyListener;
import localconfig.LocalConfigInfo;
import installreferrer.InstallReferrerTask;

/**
 * All four fields are final and are set once by one of three constructors that differ only in
 * parameter order; any taskType outside 0 to 27 runs the default install-referrer branch.
 */
public final class MultiTaskRunnable implements Runnable {
    /**
     * Selects the branch in run; values 0 through 27 have dedicated cases, and every other value,
     * including negatives, reaches the default branch.
     */
    public final int taskType;
    /**
     * First argument, whose type is fixed by taskType: for example a URL String for type 1, a
     * Callable for type 7 or a Request for type 10.
     */
    public final Object arg1;
    /**
     * Second argument; two branches also use it as a monitor (type 11 calls notifyAll on it and
     * type 24 calls notify on it), so it must be non-null there.
     */
    public final Object arg2;
    /**
     * Third argument, usually the object that owns the job; in the type 6 and type 18 instances
     * created by this class it holds the parent instance.
     */
    public final Object arg3;


    /**
     * Stores the arguments in declaration order.
     */
    public MultiTaskRunnable(int taskType, Object arg1, Object arg2, Object arg3) {
        this.taskType = taskType;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
    }

    /**
     * Same fields with arg3 first; types 7 and 19 use this form to pass themselves as arg3 of the
     * follow-up runnable.
     */
    public MultiTaskRunnable(Object arg3, int taskType, Object arg1, Object arg2) {
        this.taskType = taskType;
        this.arg3 = arg3;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    /**
     * Same fields with taskType last; only the parameter order differs from the other two
     * constructors.
     */
    public MultiTaskRunnable(Object arg1, Object arg2, Object arg3, int taskType) {
        this.taskType = taskType;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
    }

    @Override
    public void run() {
        // Each case casts the arguments to the types it expects, so passing the wrong types for a
        // taskType fails with ClassCastException when the runnable runs.
        switch (this.taskType) {
            case 0: {
                this.handleServiceConnected();
                throw null;
            }
            // Builds a request from the URL in arg1 and passes it, together with the
            // ResultCallback in arg2, to a new d_2 instance. Any exception is only logged with its
            // message, and the catch does not call the callback.
            case 1: {
                Logger2.info("WVThreadPool", "Task has been executed");

                try {
                    String url = (String) this.arg1;
                    android.taobao.windvane.connect.e_2 request = new android.taobao.windvane.connect.e_2(url);
                    (new android.taobao.windvane.connect.d_2()).c(request, (ResultCallback) this.arg2);
                } catch (Exception e) {
                    Logger2.info("WVThreadPool", "Task exception:" + e.getMessage());
                }
                break;
            }
            // Types 2 and 3 both forward a JS response (arg1) and a failure state (arg2) to the
            // static i_2.c. Type 2 gets the bridge instance from i_2.d(), while type 3 takes it
            // from arg3. In both, getClass throws NullPointerException if that instance is null.
            case 2: {
                android.taobao.windvane.jsbridge.i_2 jsBridge = android.taobao.windvane.jsbridge.i_2.d();
                android.taobao.windvane.jsbridge.d_2 jsResponse = (android.taobao.windvane.jsbridge.d_2) this.arg1;
                String failState = (String) this.arg2;
                jsBridge.getClass();
                android.taobao.windvane.jsbridge.i_2.c(jsResponse, failState);
                break;
            }
            case 3: {
                android.taobao.windvane.jsbridge.i_2 jsBridge = (android.taobao.windvane.jsbridge.i_2) this.arg3;
                android.taobao.windvane.jsbridge.d_2 jsResponse = (android.taobao.windvane.jsbridge.d_2) this.arg1;
                String failState = (String) this.arg2;
                jsBridge.getClass();
                android.taobao.windvane.jsbridge.i_2.c(jsResponse, failState);
                break;
            }
            // Saves the String in arg3 to a file whose name comes from arg1 and arg2 through two
            // ConfigNaming steps. getBytes() encodes the text with the platform default charset.
            case 4: {
                String key = (String) this.arg3;
                String fileName = ConfigNaming.buildKey((String) this.arg1, (String) this.arg2);
                String fileName2 = ConfigNaming.buildFileName(fileName);

                try {
                    MiscUtils.writeBufferToFile(ByteBuffer.wrap(key.getBytes()), fileName2);
                } catch (Exception e) {
                    // A write failure is only logged, with both the intermediate key and the value
                    // that could not be saved.
                    Logger2.error("ConfigStorage", StringBuilderHelper.join("can not sava file : ", fileName, " value : ").append(key).toString());
                }
                break;
            }
            // Forwards the Typeface in arg2 to the observer held by the MenuDialogCallback in
            // arg1; when there is no observer, the result is dropped.
            case 5: {
                MenuDialogCallback dialogCallback = (MenuDialogCallback) this.arg1;
                Typeface typeface = (Typeface) this.arg2;
                ResultObserver observer = (ResultObserver) dialogCallback.observer;
                if (observer != null) {
                    observer.onResult(typeface);
                }
                break;
            }
            // Delivers arg2 to the Consumer in arg1; type 7 creates instances of this type to hand
            // its result back on a Handler's thread.
            case 6: {
                Consumer callback = (Consumer) this.arg1;
                Object value = this.arg2;
                callback.accept(value);
                break;
            }
            // Runs the Callable in arg1 on the current thread and posts the outcome to the Handler
            // in arg3 as a type 6 runnable, so the Consumer in arg2 is called on the Handler's
            // thread. An exception from call is swallowed and the Consumer then receives null, so
            // a null result and a failure look the same.
            case 7: {
                Object result = null;

                try {
                    result = ((Callable) this.arg1).call();
                } catch (Exception e) {
                }

                Consumer consumer = (Consumer) this.arg2;
                Handler handler = (Handler) this.arg3;
                // The (Object, int, Object, Object) constructor puts this instance in arg3, the
                // consumer in arg1 and the result in arg2, which matches what type 6 reads.
                handler.post(new MultiTaskRunnable(
                        this, 6, consumer, result));
                break;
            }
            // Removes the operation in arg2 from the list in arg1 and then calls the static m_2.i
            // on it, but only while the operation is still in the list, so a second run for the
            // same operation does nothing.
            case 8: {
                List operations = (List) this.arg1;
                p0_2 operation = (p0_2) this.arg2;
                if (operations.contains(operation)) {
                    operations.remove(operation);
                    ((androidx.fragment.app.m_2) this.arg3).getClass();
                    androidx.fragment.app.m_2.i(operation);
                }
                break;
            }
            // Calls a() on arg1. When verbose logging (level 2 is Log.VERBOSE) is enabled for the
            // FragmentManager tag, it also logs that the operation in arg2 finished.
            case 9:
                ((androidx.fragment.app.l_2) this.arg1).a();
                if (Log.isLoggable("FragmentManager", 2)) {
                    Log.v("FragmentManager",
                            "Transition for operation " + (p0_2) this.arg2 + "has completed");
                }
                break;

            // First records how long the request waited before sending, for example reqStart 1000
            // and now 1040 give 40 ms. The OkHttp path is taken only when the session allows it
            // and is not HTTPS-only. If that path throws, useOkHttp is set to -1 and the request
            // goes through ErrorLogger.dispatch, the same call used when OkHttp is not allowed.
            case 10:
                ((Request) this.arg1).statistics.sendBeforeTime = System.currentTimeMillis()
                        - ((Request) this.arg1).statistics.reqStart;
                SessionState sessionState = (SessionState) this.arg3;
                if (sessionState.okHttpAllowed && !sessionState.httpsOnly) {
                    try {
                        OkHttpSession.execute((Request) this.arg1,
                                (RequestCallback) this.arg2);
                    } catch (Throwable e) {
                        NetLogger.error("awcn.HttpSession", "try OkHttp request error.",
                                ((Request) this.arg1).requestTag, e);
                        ((Request) this.arg1).statistics.useOkHttp = -1;
                        ErrorLogger.dispatch((Request) this.arg1,
                                (RequestCallback) this.arg2,
                                ((SessionState) this.arg3).httpsOnly);
                    }
                } else {
                    ErrorLogger.dispatch((Request) this.arg1,
                            (RequestCallback) this.arg2,
                            sessionState.httpsOnly);
                }
                break;
            // Resolves the host in arg1 through the system resolver; see resolveHostByLocalDns.
            case 11:
                this.resolveHostByLocalDns();
                break;
            // Reacts to a network status change in this order: it calls d(host, true) on the
            // strategy table in arg3, passes the status in arg2 to the HTTP/3 detector and then
            // refreshes the HTTP detector.
            case 12: {
                String host = (String) this.arg1;
                anet.channel.strategy.m_2 strategyTable = (anet.channel.strategy.m_2) this.arg3;
                strategyTable.d(host, true);
                NetworkStatusHelper.NetworkStatus status = (NetworkStatusHelper.NetworkStatus) this.arg2;
                Http3Detector.onNetworkChanged(status);
                HttpDetector.refresh();
                break;
            }
            // Finishes a network request by filling timing statistics, calling the listener and
            // reporting; see commitRequestStatistics.
            case 13:
                this.commitRequestStatistics();
                break;
            // Evaluates the script in arg3 in the WebView in arg2, with a callback tagged by a
            // fresh random UUID. arg1 is only written to the log, so the logged text and the
            // evaluated script can differ. Like other WebView calls, this must run on the
            // WebView's thread.
            case 14: {
                String callbackId = UUID.randomUUID().toString();
                String script = (String) this.arg1;
                ContainerLogger.info("AlipayJSBridge", "sendBack javascript: " + script);
                ContainerLogger.info("AlipayJSBridge", "sendBack id : "
                        + callbackId);
                WebView webView = (WebView) this.arg2;
                webView.evaluateJavascript((String) this.arg3,
                        new EvalCallback(callbackId));
                break;
            }
            // Initialises the RemoteConfigManager in arg3 once with the Context in arg1, then
            // refetches only when more than 600000 ms (10 minutes) have passed since
            // lastFetchTime. For example, lastFetchTime 0 and now 700000 give costTime 700000, so
            // a fetch runs; with now 500000 the fetch is skipped and logged. If init throws,
            // initialized stays false and the next run tries init again.
            case 15: {
                try {
                    if (!((RemoteConfigManager) this.arg3).initialized) {
                        RemoteConfigManager
                                .init((RemoteConfigManager) this.arg3,
                                        (Context) this.arg1);
                        ((RemoteConfigManager) this.arg3).initialized = true;
                    }

                    long nowTime = System.currentTimeMillis();
                    long costTime = nowTime - ((RemoteConfigManager)
                            this.arg3).lastFetchTime;
                    // fetching is cleared just before fetch and set true after fetch returns, and
                    // it is also set true when the fetch is skipped. An empty arg2 selects the
                    // built-in config URL.
                    if (costTime > 600000L) {
                        ((RemoteConfigManager) this.arg3).fetching = false;
                        RemoteConfigManager.fetch((RemoteConfigManager)
                                this.arg3, (Context) this.arg1,
                                TextUtils.isEmpty((String) this.arg2) ?
                                        "https://config.marmot-cloud" +
                                                ".com/config/data/antom-sdk-config/en_US.json" : (String) this.arg2);
                        ((RemoteConfigManager) this.arg3).fetching = true;
                    } else {
                        ((RemoteConfigManager) this.arg3).fetching = true;
                        logging.Logger2.info("refreshRemoteConfig", "skip, cost "
                                + costTime);
                    }
                } catch (Exception e) {
                    logging.Logger2.logException("RemoteConfigManager#init#exception", e);
                }
                break;
            }

            // Fetches each resource URL in arg1 synchronously, unless the callback in arg2 reports
            // it as already cached. It reports success or failure for each resource and calls
            // onFinish once the latch reaches zero within 15 seconds.
            case 16: {
                D1_2 downloader = (D1_2) this.arg3;
                List<String> resources = (List) this.arg1;
                IResourceDownLoaderCallback callback =
                        (IResourceDownLoaderCallback) this.arg2;
                downloader.getClass();
                int size = resources.size();
                // Inside the loop each resource counts down once, either on a cache hit or in the
                // finally after the fetch, so after a full pass the count is zero and await
                // returns at once. With an empty list the latch starts at zero and onFinish is
                // called immediately.
                CountDownLatch countDownLatch = new CountDownLatch(size);

                for (String resource : resources) {
                    boolean cached = false;
                    try {
                        // If the cache check throws, the error is logged and the resource is
                        // treated as not cached, so it is fetched.
                        cached = callback.onSingleResourceShouldInterceptor(resource);
                    } catch (Exception e) {
                        ErrorLogger.error("ManifestFilesDownloader", e);
                    }
                    if (cached) {
                        ContainerLogger.debug("ManifestFilesDownloader",
                                "resource has cache: " +
                                        resource);
                        countDownLatch.countDown();
                        continue;
                    }

                    ContainerLogger.debug("ManifestFilesDownloader",
                            "resource has no cache, will dl :" + resource);

                    HttpResponse httpResponse;
                    try {
                        // The fetcher held in the downloader's p field returns a ComponentState,
                        // and its five fields are cast and passed in order to the HttpResponse
                        // constructor.
                        ComponentState state =
                                ((MenuDialogCallback) downloader.p).fetch(resource);
                        httpResponse = new HttpResponse(
                                (String) state.name,
                                (byte[]) state.owner,
                                (Map) state.value,
                                (Integer) state.handler,
                                (String) state.extra);
                    } catch (Exception e) {
                        ErrorLogger.warn("ManifestDownloader " +
                                "downLoadResourceFilesInner error ", e.getMessage());
                        ContainerLogger.error("ManifestFilesDownloader",
                                e.getMessage(), e);
                        // A failed fetch becomes a null response, which is reported through
                        // onSingleResourceFail below.
                        httpResponse = null;
                    } finally {
                        // Counting down in finally keeps the latch in step even when the fetch
                        // throws.
                        countDownLatch.countDown();
                    }

                    if (httpResponse == null) {
                        callback.onSingleResourceFail(resource);
                        continue;
                    }

                    // If the success callback throws, the same resource is then reported as
                    // failed, so one resource can receive both calls.
                    try {
                        callback.onSingleResourceSuccess(resource,
                                httpResponse);
                    } catch (Exception e) {
                        ErrorLogger.warn("ManifestDownloader callback" +
                                ".onSingleResourceSuccess has error", e.getMessage());
                        callback.onSingleResourceFail(resource);
                    }
                }

                try {
                    // onFinish runs only if the count reached zero within 15 seconds. A timeout
                    // skips it without logging, while an interrupt is caught and logged.
                    if (countDownLatch.await(15L,
                            TimeUnit.SECONDS)) {
                        callback.onFinish();
                    }
                } catch (Exception e) {
                    ErrorLogger.warn(
                            "ManifestDownloader countDownLatch" +
                                    ".timeout", e.getMessage());
                }
                break;
            }

            // Stores the mapping from the URL in arg2 to the path in arg3 in the cache held by
            // arg1.
            case 17: {
                CompositeHolder mmpCache = (CompositeHolder) this.arg1;
                String cacheUrl = (String) this.arg2;
                String cachePath = (String) this.arg3;
                mmpCache.store(cacheUrl, cachePath);
                break;
            }
            // Delivers a payment outcome produced by type 19. arg1 is the status string and arg2
            // the message, and the PaymentCallback is read from arg3 of the type 19 instance held
            // in this instance's arg3. SDK_PAYMENT_ERROR and SDK_PAYMENT_FAIL go to onFailed;
            // every other status, including SDK_PAYMENT_SUCCESSFUL, SDK_PAYMENT_CANCEL and
            // SDK_PAYMENT_PROCESSING, goes to onError.
            case 18: {
                String errCode = (String) this.arg1;
                if (!errCode.equals("SDK_PAYMENT_ERROR") && !errCode.equals("SDK_PAYMENT_FAIL")) {
                    ((PaymentCallback) ((MultiTaskRunnable) this.arg3).arg3).onError(errCode,
                            (String) this.arg2);
                } else {
                    ((PaymentCallback) ((MultiTaskRunnable) this.arg3).arg3).onFailed(errCode,
                            (String) this.arg2);
                }
                break;
            }
            // Runs a blocking payment with the order string in arg2 from the Activity in arg1 and
            // maps the wallet's resultStatus to an SDK status and message. It then dispatches a
            // type 18 runnable that delivers them through the PaymentCallback in this instance's
            // arg3. The status starts as SDK_PAYMENT_ERROR with a generic message, and that pair
            // is what gets reported whenever the mapping does not replace it.
            case 19: {
                PayTask payTask = null;
                String result = null;
                String resultStatus = "SDK_PAYMENT_ERROR";
                String resultMsg = "Other payment error.";

                try {
                    Context context = (Context) this.arg1;
                    // arg1 must be an Activity; any other Context throws ClassCastException, and
                    // the catch below turns that into the generic error result.
                    payTask = new PayTask((Activity) context);
                    Map<String, String> payResult = payTask.payV2((String) this.arg2, true);
                    logging.Logger2.info("AlipayCNWalletLauncher#handleAlipayCNPay#result "
                            , "" + payResult);
                    // A null result map leaves result null. Switching on a null String throws
                    // NullPointerException, which also lands in the catch and reports the generic
                    // error.
                    if (payResult != null) {
                        result = payResult.get("resultStatus");
                    }
                    String code = result;
                    // Alipay result codes; anything unlisted keeps the generic error
                    byte status = 6;
                    // The first switch maps each known code to a small number: 6002 keeps the
                    // initial 6 and any unlisted code becomes -1. For example, "6001" gives 2,
                    // which is reported as SDK_PAYMENT_CANCEL with the user-canceled message.
                    switch (code) {
                        case "4000":
                            status = 1;
                            break;
                        case "5000":
                            status = 5;
                            break;
                        case "6001":
                            status = 2;
                            break;
                        case "6002":
                            break;
                        case "6004":
                            status = 3;
                            break;
                        case "8000":
                            status = 4;
                            break;
                        case "9000":
                            status = 0;
                            break;
                        default:
                            status = -1;
                            break;
                    }
                    // The second switch maps that number to a status and message. Values 5 and 6
                    // change only the message, so 5000 and 6002 are still reported as
                    // SDK_PAYMENT_ERROR. -1 matches no case and keeps the generic status and
                    // message.
                    switch (status) {
                        case 0:
                            resultStatus = "SDK_PAYMENT_SUCCESSFUL";
                            resultMsg = "Order paid successfully.";
                            break;
                        case 1:
                            resultStatus = "SDK_PAYMENT_FAIL";
                            resultMsg = "Order payment failed.";
                            break;
                        case 2:
                            resultStatus = "SDK_PAYMENT_CANCEL";
                            resultMsg = "User canceled.";
                            break;
                        case 3:
                            resultStatus = "SDK_PAYMENT_PROCESSING";
                            resultMsg = "The payment result is unknown (it may " +
                                    "have been paid successfully). Please check the payment status in the merchant order list.";
                            break;
                        case 4:
                            resultStatus = "SDK_PAYMENT_PROCESSING";
                            resultMsg = "The payment is being processed. The payment result is unknown (it may have been paid successfully). Please check the payment status in the merchant order list.";
                            break;
                        case 5:
                            resultMsg = "Duplicated request.";
                            break;
                        case 6:
                            resultMsg = "Network connection error.";
                            break;
                    }
                } catch (Exception ex) {
                    // On an exception, the only extra step is dismissing the loading indicator if
                    // a PayTask was created; the error status and message are still dispatched
                    // below.
                    if (payTask != null) {
                        payTask.dismissLoading();
                    }
                }

                // The (Object, int, Object, Object) constructor stores this instance as arg3,
                // which is how type 18 reaches this instance's PaymentCallback.
                Dispatcher.dispatch(new MultiTaskRunnable(this, 18, resultStatus,
                        resultMsg));


                break;
            }
            // Passes the PayTask in arg3, the RequestContext in arg1 and the result String in arg2
            // to the static PayTask.a.
            case 20: {
                PayTask payTask = (PayTask) this.arg3;
                RequestContext pcp =
                        (RequestContext) this.arg1;
                String result = (String) this.arg2;
                PayTask.a(payTask, pcp, result);
                break;
            }
            // Evaluates the script in arg2 in the WebView in arg1, using a result callback built
            // from this instance and the number 3.
            case 21: {
                WebView webView = (WebView) this.arg1;
                String scriptText = (String) this.arg2;
                webView.evaluateJavascript(scriptText,
                        new EvalCallback(this, 3));
                break;
            }
            // Builds and shows a fixed warning dialog on the Activity in arg1. The positive-button
            // label is null, so TextUtils.isEmpty is true and no positive button is added. Only
            // the negative button with the fixed label is set, and it uses the click listener
            // bound to this instance.
            case 22: {
                Activity activity = (Activity) this.arg1;
                String text = "确定";
                DialogClickListener dialogClickListener = new
                        DialogClickListener(this);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                if (!TextUtils.isEmpty((CharSequence) null)) {
                    builder.setPositiveButton(null,
                            dialogClickListener);
                }

                if (!TextUtils.isEmpty(text)) {
                    builder.setNegativeButton(text,
                            dialogClickListener);
                }

                builder.setTitle("安全警告");
                builder.setMessage("安全连接证书校验无效，将无法保证访问数据的安全性，请安装支付宝后重试。");
                Dialog alertDialog = builder.create();
                // Touches outside the dialog do not cancel it, and key events go to
                // DialogKeyListener, so closing it depends on that listener or the button.
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.setOnKeyListener(new DialogKeyListener());

                // If show throws, only a short log message is written and the dialog does not
                // appear; the exception does not leave run.
                try {
                    alertDialog.show();
                } catch (Throwable throwable) {
                    DensityUtil.logMessage("mspl", "showDialog ");
                    StringWriter sw = new StringWriter();
                    PrintWriter pw = new PrintWriter(sw);
                    throwable.printStackTrace(pw);
                    sw.toString();
                }

                return;
            }
            // Clears and recreates the directory named by the LocalConfigInfo in arg3, downloads
            // the zip at the URL in the p field of arg1 into downloading.zip inside that
            // directory, and then calls unzipAndVerifyLocalData on the holder in arg2.
            case 23: {
                x_2 configSource = (x_2) this.arg1;
                MultiTypeHolder holder =
                        (MultiTypeHolder) this.arg2;
                LocalConfigInfo configInfo = (LocalConfigInfo) this.arg3;
                String _downloadPath = configInfo.dir;
                File _downloadPathFile = new File(_downloadPath);
                // An existing directory path is passed to g_2.e before mkdir. If the directory
                // still cannot be created, opening the zip file below throws, and the catch marks
                // the data as not ready.
                if (_downloadPathFile.exists()) {
                    androidx.camera.core.impl.utils.g_2.e(_downloadPath);
                }

                _downloadPathFile.mkdir();
                String zipUrl = (String) configSource.p;
                String zipPath = StringBuilderHelper.appendAll(new StringBuilder(),
                        ((LocalConfigInfo) this.arg3).dir,
                        "/downloading.zip");

                try {
                    URL url = new URL(zipUrl);
                    HttpURLConnection con = (HttpURLConnection) url.openConnection();
                    con.connect();
                    // Any status other than 200, including redirects and 204, is treated as a
                    // failure.
                    if (con.getResponseCode() != 200) {
                        throw new IOException("Server returned HTTP " +
                                con.getResponseCode());
                    }
                    con.getContentLength();
                    File zipFile = new File(zipPath);
                    if (zipFile.exists()) {
                        zipFile.delete();
                    }

                    // Copies the body in 4096-byte chunks until read returns -1.
                    // unzipAndVerifyLocalData runs after the whole body has been written, but
                    // while both streams are still open because it sits inside the
                    // try-with-resources block.
                    try (InputStream is = con.getInputStream();
                         FileOutputStream fos = new FileOutputStream(zipFile)) {
                        byte[] buffer = new byte[4096];

                        int rc;
                        while ((rc = is.read(buffer)) != -1) {
                            fos.write(buffer, 0, rc);
                        }

                        holder.unzipAndVerifyLocalData();
                    }
                } catch (Throwable t) {
                    // Any throwable from connecting, copying or unzipping is logged and sets ready
                    // to false on the holder's second value, a LocalConfigInfo.
                    holder.getClass();
                    DensityUtil.logThrowable(t);
                    ((LocalConfigInfo) holder.second).ready = false;
                }

                return;
            }
            // Starts the Intent in arg1 from the PaymentContext's Activity in arg3. When that
            // Activity is null, it records an ErrActNull2 event and falls back to the business
            // context, and does nothing if that context is null as well.
            case 24: {
                try {
                    if (((PaymentContext) this.arg3).activity != null) {
                        ((PaymentContext) this.arg3).activity.startActivity((Intent) this.arg1);
                    } else {
                        AppInstallChecker.recordEvent(((PaymentContext) this.arg3).bizInfo, "biz", "ErrActNull2", "");
                        Context biz = ((PaymentContext) this.arg3).bizInfo.context;
                        if (biz != null) {
                            biz.startActivity((Intent) this.arg1);
                        }
                    }
                } catch (Throwable e) {
                    // When starting fails, the error is recorded and reported, then resultStatus
                    // is set to scheme_failed under the arg2 monitor and one waiting thread is
                    // notified. Only this failure path notifies, so a thread waiting on arg2 is
                    // not woken here after a successful start.
                    AppInstallChecker.recordError(((PaymentContext) this.arg3).bizInfo, "biz", "ErrActEx2", e);
                    PaymentContext paymentContext = (PaymentContext) this.arg3;
                    NetworkUtils.reportActivityFailure(paymentContext.activity, paymentContext.bizInfo, "startActivityEx");
                    // notify may only be called while holding the monitor; without the
                    // synchronized block it would throw IllegalMonitorStateException.
                    synchronized (this.arg2) {
                        try {
                            ((PaymentContext) this.arg3).resultStatus = "scheme_failed";
                            this.arg2.notify();
                        } catch (Throwable t) {
                            AppInstallChecker.recordError(((PaymentContext) this.arg3).bizInfo, "biz", "BSAResultEx", t);
                        }
                    }
                }

                return;
            }
            // Acknowledges the CloudMessage in arg2. Without a message id, a task already
            // completed with null is used. Otherwise a Bundle with the message id, the product id
            // when present and a supports_message_handled flag is sent through the m_2 instance
            // obtained for the Context in arg1. In both cases the CountDownLatch in arg3 is handed
            // to the completion listener.
            case 25: {
                CloudMessage pcp = (CloudMessage) this.arg2;
                TaskImpl task;
                if (TextUtils.isEmpty(pcp.getMessageId())) {
                    task = ErrorLogger.completed(null);
                } else {
                    Bundle data = new Bundle();
                    data.putString("google.message_id",
                            pcp.getMessageId());
                    Integer productId = pcp.zza();
                    if (productId != null) {
                        data.putInt("google.product_id", productId);
                    }

                    Context context = (Context) this.arg1;
                    data.putBoolean("supports_message_handled",
                            true);
                    com.google.android.gms.cloudmessaging.m_2
                            mmm = com.google.android.gms.cloudmessaging.m_2.l(context);
                    int sequence;
                    // The sequence number is read and incremented while holding the instance's
                    // lock, so two concurrent runs of this branch cannot take the same value.
                    synchronized (mmm) {
                        sequence = mmm.b++;
                    }

                    task = mmm.m(new com.google.android.gms.cloudmessaging.k_2(sequence, 2, data, 0));
                }

                CountDownLatch cdl = (CountDownLatch) this.arg3;
                task.addOnCompleteListener(com.google.android.gms.cloudmessaging.h_2.n,
                        new g0_2(cdl, 0));
                return;
            }
            // Replays lifecycle calls on the LifecycleCallback in arg1 up to the state stored in
            // arg3, always in the same order. A state above 0 calls c with the saved Bundle stored
            // under key arg2, or null when there is no saved state. A state of 2 or more adds f, 3
            // or more adds d and 4 or more adds g; for example, state 3 gives c, f, d. At 5 or
            // more only a null check on arg1 is added.
            case 26: {
                CounterModeCompanion am = (CounterModeCompanion) this.arg3;
                if (am.state > 0) {
                    LifecycleCallback origin =
                            (LifecycleCallback) this.arg1;
                    Bundle target;
                    if (am.savedState == null) {
                        target = null;
                    } else {
                        target = am.savedState.getBundle((String) this.arg2);
                    }

                    origin.c(target);
                }

                if (am.state >= 2) {
                    ((LifecycleCallback) this.arg1).f();
                }

                if (am.state >= 3) {
                    ((LifecycleCallback) this.arg1).d();
                }

                if (am.state >= 4) {
                    ((LifecycleCallback) this.arg1).g();
                }

                if (am.state >= 5) {
                    ((LifecycleCallback) this.arg1).getClass();
                }
                return;
            }
            // Same replay as type 26, but the state and saved Bundle are read from a
            // CounterIndicatorView instead.
            case 27: {
                CounterIndicatorView ss = (CounterIndicatorView) this.arg3;
                if (ss.state > 0) {
                    LifecycleCallback lc =
                            (LifecycleCallback) this.arg1;
                    Bundle bundle;
                    if (ss.savedState == null) {
                        bundle = null;
                    } else {
                        bundle = ss.savedState.getBundle((String) this.arg2);
                    }

                    lc.c(bundle);
                }

                if (ss.state >= 2) {
                    ((LifecycleCallback) this.arg1).f();
                }

                if (ss.state >= 3) {
                    ((LifecycleCallback) this.arg1).d();
                }

                if (ss.state >= 4) {
                    ((LifecycleCallback) this.arg1).g();
                }

                if (ss.state >= 5) {
                    ((LifecycleCallback) this.arg1).getClass();
                }
                return;
            }
            // Handles every taskType not listed above. It queries the install-referrer service in
            // arg1 with the package name from the InstallReferrerTask in arg3, and logs a missing
            // service, a null response or an exception. It always ends by throwing
            // IllegalStateException, so a runnable of this type never completes normally.
            default: {
                InstallReferrerTask detail = (InstallReferrerTask) this.arg3;
                S1_2 sr = (S1_2) detail.client;
                String packageName = (String) detail.packageName;
                zzby service = (zzby) this.arg1;
                e2_2 assertTrue = sr.a;
                Z1_2 scheduler = assertTrue.w;
                // e2_2.f is applied to the scheduler and to the logger before each is used, and
                // the scheduler's v() runs both before and after the query.
                e2_2.f(scheduler);
                scheduler.v();
                I1_2 logger = assertTrue.v_3;
                if (service == null) {
                    e2_2.f(logger);
                    logger.v_3.d("Attempting to use Install Referrer Service while it is not initialized");
                } else {
                    Bundle params =
                            StringBuilderHelper.bundleOf("package_name", packageName);

                    try {
                        // The response is only checked for null; this branch does not read its
                        // contents.
                        Bundle response = service.b(params);
                        if (response == null) {
                            e2_2.f(logger);
                            logger.s.d("Install Referrer Service returned a null response");
                        }
                    } catch (Exception e) {
                        e2_2.f(logger);
                        String message = e.getMessage();
                        logger.s.b(message, "Exception occurred while retrieving the Install Referrer");
                    }
                }

                Z1_2 scheduler2 = sr.a.w;
                e2_2.f(scheduler2);
                scheduler2.v();
                throw new IllegalStateException("Unexpected call on client side");
            }
        }

    }

    /**
     * Logs the component name in arg1 and the binder in arg2 when the static flag k_2.b is set;
     * otherwise it calls a("onServiceConnected") on the connection object in arg3.
     */
    private void handleServiceConnected() {
        boolean debug = k_2.b;
        Object binder = this.arg2;
        Object connection = this.arg3;
        if (debug) {
            Log.d("MediaBrowserCompat",
                    "MediaServiceConnection.onServiceConnected name=" + (ComponentName) this.arg1 + " binder="
                            + (IBinder) binder);
            // the remaining connection handling cannot be reached in this build
            throw null;
        }
        ((h_2) connection).a("onServiceConnected");
        throw null;
    }

    /**
     * Resolves the host in arg1 with the system resolver and stores the results in the f_2 table
     * in arg3 through f_2.a. In IpMode 3 it records at most one IPv4 and one IPv6 address, the
     * first of each in resolver order, and stops once it has both. In any other mode it records
     * only the single address that getByName returns.
     */
    private void resolveHostByLocalDns() {
        try {
            if (IpMode.current() == 3) {
                InetAddress[] addresses = InetAddress.getAllByName((String) this.arg1);
                int length = addresses.length;
                boolean v4Found = false;
                boolean v6Found = false;

                for (int i = 0; i < length; ++i) {
                    String ip = addresses[i].getHostAddress();
                    // Example: for the addresses [IPv4 A, IPv4 B, IPv6 C], A and C are stored and
                    // B is skipped because an IPv4 address was already found.
                    if (!v4Found && DensityUtil.isIpv4(ip)) {
                        anet.channel.strategy.f_2.a((anet.channel.strategy.f_2) this.arg3,
                                (String) this.arg1, ip);
                        v4Found = true;
                    } else if (!v6Found && DensityUtil.isIpv6(ip)) {
                        anet.channel.strategy.f_2.a((anet.channel.strategy.f_2) this.arg3,
                                (String) this.arg1, ip);
                        v6Found = true;
                    }

                    if (v6Found && v4Found) {
                        break;
                    }
                }
            } else {
                InetAddress address =
                        InetAddress.getByName((String) this.arg1);
                String ip = address.getHostAddress();
                anet.channel.strategy.f_2.a((anet.channel.strategy.f_2) this.arg3,
                        (String) this.arg1, ip);
            }
        } catch (Exception e) {
            // A resolution failure, such as an unknown host, is logged with the host name and
            // nothing is stored.
            NetLogger.warn("awcn.LocalDnsStrategyTable", "resolve ip by local dns failed", (String) null, "host",
                    (String) this.arg1);
        } finally {
            // The finally block runs on success and on failure alike, so the host entry is always
            // removed and waiters are always woken.
            if (NetLogger.isLoggable(1)) {
                NetLogger.debug("awcn.LocalDnsStrategyTable", "resolve ip by local dns", (String) null, "host",
                        (String) this.arg1, "list",
                        ((anet.channel.strategy.f_2) this.arg3).a_4.get((String) this.arg1));
            }

            // The host is removed from the b collection while holding that collection's own lock.
            synchronized (((anet.channel.strategy.f_2) this.arg3).b) {
                ((anet.channel.strategy.f_2) this.arg3).b.remove((String) this.arg1);
            }

            // notifyAll wakes every thread waiting on the arg2 monitor; the synchronized block is
            // required for that call to be legal.
            synchronized (this.arg2) {
                this.arg2.notifyAll();
            }

        }

    }

    /**
     * Runs after a request finishes. It clears the finish event's context, fills timing fields of
     * the event's RequestStatistic, calls the listener in arg2, then reports the statistic to
     * several sinks and schedules follow-up jobs. Every step after clearing the context sits
     * inside a catch of Throwable, so a failure anywhere silently skips the remaining steps
     * without reaching the caller.
     */
    private void commitRequestStatistics() {
        // A null event skips this step, but reading rs below then throws inside the try and the
        // whole method ends silently.
        if ((DefaultFinishEvent) this.arg1 != null) {
            ((DefaultFinishEvent) this.arg1).setContext((Object) null);
        }

        try {
            long callbackStart = System.currentTimeMillis();
            RequestStatistic rs = ((DefaultFinishEvent) this.arg1).rs;
            if (rs != null) {
                rs.rspCbStart = callbackStart;
                Tracing.tracer.event(rs.span, "netRspCbStart", (String) null);
                // lastProcessTime is the gap from the response end to the callback start, and
                // oneWayTime adds the retry cost to the time elapsed since start. For example,
                // start 1000, rspEnd 1250, a callback at 1300 and retryCostTime 50 give
                // lastProcessTime 50 and oneWayTime 350.
                rs.lastProcessTime = callbackStart - rs.rspEnd;
                rs.oneWayTime = rs.retryCostTime + callbackStart - rs.start;
                ((DefaultFinishEvent) this.arg1).getStatisticData().filledBy(rs);
                // Recorded only when both times are positive; the value is firstDataTime minus
                // serverRT, keyed by host.
                if (rs.firstDataTime > 0L && rs.serverRT > 0L) {
                    SceneContext.metrics.record(rs.firstDataTime - rs.serverRT, rs.host);
                }
            }

            ((ParcelableNetworkListener) this.arg2).Z((DefaultFinishEvent) this.arg1);
            // callbackTime is the duration of the listener call above, from callbackStart to
            // rspCbEnd.
            if (rs != null) {
                rs.rspCbEnd = System.currentTimeMillis();
                Tracing.tracer.event(rs.span, "netRspCbEnd", (String) null);
                rs.callbackTime = rs.rspCbEnd - callbackStart;
                // When ret is 1 and netType is "no network", netType is replaced by
                // NetworkHelper.unknownNetType.
                if (rs.ret == 1 && "no network".equals(rs.netType)) {
                    // reading the field makes sure the network status class is initialized
                    boolean initialized = NetworkStatusInit.initialized;
                    rs.netType = NetworkHelper.unknownNetType;
                }

                Tracing.monitor.report(rs.falcoId, rs);
                if (rs.span != null) {
                    Tracing.tracer.attach(rs.span, rs);
                }
            }

            // If the holder has a stream, that stream receives the ParcelableInputStreamImpl.w
            // value through Y0.
            if ((ParcelableInputStreamImpl)
                    ((Holder) this.arg3).stream != null) {
                ((ParcelableInputStreamImpl) ((Holder) this.arg3).stream).Y0(ParcelableInputStreamImpl.w);
            }

            if (rs != null) {
                NetLogger.warn("anet.Repeater", "[falcoId:" + rs.falcoId + "]end, " + rs.toString(),
                        (String) ((Holder) this.arg3).tag);
                Tracing.tracer.event(rs.span, "netFinish", rs.toString());
                CopyOnWriteArrayList launchFlags = GlobalRuntimeInfo.launchFlags;
                if (launchFlags != null) {
                    // Example: with five entries the loop takes the pairs at indexes 0 and 1 and
                    // at 2 and 3, and the unpaired last entry is ignored.
                    int size = launchFlags.size();
                    // entries are stored as key/value pairs
                    for (int i = 0; i < size - 1; i += 2) {
                        rs.putExtra((String) launchFlags.get(i),
                                launchFlags.get(i + 1));
                    }
                }

                // When enabled, the background-restriction status is added as an extra, or -1 when
                // no ConnectivityManager is available.
                if (GlobalRuntimeInfo.isEnabled()) {
                    boolean initialized = NetworkStatusInit.initialized;
                    ConnectivityManager cm = NetworkHelper.connectivityManager;
                    rs.putExtra("restrictBg", cm != null ? cm.getRestrictBackgroundStatus() : -1);
                }

                LaunchInfo launchInfo = Tracing.monitor.current();
                if (launchInfo != null) {
                    NetLogger.info("anet.Repeater", launchInfo.toString(), (String) ((Holder) this.arg3).tag);
                    // sinceInitTime is measured from the launch time. sinceLastLaunchTime is set
                    // only when startType is not 1, and it is the gap between the current and the
                    // previous launch times.
                    rs.sinceInitTime = rs.start - launchInfo.launchTime;
                    rs.startType = launchInfo.startType;
                    if (rs.startType != 1) {
                        rs.sinceLastLaunchTime = launchInfo.launchTime - launchInfo.lastLaunchTime;
                    }

                    rs.deviceLevel = launchInfo.deviceLevel;
                    rs.isFromExternal = launchInfo.external ? 1 : 0;
                    rs.speedBucket = launchInfo.speedBucket;
                    rs.abTestBucket = launchInfo.abBucket;
                }

                // serializeTransferTime spans from netReqStart to reqServiceTransmissionEnd.
                rs.serializeTransferTime = rs.reqServiceTransmissionEnd - rs.netReqStart;
                rs.userInfo =
                        ((anetwork.channel.entity.e_2) ((Holder) this.arg3).entity).a_4.getExtProperty("RequestUserInfo");
                StatisticsReporter.StatReporter.report(rs);
                // The flow-stat hook runs only when multi-path is enabled and the request used
                // multi-path or MP-QUIC. Separately, an MP-QUIC request starts MultiPathTask even
                // when that setting is off.
                if (Settings.multiPathEnabled && (rs.useMultiPath == 1 || rs.isMPQuic)) {
                    NetLogger.debug("anet.Repeater", "multiPath commitFlow", (String) null);
                    FlowStatHolder.instance.onRequestStatistic(rs);
                }

                if (rs.isMPQuic) {
                    MultiPathTask.start();
                }

                // A full-sampling record is reported when the host matches the host whitelist or,
                // failing that, the bizId matches the biz whitelist. Both comparisons ignore case,
                // and an empty host or bizId skips its check.
                boolean contain = false;
                CopyOnWriteArrayList whiteList = Settings.hostWhitelist;
                if (whiteList != null && !TextUtils.isEmpty(rs.host)) {
                    Iterator listItr = whiteList.iterator();

                    while (listItr.hasNext()) {
                        String item = (String) listItr.next();
                        if (rs.host.equalsIgnoreCase(item)) {
                            contain = true;
                            break;
                        }
                    }
                }

                if (!contain) {
                    String bizId = rs.bizId;
                    if (!TextUtils.isEmpty(bizId) && (whiteList = Settings.bizIdWhitelist) != null) {
                        Iterator listItr = whiteList.iterator();

                        while (listItr.hasNext()) {
                            String item = (String) listItr.next();
                            if (bizId.equalsIgnoreCase(item)) {
                                contain = true;
                                break;
                            }
                        }
                    }
                }

                if (contain) {
                    RequestMonitorFullSampling requestMonitorFullSampling = new RequestMonitorFullSampling(rs);
                    StatisticsReporter.StatReporter.report(requestMonitorFullSampling);
                }

                // A RequestMonitor record is reported only when the connected IP or the extra's
                // firstIp is IPv4. With no extra JSON, firstIp is null and only the connected IP
                // decides. Errors here are swallowed so that the later steps still run.
                label136:
                {
                    try {
                        String coonIP = rs.ip;
                        JSONObject jsonObject = rs.extra;
                        String rrtIP = jsonObject == null ? null : jsonObject
                                .optString("firstIp");
                        if (!DensityUtil.isIpv4(coonIP) &&
                                !DensityUtil.isIpv4(rrtIP)) {
                            break label136;
                        }
                        RequestMonitor requestMonitor = new RequestMonitor(rs);
                        StatisticsReporter.StatReporter.report(requestMonitor);
                    } catch (Exception ignored) {
                    }
                }


                // Passes the entity's c() value and the event's statistic data to the static
                // a.a.a.
                anetwork.channel.stat.a.a.a(((anetwork.channel.entity.e_2) ((Holder) this.arg3).entity).c(),
                        ((DefaultFinishEvent) this.arg1).getStatisticData());
                // Exception detection is queued on an executor as a type 19 MediaTaskRunnable only
                // when the scene context is enabled and RuntimeConfig.exceptionEnabled is set. If
                // the scene context is enabled but exceptionEnabled is false, only a log line is
                // written.
                if (SceneContext.enabled.get()) {
                    ExceptionDetector detector = SceneContext.detector;
                    detector.getClass();
                    if (!RuntimeConfig.exceptionEnabled) {
                        NetLogger.info("anet.ExceptionDetector",
                                "exception detect closed.", (String) null);
                    } else {
                        Executors2.execute(new MediaTaskRunnable(19, detector, rs));
                    }
                }
                Holder holder = (Holder) this.arg3;
                holder.getClass();
                // With statistics enabled, a type 26 MediaTaskRunnable carrying the holder and the
                // statistic is submitted to the shared executor.
                if (Settings.statsEnabled) {
                    MediaTaskRunnable tmpRepeater = new MediaTaskRunnable(26, holder, rs);
                    Executors2.executor.submit(tmpRepeater);
                }
            }
        } catch (Throwable ignored) {
        }

    }

}
