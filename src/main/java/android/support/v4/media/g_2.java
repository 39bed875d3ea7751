/*
 * Runs one of 29 numbered actions, or a default payment action for any other kind, so one Runnable
 * type can be handed to executors, handlers and future listeners across unrelated subsystems. Each
 * action reads only kind, target and payload, which the constructors set; the two general
 * constructors take the same values in different orders, while the other two fix kind 27 or kind
 * 23. The actions cover config refresh, JavaScript evaluation, menu popups, future completion,
 * activity recreation, task queue completion, network session and detection work, cookie
 * monitoring and payment results. Only kind 10 changes toString.
 */
package android.support.v4.media;

import amdc.AmdcDispatcher;
import netconfig.AmdcState;
import app.net.assist.AssistManagerLoader;
import webbridge.BridgeBus;
import callback.CallbackWrapper;
import checkout.CheckoutSdk;
import config.ConfigCallback;
import config.ConfigRegistry;
import config.ConfigUpdater;
import config.WvConfigHelper;
import cookie.CookieHolder;
import cookie.CookieInfo;
import detect.MtuHolder;
import detect.MtuProbe;
import detect.NetDetector;
import detect.StrategyHandler;
import dispatcher.ResultDispatcher;
import net.garmeren.EventPayload;
import executor.TaskExecutors;
import futures.FutureBase;
import futures.FutureCallback;
import futures.FutureUtils;
import futures.ListenerFuture;
import app.webview.MultiTypeHolder;
import http3.Http3Detector;
import loaders.ListenerDispatcher;
import logger.CheckoutLogger;
import app.menu.MenuActionHandler;
import menu.MenuCallback;
import menu.MenuPopup;
import netcore.IdGenerator;
import netcore.NetContext;
import nodes.StrategyNode;
import payment.session.PaymentSession;
import payresult.PaymentResult;
import paystate.PayStateHolder;
import recreate.ActivityRecreateCallback;
import recreate.ActivityRecreator;
import repeater.Repeater;
import app.request.Request;
import rpc.RpcResponse;
import app.runtime.ComponentState;
import app.runtime.ErrorLogger;
import app.netconfig.AuthInfo;
import app.netconfig.ConnectionListener;
import session.ConnectionRegistry;
import app.netconfig.GlobalRuntimeInfo;
import app.netconfig.RuntimeConfig;
import session.SceneModel2;
import stats.StatReporter;
import store.ConfigStore;
import payment.http.PaymentSessionSubmitTask;
import tasks.TaskListener;
import tasks.TaskQueue;
import tasks.TaskWorker;
import util.HostUtils;
import util.Logger;
import util.ParsedUrl;
import web.BaseWebView;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.taobao.windvane.config.WVConfigManager;
import android.taobao.windvane.connect.c_2;
import android.taobao.windvane.jsbridge.WVBridgeEngine;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;

import androidx.appcompat.widget.n_2;
import logging.Logger2;
import androidx.lifecycle.v_2;
import androidx.loader.content.ModernAsyncTask;

import anet.channel.statist.CookieMonitorStat;
import anet.channel.statist.RequestStatistic;
import anet.channel.statist.SessionConnStat;
import anet.channel.status.NetworkStatusHelper;
import anet.channel.strategy.p_2;
import anet.channel.strategy.q_2;
import anet.channel.strategy.s_2;

import com.google.android.gms.internal.measurement.D1_2;
import com.google.common.util.concurrent.L_2;

import java.lang.reflect.Method;
import java.net.HttpCookie;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.json.JSONObject;

public final class g_2 implements Runnable {
   /**
    * Selects the branch in run; any value without its own case, including negatives and values
    * above 28, runs the default payment branch.
    */
   public final int kind;
   /**
    * The meaning of target and payload depends on kind; usually payload is the data and target the
    * receiver, but kind 6 swaps them, passing the script as target and the web view as payload.
    */
   public final Object target;
   public Object payload;

