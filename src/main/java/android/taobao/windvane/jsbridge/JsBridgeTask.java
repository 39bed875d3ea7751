/*
 * Runs one of many unrelated small jobs as a Runnable: the constructor stores an integer id and a
 * target object, and run() switches on the id, casts the target to the type that branch expects
 * and acts on it. The jobs include handing a JavaScript result to JsBridge, rebuilding a window's
 * panel menu, stepping a scroll animation, flushing queued monitor data, draining a
 * network-detection queue, rechecking the IP stack, driving checkout rendering and force-releasing
 * a wake lock. Branches share no state with each other beyond the static fields they touch. Each
 * id must be paired with a target of the matching type, or the cast throws ClassCastException.
 */
package android.taobao.windvane.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.appcompat.app.U_2;
import androidx.core.view.N_2;
import androidx.core.view.g0_2;

import anet.channel.TaobaoNetworkAdapter;
import anet.channel.statist.NetTypeStat;
import anet.channel.statist.StatObject;
import anet.channel.strategy.r_2;

import cachestore.HttpCacheStore;
import callbacks.CallbackWrapper;
import checkout.CheckoutSdk;
import checkout.LaunchTask;
import crash.ErrorReporter;
import drawables.StateDrawable;
import executor.Executors2;
import heartbeat.HeartBeatHandler;
import httpcache.HttpCacheGroup;
import httpcache.HttpCacheManager;
import logging.CheckoutLogger;
import app.menu.MenuActionHandler;
import app.model.ModuleResult;
import app.model.ModuleValue;
import monitor.MonitorDispatcher;
import monitor.StatisticsReporter;
import nav.NavConstants;
import app.netconfig.GlobalRuntimeInfo;
import app.netconfig.RuntimeConfig;
import netsettings.NetworkSettings;
import netstatus.NetworkFlags;
import netstatus.NetworkStatus;
import netutil.IpStackUtil;
import netutil.Logger2;
import netutil.Nat64Prefix;
import payment.http.PaymentSessionSubmitTask;
import probe.ProbeResetTask;
import probe.ProbeState;
import probe.ProbeThread;
import product.PaymentProductInfo;
import ref.ReferenceHolder;
import request.RequestTask;
import result.ResultCallback;
import rpc.RpcCall;
import app.runtime.ComponentState;
import payment.session.PaymentSession;
import spdy.ResponseFrame;
import status.PayStatus;
import app.util.FileUtils;
import app.util.WebViewUtils;
import viewstate.ViewStateHandler;
import wakelock.WakeLockWrapper;
import web.PageHost;

import com.google.android.gms.internal.measurement.D1_2;
import com.google.common.util.concurrent.L_2;
import app.analytics2.MonitorEvent;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.WeakHashMap;

public final class JsBridgeTask implements Runnable {
    /**
     * Selects the branch in run(); ids with no case, including 27, fall through to the wake-lock
     * release in the default branch.
     */
    public final int taskId;
    /**
     * Cast per branch, so its real type must match the taskId chosen at construction.
     */
    public final Object target;

    public JsBridgeTask(Object target, int taskId) {
        this.taskId = taskId;
        this.target = target;
    }

    @Override
    public final void run() {
        int i = this.taskId;
        Object obj = this.target;
        switch (i) {
            // Queued by JsValueCallback after it stores the evaluated value on the response, so
            // handleResult sees the updated result.
            case 0:
                JsValueCallback valueCallback = (JsValueCallback) obj;
                JsBridge.handleResult(valueCallback.response, valueCallback.rawValue);
                return;
            case 1:
                // Rebuilds the panel menu: updates are paused so the clear-and-refill does not
                // dispatch a change per step, and the finally block resumes them on every exit
                // path, including an exception from the window callback.
                U_2 actionBar = (U_2) obj;
                Window.Callback windowCallback = actionBar.b;
                Menu menu = actionBar.u();
                MenuActionHandler menuHandler = menu instanceof MenuActionHandler ? (MenuActionHandler) menu : null;
                if (menuHandler != null) {
                    menuHandler.stopDispatchingUpdates();
                }
                try {
                    menu.clear();
                    // The menu is kept only when both creation and preparation return true; if
                    // either returns false it is cleared and left empty.
                    if (windowCallback.onCreatePanelMenu(0, menu)) {
                        if (!windowCallback.onPreparePanel(0, null, menu)) {
                            menu.clear();
                        }
                        return;
                    }
                    menu.clear();
                    return;
                } finally {
                    if (menuHandler != null) {
                        menuHandler.startDispatchingUpdates();
                    }
                }
            case 2:
                StateDrawable drawable = (StateDrawable) obj;
                drawable.setActive(true);
                drawable.invalidateSelf();
                return;
            case 3:
                ((L_2) obj).cancel(true);
                return;
            case 4:
                ReferenceHolder holder = (ReferenceHolder) obj;
                holder.reference = null;
                holder.owner = null;
                return;
            case 5:
                androidx.core.widget.g_2 autoScroller = (androidx.core.widget.g_2) obj;
                // Does nothing unless B is set, and clears B to stop when the time limit has
                // passed or f() returns false.
                if (autoScroller.B) {
                    // On the first run the animator's timing fields are reset to the current
                    // animation time, so the elapsed time for the first delta starts from here.
                    if (autoScroller.z) {
                        autoScroller.z = false;
                        androidx.core.widget.a startAnimator = autoScroller.n;
                        startAnimator.e = AnimationUtils.currentAnimationTimeMillis();
                        startAnimator.g = -1L;
                        startAnimator.f = startAnimator.e;
                        startAnimator.h = 0.5f;
                    }
                    androidx.core.widget.a scrollAnimator = autoScroller.n;
                    // A value of g at or below zero means no end time is set, so the step
                    // continues; otherwise it stops once the current time passes g + i.
                    if (scrollAnimator.g <= 0 || AnimationUtils.currentAnimationTimeMillis() <= scrollAnimator.g + scrollAnimator.i) {
                        if (autoScroller.f()) {
                            // A one-time ACTION_CANCEL (action 3) is sent to the view so it drops
                            // any touch gesture already in progress before scrolling starts.
                            if (autoScroller.A) {
                                autoScroller.A = false;
                                long uptimeMillis = SystemClock.uptimeMillis();
                                MotionEvent cancelEvent = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0f, 0.0f, 0);
                                autoScroller.p.onTouchEvent(cancelEvent);
                                cancelEvent.recycle();
                            }
                            // f is set when the timing is reset above, so zero means the start
                            // step never ran.
                            if (scrollAnimator.f == 0) {
                                throw new RuntimeException("Cannot compute scroll delta before calling start()");
                            }
                            long currentTime = AnimationUtils.currentAnimationTimeMillis();
                            float value = scrollAnimator.a(currentTime);
                            long elapsed = currentTime - scrollAnimator.f;
                            scrollAnimator.f = currentTime;
                            // The factor 4v − 4v² is 0 at v = 0 and v = 1 and peaks at 1 when v =
                            // 0.5; for example 16 ms elapsed with v = 0.25 gives 16 × 0.75 = 12,
                            // multiplied by the animator's d field.
                            androidx.core.widget.h_2.b(autoScroller.D, (int) (elapsed * ((4.0f * value) + (((-4.0f) * value) * value)) * scrollAnimator.d));
                            View view = autoScroller.p;
                            WeakHashMap viewMap = g0_2.a;
                            N_2.m(view, this);
                            return;
                        }
                        autoScroller.B = false;
                        return;
                    }
                    autoScroller.B = false;
                    return;
                }
                return;
            case 6:
                ((ViewStateHandler) obj).updateState(0);
                return;
            case 7:
                // The target type is never instantiated, so any non-null target fails the cast.
                if (obj != null) {
                    throw new ClassCastException();
                }
                SystemClock.uptimeMillis();
                throw null;
            case 8:
                Object pendingData;
                // The pending value is taken and replaced by the sentinel k while holding the
                // lock, and l is called after the lock is released, so that call never runs while
                // the lock is held.
                synchronized (((androidx.lifecycle.L_2) obj).a) {
                    pendingData = ((androidx.lifecycle.L_2) obj).f;
                    ((androidx.lifecycle.L_2) obj).f = androidx.lifecycle.L_2.k;
                }
                ((androidx.lifecycle.L_2) obj).l(pendingData);
                return;
            case 9:
                // Runs only in the same process: a default cache store is always registered first,
                // then one store per configured group whose feature switch is on.
                try {
                    if (GlobalRuntimeInfo.isSameProcess()) {
                        HttpCacheStore defaultStore = new HttpCacheStore(null);
                        defaultStore.init();
                        HttpCacheManager.register(defaultStore, new CallbackWrapper(this));
                        Iterator groupIterator = NetworkSettings.cacheGroups.iterator();
                        while (groupIterator.hasNext()) {
                            HttpCacheGroup cacheGroup = (HttpCacheGroup) groupIterator.next();
                            // The switch name comes from the group name, e.g. group "img" gives
                            // "network_http_cache_img", and an empty name gives
                            // "network_http_cache_isolation".
                            String str = TextUtils.isEmpty(cacheGroup.name) ? "network_http_cache_isolation" : "network_http_cache_" + cacheGroup.name;
                            if (TaobaoNetworkAdapter.isABGlobalFeatureOpened((Context) obj, str)) {
                                HttpCacheStore groupStore = new HttpCacheStore(cacheGroup);
                                groupStore.init();
                                HttpCacheManager.register(groupStore, cacheGroup.listener);
                            }
                        }
                        return;
                    }
                    return;
                } catch (Exception ignored) {
                    return;
                }
            case 10:
                // The flag is set before the queues are replayed; stats are committed first, then
                // module results, then module values, each in iteration order.
                MonitorDispatcher.flushed = true;
                Logger2.info("awcn.DefaultAppMonitor", "[flushWaitingMonitor]", null);
                Iterator statIterator = MonitorDispatcher.waitingStats.iterator();
                while (statIterator.hasNext()) {
                    StatObject statObject = (StatObject) statIterator.next();
                    ((MonitorDispatcher) obj).commitStat(statObject);
                }
                Iterator resultIterator = MonitorDispatcher.waitingResults.iterator();
                while (resultIterator.hasNext()) {
                    ModuleResult moduleResult = (ModuleResult) resultIterator.next();
                    ((MonitorDispatcher) obj).commitResult(moduleResult);
                }
                Iterator valueIterator = MonitorDispatcher.waitingValues.iterator();
                while (valueIterator.hasNext()) {
                    ModuleValue moduleValue = (ModuleValue) valueIterator.next();
                    ((MonitorDispatcher) obj).commitValue(moduleValue);
                }
                return;
            case 11:
                // Resets the probe state owned by the task: its records list, the last-probe time
                // and the counter all return to zero or empty.
                ProbeResetTask probeTask = (ProbeResetTask) obj;
                ProbeState probeState = (ProbeState) probeTask.owner;
                probeState.records.clear();
                ((ProbeState) probeTask.owner).lastTime = 0L;
                probeState.count = 0;
                return;
            case 12:
                D1_2 detector = ((ProbeThread) obj).detector;
                Logger2.info("anet.HorseRaceDetector", "network detect thread start", null);
                // Runs queued tasks until detection is disabled or the queue is empty.
                while (true) {
                    TreeMap tasks = (TreeMap) detector.o;
                    Map.Entry entry;
                    synchronized (tasks) {
                        // The check and the poll happen under the queue's lock, so a disable
                        // clears everything still queued and no entry is taken after that.
                        if (!RuntimeConfig.detectEnabled) {
                            ((TreeMap) detector.o).clear();
                            return;
                        }
                        // pollFirstEntry takes the entry with the lowest key, so tasks run in key
                        // order, one at a time.
                        entry = ((TreeMap) detector.o).pollFirstEntry();
                    }
                    if (entry == null) {
                        return;
                    }
                    // Each task runs outside the lock; a failing task is logged and the loop moves
                    // on to the next entry.
                    try {
                        detector.C((r_2) entry.getValue());
                    } catch (Exception error) {
                        Logger2.error("anet.HorseRaceDetector", "start hr task failed", null, error);
                    }
                }
            case 13:
                // Acts only when the ping reply is still missing: it logs, raises event 2048,
                // records "ping time out" as the close reason when statistics exist, passes a
                // connection event built from the connection type to the strategy layer, then
                // closes the session.
                if (((ResponseFrame) obj).pingUnreceived) {
                    Object[] logArgs = new Object[2];
                    logArgs[0] = "pingUnRcv:";
                    ResponseFrame responseFrame = (ResponseFrame) obj;
                    String seq = ((ResponseFrame) obj).seq;
                    logArgs[1] = Boolean.valueOf(responseFrame.pingUnreceived);
                    Logger2.info("awcn.TnetSpdySession", "send msg time out!", seq, logArgs);
                    try {
                        ((ResponseFrame) obj).notifyEvent(2048, null);
                        if (((ResponseFrame) obj).statistic != null) {
                            ((ResponseFrame) obj).statistic.closeReason = "ping time out";
                        }
                        anet.channel.strategy.a connEvent = new anet.channel.strategy.a();
                        connEvent.a = false;
                        connEvent.b = ((ResponseFrame) obj).connType;
                        anet.channel.strategy.h_2.a().j(((ResponseFrame) obj).host, ((ResponseFrame) obj).connStrategy, connEvent);
                        ((ResponseFrame) obj).close(true);
                        return;
                    } catch (Exception ignored) {
                        return;
                    }
                }
                return;
            case 14:
                NetworkStatus.refresh();
                return;
            case 15:
                NetworkStatus.refresh();
                return;
            case 16:
                try {
                    boolean flagsEnabled = NetworkFlags.enabled;
                    // The network key at run time is compared with the key stored when the check
                    // was scheduled.
                    String networkKey = IpStackUtil.getNetworkKey(NetworkStatus.current);
                    android.support.v4.media.g_2 detectTask = (android.support.v4.media.g_2) obj;
                    // Only re-detect when the network has not changed since the check was scheduled.
                    if (((String) detectTask.o).equals(networkKey)) {
                        Logger2.info("awcn.Inet64Util", "startIpStackDetect double check", null);
                        int ipStackType = IpStackUtil.detectIpStack();
                        // When the detected type differs, the old one is kept as lastIpStackType;
                        // e.g. stored 1 and detected 3 gives last = 1, current = 3, and the
                        // per-network map is updated.
                        if (((NetTypeStat) detectTask.p).ipStackType != ipStackType) {
                            IpStackUtil.ipStackTypes.put((String) detectTask.o, ipStackType);
                            ((NetTypeStat) detectTask.p).lastIpStackType = ((NetTypeStat) detectTask.p).ipStackType;
                            ((NetTypeStat) detectTask.p).ipStackType = ipStackType;
                        }
                        // Only stack types 2 and 3 trigger NAT64 prefix detection; a null prefix
                        // leaves the map and the stat unchanged.
                        if (ipStackType == 2 || ipStackType == 3) {
                            Nat64Prefix nat64Prefix = IpStackUtil.detectNat64Prefix();
                            if (nat64Prefix != null) {
                                IpStackUtil.nat64Prefixes.put((String) detectTask.o, nat64Prefix);
                                ((NetTypeStat) detectTask.p).nat64Prefix = nat64Prefix.toString();
                            }
                        }
                        // The stat is committed only in the same process, and an exception
                        // anywhere in the check skips the commit.
                        if (GlobalRuntimeInfo.isSameProcess()) {
                            StatisticsReporter.instance.commitStat((NetTypeStat) detectTask.p);
                            return;
                        }
                        return;
                    }
                    return;
                } catch (Exception ignored) {
                    return;
                }
            case 17:
                // A configured toast text takes priority; the built-in default text is used only
                // when it is null or empty.
                String networkToastText = NetworkSettings.dataUsageToast;
                if (TextUtils.isEmpty(networkToastText)) {
                    networkToastText = "使用移动数据改善浏览体验，可在设置-通用里关闭";
                }
                Toast.makeText(GlobalRuntimeInfo.context, networkToastText, Toast.LENGTH_SHORT).show();
                ((SharedPreferences) obj).edit().putLong("network_toast_tire_time", System.currentTimeMillis()).apply();
                return;
            case 18:
                Executors2.submit(0, (RequestTask) obj);
                return;
            case 19:
                CheckoutLogger.info("CheckoutHeartBeatHandler", "send sdkHeartBeat");
                ((HeartBeatHandler) obj).sender.send(ComponentState.create("sdkHeartBeat", null, com.alipay.ams.component.c.a.b.DEBUG));
                return;
            case 20:
                // Completes the submit with a null result; with no callback set the task does
                // nothing.
                ResultCallback resultCallback = ((PaymentSessionSubmitTask) obj).callback;
                if (resultCallback != null) {
                    resultCallback.callback(null);
                    return;
                }
                return;
            case 21:
                CheckoutLogger.info("AMSCheckout_", "onLaunch amsStatus.isRpcReceived=" + CheckoutSdk.payState.rpcReceived);
                PayStatus payState = CheckoutSdk.payState;
                // Marks the launch before deciding what to render, whether or not anything is
                // rendered here.
                payState.launched = true;
                LaunchTask launchTask = (LaunchTask) obj;
                CheckoutSdk checkoutSdk = (CheckoutSdk) launchTask.sdk;
                Activity activity = (Activity) launchTask.activity;
                PaymentSession paymentSession = (PaymentSession) launchTask.session;
                PaymentProductInfo payInfo = paymentSession.getPayInfo();
                // A missing pay info gives a null product type, which never equals "AUTO_DEBIT",
                // so such sessions take the V2 or V1 paths.
                String productType = payInfo != null ? payInfo.productType : null;
                CallbackWrapper renderHandler = checkoutSdk.lifecycleObserver;
                if ("AUTO_DEBIT".equals(productType)) {
                    if (paymentSession.isWalletAutoDebit()) {
                        String sessionUrl = paymentSession.getSessionUrl();
                        CheckoutLogger.debug("PaymentProductRenderHandler", "autoDebit- type: " + sessionUrl);
                        if (!TextUtils.isEmpty(sessionUrl)) {
                            // For wallet auto-debit, "SMS" renders at once, while "REDIRECT"
                            // renders only after the RPC reply; an empty or other session URL
                            // renders nothing here.
                            if ("SMS".equals(sessionUrl)) {
                                ((CheckoutSdk) renderHandler.target).renderComponent(activity, paymentSession, "autoDebit-");
                            } else if ("REDIRECT".equals(sessionUrl) && payState.rpcReceived) {
                                ((CheckoutSdk) renderHandler.target).renderComponent(activity, paymentSession, "autoDebit-");
                            }
                        }
                    }
                } else if (paymentSession.isEasyPayV2()) {
                    // An EasyPay V2 session that is unsupported, untokenized and not a
                    // bank-transfer quick pay renders at once; any other V2 session waits for the
                    // RPC reply.
                    if (!paymentSession.isSupported() && !FileUtils.isTokenized(paymentSession) && !WebViewUtils.isBankTransferQuickPay(paymentSession)) {
                        ((CheckoutSdk) renderHandler.target).renderComponent(activity, paymentSession, "onLaunch v2 ");
                    } else if (payState.rpcReceived) {
                        ((CheckoutSdk) renderHandler.target).renderComponent(activity, paymentSession, "onLaunch v2 token ");
                    }
                } else if (payState.rpcReceived) {
                    ((CheckoutSdk) renderHandler.target).renderComponent(activity, paymentSession, "onLaunch v1 ");
                }
                return;
            case 22:
                // A monitor event and an SDK_INTERNAL_ERROR "Web App Timeout" report are always
                // sent, but the SDK is closed with reason "timeout" only outside drop-in mode.
                new MonitorEvent("a3753.b101271.c388189.d512356").commit();
                CheckoutSdk timeoutSdk = (CheckoutSdk) obj;
                NavConstants.report(timeoutSdk.eventContext, "SDK_INTERNAL_ERROR", "Web App Timeout", null);
                if (!timeoutSdk.isDropInMode()) {
                    timeoutSdk.closeWithReason("timeout");
                    return;
                }
                return;
            case 23:
                ((PageHost) obj).activity.finish();
                return;
            case 24:
                try {
                    // Any exception thrown by D1_2.b is passed to ErrorReporter, and the task then
                    // ends.
                    D1_2.b((D1_2) obj);
                    return;
                } catch (Exception error) {
                    ErrorReporter.report(error);
                    return;
                }
            case 25:
                com.bumptech.glide.f_2 glideRequest = (com.bumptech.glide.f_2) obj;
                glideRequest.p.f(glideRequest);
                return;
            case 26:
                com.bumptech.glide.load.engine.b_2 engineResources = (com.bumptech.glide.load.engine.b_2) obj;
                // The loop runs until the thread is interrupted; the flag is then set again and
                // the task returns.
                while (true) {
                    try {
                        engineResources.b((com.bumptech.glide.load.engine.a) engineResources.d.remove());
                    } catch (InterruptedException ignored) {
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
            case 28:
                // A timeout error is offered to the call; the warning is logged only when
                // trySetError returns true.
                IOException timeoutError = new IOException("TIMEOUT");
                RpcCall rpcCall = (RpcCall) obj;
                if (rpcCall.trySetError(timeoutError)) {
                    Log.w("Rpc", "No response");
                    return;
                }
                return;
            default:
                WakeLockWrapper wakeLock = (WakeLockWrapper) obj;
                // The check and both releases run under the wrapper's lock, so no other acquire or
                // release can interleave with them.
                synchronized (wakeLock.lock) {
                    if (wakeLock.isHeld()) {
                        Log.e("WakeLock", String.valueOf(wakeLock.tag).concat(" ** IS FORCE-RELEASED ON TIMEOUT **"));
                        wakeLock.release();
                        // If the lock is still held after one release, the count is forced to 1
                        // before releaseRemaining, e.g. a count of 3 is cut to 1 and then
                        // released.
                        if (wakeLock.isHeld()) {
                            wakeLock.count = 1;
                            wakeLock.releaseRemaining();
                        }
                    }
                }
                return;
        }
    }
}