   @Override
   public final void run() {
      switch (this.kind) {
         case 0: {
            if (!k_2.b) {
               ((h_2)this.target).checkCaller("onServiceDisconnected");
               throw null;
            }

            Objects.toString((ComponentName)this.payload);
            this.toString();
            // a non-null owner cannot be cast to the expected type
            if (((h_2)this.target).owner != null) {
               throw new ClassCastException();
            }
            throw new NullPointerException();
         }
         case 1: {
            ConfigUpdater updater = (ConfigUpdater)this.target;
            WVConfigManager.WVConfigUpdateFromType fromType = (WVConfigManager.WVConfigUpdateFromType)this.payload;
            boolean ready = ConfigUpdater.ready;
            // Config is refreshed only when WvConfigHelper reports it enabled; the start time is
            // taken before the request and handed to ConfigCallback together with the update
            // source, so the callback receives the moment the request began.
            if (WvConfigHelper.isEnabled()) {
               long startTime = System.currentTimeMillis();
               c_2.p();
               String key = ConfigUpdater.buildKey("0", "0", WvConfigHelper.getEnvironment(), "0");
               ConfigCallback callback = new ConfigCallback(updater, startTime, fromType);
               c_2.l(key, callback);
            }
            break;
         }
         case 2:
            // Persists the JSON in its string form under the locale entry of wv_main_config.
            ConfigStore.putString("wv_main_config", "locale", ((JSONObject)this.payload).toString());
            break;
         case 3: {
            String url = (String)this.payload;
            String key = url.indexOf("#") > 0 ? url.substring(0, url.indexOf("#")) : url;
            ConfigRegistry.entries.remove(key);
            break;
         }
         case 4:
            ((WVBridgeEngine)((MultiTypeHolder)this.target).second).mWebview.evaluateJavascript((String)this.payload);
            break;
         case 5:
            ((WVBridgeEngine)((D1_2)this.target).p).mWebview.evaluateJavascript((String)this.payload);
            break;
         case 6:
            ((BaseWebView)this.payload).evaluateJavascript((String)this.target);
            break;
         case 7: {
            n_2 host = (n_2)this.target;
            // The menu handler's callback is told the menu changed before the popup is considered,
            // even when the anchor view is gone.
            MenuActionHandler menuHandler = host.p;
            if (menuHandler != null) {
               MenuCallback callback = menuHandler.callback;
               if (callback != null) {
                  callback.onMenuChanged(menuHandler);
               }
            }

            View anchorView = (View)host.u;
            // A view without a window token is detached, so in that case the popup is neither
            // expanded nor recorded.
            if (anchorView != null && anchorView.getWindowToken() != null) {
               MenuPopup popup = (androidx.appcompat.widget.h_2)this.payload;
               // A collapsed popup is expanded only when it has an anchor, and only then stored in
               // host.F; an already expanded popup is stored without calling expand again.
               if (!popup.isExpanded()) {
                  if (popup.anchor != null) {
                     popup.expand(0, 0, false, false);
                     host.F = (androidx.appcompat.widget.h_2)this.payload;
                  }
               } else {
                  host.F = (androidx.appcompat.widget.h_2)this.payload;
               }
            }

            // H is cleared on every path, including the detached-anchor one.
            host.H = null;
            break;
         }
         case 8:
            ((Runnable)this.payload).run();
            break;
         case 9:
            try {
               // Copies the outcome of the input future in payload onto the ListenerFuture in
               // target: a value goes to completer.a, a cancellation cancels the target without
               // interrupting, and an ExecutionException passes its cause, not the wrapper, to
               // completer.b. A null completer means nothing is passed on, and the finally block
               // clears task whatever the outcome.
               FutureBase future = (ListenerFuture)this.target;
               Object value = FutureUtils.get((L_2)this.payload);
               androidx.concurrent.futures.h_2 completer = future.completer;
               if (completer != null) {
                  completer.a(value);
               }
            } catch (CancellationException e) {
               ((ListenerFuture)this.target).cancel(false);
            } catch (ExecutionException e) {
               FutureBase future = (ListenerFuture)this.target;
               Throwable cause = e.getCause();
               androidx.concurrent.futures.h_2 completer = future.completer;
               if (completer != null) {
                  completer.b(cause);
               }
            } finally {
               ((ListenerFuture)this.target).task = null;
            }
            break;
         case 10: {
            Object value;
            try {
               // Exactly one callback runs: each failure branch breaks before onSuccess, so
               // onSuccess sees a value only when getNow returned normally.
               value = FutureUtils.getNow((Future)this.payload);
            } catch (ExecutionException e) {
               // The cause is preferred over the wrapper, so a task that failed with
               // IllegalStateException reports that exception; only an ExecutionException without
               // a cause is reported itself.
               Throwable cause = e.getCause();
               if (cause == null) {
                  ((FutureCallback)this.target).onFailure(e);
               } else {
                  ((FutureCallback)this.target).onFailure(cause);
               }
               break;
            } catch (RuntimeException e) {
               ((FutureCallback)this.target).onFailure(e);
               break;
            } catch (Error e) {
               ((FutureCallback)this.target).onFailure(e);
               break;
            }

            ((FutureCallback)this.target).onSuccess(value);
            break;
         }
         // Kind 11 stores target in the callback, and kind 12 removes the callback in target from
         // the Application in payload, so it gets no further lifecycle events.
         case 11:
            ((ActivityRecreateCallback)this.payload).activity = this.target;
            break;
         case 12:
            ((Application)this.payload).unregisterActivityLifecycleCallbacks((ActivityRecreateCallback)this.target);
            break;
         // Reads the reflected stop method first; when it is null, the two-argument fallback is
         // invoked without the reason string. Both stages handle failures alike: a
         // RuntimeException of exactly that class whose message starts with "Unable to stop" is
         // rethrown, other RuntimeExceptions are dropped, and any other Throwable is logged and
         // swallowed.
         case 13: {
            Method stopMethod;
            try {
               stopMethod = ActivityRecreator.stopMethod;
            } catch (RuntimeException e) {
               // Comparing getClass instead of using instanceof means a subclass such as
               // IllegalStateException with the same message is still swallowed.
               if (e.getClass() == RuntimeException.class && e.getMessage() != null && e.getMessage().startsWith("Unable to stop")) {
                  throw e;
               }
               break;
            } catch (Throwable t) {
               Log.e("ActivityRecreator", "Exception while invoking performStopActivity", t);
               break;
            }

            try {
               if (stopMethod != null) {
                  // payload is the object the method is invoked on and target its first argument,
                  // followed by false and a reason string.
                  stopMethod.invoke(this.payload, this.target, false, "AppCompat recreation");
               } else {
                  ActivityRecreator.stopMethodFallback.invoke(this.payload, this.target, false);
               }
            } catch (RuntimeException e) {
               if (e.getClass() == RuntimeException.class && e.getMessage() != null && e.getMessage().startsWith("Unable to stop")) {
                  throw e;
               }
            } catch (Throwable t) {
               Log.e("ActivityRecreator", "Exception while invoking performStopActivity", t);
            }
            break;
         }
         case 14: {
            v_2 receiver = (v_2)this.payload;
            // a non-null target cannot be cast to the expected type
            if (this.target != null) {
               throw new ClassCastException();
            }
            receiver.c(null);
            break;
         }
         case 15: {
            // Completes a task worker on its owning queue. A cancelled worker, or one that is no
            // longer the queue's active worker, only frees the pending slot when it still holds it
            // and then calls drain.
            TaskWorker worker = (TaskWorker)this.target;
            Object result = this.payload;
            if (worker.cancelled.get()) {
               TaskQueue queue = worker.owner;
               if (queue.pending == worker) {
                  SystemClock.uptimeMillis();
                  queue.pending = null;
                  queue.drain();
               }
            } else {
               TaskQueue queue = worker.owner;
               if (queue.active != worker) {
                  if (queue.pending == worker) {
                     SystemClock.uptimeMillis();
                     queue.pending = null;
                     queue.drain();
                  }
               } else if (!queue.released) {
                  SystemClock.uptimeMillis();
                  queue.active = null;
                  TaskListener listener = queue.listener;
                  if (listener != null) {
                     ListenerDispatcher dispatcher = (ListenerDispatcher)listener;
                     // Delivery takes the main-thread path when this runs on the main looper and
                     // the other path otherwise.
                     if (Looper.myLooper() == Looper.getMainLooper()) {
                        dispatcher.deliverOnMain(result);
                     } else {
                        dispatcher.deliverOffMain(result);
                     }
                  }
               }
            }

            // FINISHED is set on every path, including the cancelled and released ones.
            worker.status = ModernAsyncTask.Status.FINISHED;
            break;
         }
         case 16:
            // Iterates a copy-on-write snapshot, so listeners added or removed during the loop do
            // not disturb it; an exception from one listener is logged and the rest are still
            // notified.
            for (ConnectionListener listener : (CopyOnWriteArraySet<ConnectionListener>)ConnectionRegistry.listeners) {
               try {
                  listener.onConnectionChanged((Intent)this.payload);
               } catch (Exception e) {
                  Logger.error("awcn.AccsSessionManager", "notifyListener exception.", null, e);
               }
            }
            break;
         case 17: {
            // Reconnects the repeater's session with the token from the auth info in payload and a
            // host key derived from the session's config key, passing 0L as the last argument.
            Object target = this.target;
            try {
               ((SceneModel2)((Repeater)target).session)
                  .reconnect((Context)((Repeater)target).context, ((AuthInfo)this.payload).tokenInfo.getToken(), HostUtils.getHostKey(((SceneModel2)((Repeater)target).session).config.key), 0L);
            } catch (Exception e) {
               // reconnect failures are ignored
            }
            break;
         }
         case 18: {
            SceneModel2 request = (SceneModel2)this.target;
            // Acts only while the request is still marked connecting, so a timeout that fires
            // after that flag is cleared changes nothing.
            if (request.connecting.get()) {
               Logger.info("awcn.SessionRequest", "Connecting timeout!!! reset status!", (String)this.payload);
               SessionConnStat connStat = request.connStat;
               // The stat gets ret 2 and the time since its start, e.g. a start of 1000 ms and a
               // current time of 4500 ms give 3500 ms.
               connStat.ret = 2;
               connStat.totalTime = System.currentTimeMillis() - request.connStat.start;
               // The main session is deactivated and closed, then its values are copied into the
               // stat so the report carries them; the backup session is closed without copying.
               if (request.mainSession != null) {
                  request.mainSession.active = false;
                  request.mainSession.close();
                  request.connStat.syncValueFromSession(request.mainSession);
               }

               if (request.backup != null) {
                  request.backup.active = false;
                  request.backup.close();
               }

               StatReporter.instance.report(request.connStat);
               request.finish(false);
            }
            break;
         }
         case 19:
            try {
               RequestStatistic statistic = (RequestStatistic)this.payload;
               if (statistic != null) {
                  // An IP is kept only for successful statistics (ret 0) with a non-empty IP, and
                  // only for three fixed hosts compared without regard to case, each stored in its
                  // own field.
                  if (!TextUtils.isEmpty(statistic.ip) && statistic.ret == 0) {
                     if ("guide-acs.m.taobao.com".equalsIgnoreCase(statistic.host)) {
                        ((NetDetector)this.target).guideIp = statistic.ip;
                     } else if ("msgacs.m.taobao.com".equalsIgnoreCase(statistic.host)) {
                        ((NetDetector)this.target).msgIp = statistic.ip;
                     } else if ("gw.alicdn.com".equalsIgnoreCase(statistic.host)) {
                        ((NetDetector)this.target).cdnIp = statistic.ip;
                     }
                  }

                  // Every statistic with a URL is recorded with its status code, whatever its ret,
                  // and then shouldTrigger decides whether to run detection. A null statistic
                  // skips all of it, and any Throwable is logged instead of reaching the caller.
                  if (!TextUtils.isEmpty(statistic.url)) {
                     ((NetDetector)this.target).failures.add(Pair.create(statistic.url, statistic.statusCode));
                  }

                  if (NetDetector.shouldTrigger((NetDetector)this.target)) {
                     NetDetector.triggerDetect((NetDetector)this.target);
                     AssistManagerLoader.getAssistManager();
                  }
               }
            } catch (Throwable e) {
               Logger.error("anet.ExceptionDetector", "network detect fail.", null, e);
            }
            break;
         case 20:
            try {
               NetworkStatusHelper.NetworkStatus status = (NetworkStatusHelper.NetworkStatus)this.payload;
               // NO and NONE statuses are skipped; any other status is mapped to a type by
               // IdGenerator.mapNetworkType and recorded on the probe.
               if (status != NetworkStatusHelper.NetworkStatus.NO && status != NetworkStatusHelper.NetworkStatus.NONE) {
                  MtuProbe.record((MtuProbe)((MtuHolder)this.target).probe, IdGenerator.mapNetworkType(status));
               }
            } catch (Throwable e) {
               Logger.error("anet.MTUDetector", "MTU detecet fail.", null, e);
            }
            break;
         case 21: {
            // Walks groups, their nodes, each node's children and each child's protocols looking
            // for an http3 or http3plain entry. A group is skipped when its host is listed in
            // RuntimeConfig.excludedHosts or it has no nodes; an empty host skips the exclusion
            // check. The first match starts detection and returns from run, so later groups are
            // not examined.
            q_2[] groups = ((s_2)this.payload).b;
            if (groups != null && groups.length != 0) {
               for (int groupIndex = 0; groupIndex < groups.length; ++groupIndex) {
                  q_2 group = groups[groupIndex];
                  String host = group.a;
                  boolean debugMode = RuntimeConfig.debugMode;
                  CopyOnWriteArrayList excludedHosts;
                  if ((TextUtils.isEmpty(host) || (excludedHosts = RuntimeConfig.excludedHosts) == null || !excludedHosts.contains(host)) && group.k != null) {
                     for (int nodeIndex = 0; nodeIndex < group.k.length; ++nodeIndex) {
                        StrategyNode[] children = (StrategyNode[])group.k[nodeIndex].children;
                        if (children != null && children.length != 0) {
                           for (int childIndex = 0; childIndex < children.length; ++childIndex) {
                              p_2[] protocols = (p_2[])children[childIndex].protocols;
                              if (protocols != null && protocols.length != 0) {
                                 for (int protocolIndex = 0; protocolIndex < protocols.length; ++protocolIndex) {
                                    String protocolName = protocols[protocolIndex].b;
                                    if ("http3".equals(protocolName) || "http3plain".equals(protocolName)) {
                                       // The host is written to preferences only when it differs
                                       // from the stored one, so repeated matches on the same host
                                       // cause no write.
                                       if (!host.equals(Http3Detector.host)) {
                                          Http3Detector.host = host;
                                          SharedPreferences.Editor editor = Http3Detector.prefs.edit();
                                          editor.putString("http3_detector_host", Http3Detector.host);
                                          editor.apply();
                                       }

                                       boolean ready = IdGenerator.ready;
                                       Http3Detector.detect(NetContext.current);
                                       return;
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
            break;
         }
         case 22: {
            // A positive check code posts event 4 with an empty payload; zero or a negative code
            // posts error 256 carrying that code and a connect-failure message, e.g. code -1 goes
            // to postError.
            int code = ErrorLogger.checkRequest((Request)this.payload, null, false).code;
            ResultDispatcher dispatcher = (ResultDispatcher)this.target;
            if (code > 0) {
               dispatcher.postEvent(4, new EventPayload());
            } else {
               dispatcher.postError(256, new EventPayload(code, "Http connect fail"));
            }
            break;
         }
         case 23:
            try {
               Map params = (Map)this.payload;
               // A null payload, as left by the AmdcState constructor, means the cached map is
               // taken and the cache cleared under the AmdcState class lock, so two runs cannot
               // both take the same map.
               if (params == null) {
                  synchronized (AmdcState.class) {
                     AmdcState state = (AmdcState)this.target;
                     params = state.cache;
                     state.cache = null;
                  }
               }

               // The task is dropped with a warning when the Env it was built with is not the same
               // object as the current GlobalRuntimeInfo.env; exceptions anywhere in this kind are
               // logged.
               if (IdGenerator.isAmdcEnabled()) {
                  if (GlobalRuntimeInfo.env != params.get("Env")) {
                     Logger.warn("awcn.AmdcThreadPoolExecutor", "task's env changed", null);
                  } else {
                     AmdcDispatcher.dispatch(androidx.camera.core.impl.utils.g_2.g(params));
                  }
               }
            } catch (Exception e) {
               Logger.error("awcn.AmdcThreadPoolExecutor", "exec amdc task failed.", null, e);
            }
            break;
         case 24:
            TaskExecutors.submit(9, new android.taobao.windvane.jsbridge.g_2(this, 16));
            break;
         case 25: {
            CookieInfo cookie = CookieHolder.current;
            if (cookie != null) {
               try {
                  // payload is the request URL and target its cookie header. A report is made only
                  // when the held cookie has a name, its domain matches the URL host, and the
                  // header is non-empty and lacks "name=": for cookie sid, a header "a=1; b=2" is
                  // reported and "sid=x; a=1" is not.
                  if (!TextUtils.isEmpty((String)cookie.name)
                        && HttpCookie.domainMatches((String)CookieHolder.current.domain, ParsedUrl.parse((String)this.payload).host)
                        && !TextUtils.isEmpty((String)this.target)
                        && !((String)this.target).contains((String)CookieHolder.current.name + "=")) {
                     CookieMonitorStat stat = new CookieMonitorStat((String)this.payload);
                     CookieInfo current = CookieHolder.current;
                     stat.cookieName = (String)current.name;
                     stat.cookieText = (String)current.text;
                     stat.setCookie = (String)current.setCookie;
                     stat.missType = 1;
                     StatReporter.instance.report(stat);
                  }
               } catch (Exception e) {
                  Logger.error("anet.CookieManager", "cookieMonitorReport error.", null, e);
               }
            }
            break;
         }
         case 26:
            try {
               // Exceptions from the long-request check are logged rather than thrown.
               Repeater.checkLongRequest((Repeater)this.target, (RequestStatistic)this.payload);
            } catch (Exception e) {
               Logger.error("anet.Repeater", "[checkLongRequet]error", null, e);
            }
            break;
         case 27: {
            // Notifies the bus with the component's id and the component itself; any Throwable,
            // Errors included, is logged instead of thrown.
            Object target = this.target;
            try {
               ((BridgeBus)this.payload).notifyEvent(((ComponentState)target).getId(), (ComponentState)target);
            } catch (Throwable e) {
               Logger2.logException("CheckoutEventJSPlugin.notifyEvent exception", e);
            }
            break;
         }
         case 28: {
            // The payment result is dropped when the submit task has no callback.
            CallbackWrapper callback = ((PaymentSessionSubmitTask)this.target).callback;
            if (callback != null) {
               callback.callback((PaymentResult)this.payload);
            }
            break;
         }
         default: {
            // The query in payload is stored and the state armed on every call; when ready, the
            // actionQuery component is rendered at once, otherwise the stored query stays in the
            // shared state to be sent after launch.
            PayStateHolder state = CheckoutSdk.payState;
            state.armed = true;
            state.pendingQuery = (String)this.payload;
            if (state.ready) {
               RpcResponse response = (RpcResponse)this.target;
               ((CheckoutSdk)response.sdk).renderComponent((Activity)response.activity, (PaymentSession)response.session, "actionQuery");
            } else {
               CheckoutLogger.log("AMSCheckout_", "cache data wait launch to send");
            }
         }
      }
   }

   @Override
   public final String toString() {
      // Only kind 10 names its callback, giving the simple class name, a comma and the callback's
      // own string; other kinds use Object.toString.
      switch (this.kind) {
         case 10:
            return g_2.class.getSimpleName() + "," + (FutureCallback)this.target;
         default:
            return super.toString();
      }
   }

   /**
    * Same fields as the next constructor with the argument order changed: the int comes last here
    * and first there.
    */
   public g_2(Object payload, Object target, int kind) {
      this.kind = kind;
      this.payload = payload;
      this.target = target;
   }

   public g_2(int kind, Object target, Object payload) {
      this.kind = kind;
      this.target = target;
      this.payload = payload;
   }

   /**
    * Fixes kind 27, with the bus as payload and the component state as target.
    */
   public g_2(BridgeBus bus, ComponentState state) {
      this.kind = 27;
      this.payload = bus;
      this.target = state;
   }

   /**
    * Fixes kind 23 and leaves payload null, which case 23 reads as a request to take the cached
    * map from the state.
    */
   public g_2(AmdcState state) {
      this.kind = 23;
      this.target = state;
   }
}
