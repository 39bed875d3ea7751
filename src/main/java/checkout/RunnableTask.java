/*
 * Bundles a numeric type code with two untyped objects, target and payload, and run() performs one
 * of 29 numbered jobs or a default job. This lets one Runnable class be posted to any executor or
 * handler. Each case casts target and payload to the types its job expects, so a task built with a
 * mismatched pair fails with ClassCastException only when it runs. The jobs cover a string
 * callback, network-callback removal, a report upload, stored-record replay, payment interruption,
 * messenger connection and timeouts, API connection and sign-in results, and error-resolution
 * dialogs. They also cover measurement startup and consent, upload setup, and task continuations
 * and listeners. The task keeps no mutable state of its own: every effect lands on the objects it
 * carries or on static fields such as DataReporter.lastResult.
 */
package checkout;

import apiclient.ApiClientConnection;
import apiclient.ApiKey;
import apiclient.ApiManager;
import apiclient.ErrorResolutionCallback;
import apiclient.FailedConnection;
import apiclient.LifecycleFragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.ConditionVariable;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.camera.camera2.internal.p0_2;

import bridge.StringCallback;
import callbacks.PayCallback;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;
import com.google.android.gms.cloudmessaging.l_2;
import com.google.android.gms.cloudmessaging.zzt;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiActivity;
import com.google.android.gms.common.api.c_2;
import com.google.android.gms.common.api.internal.LifecycleCallback;
import com.google.android.gms.common.api.internal.zabx;
import com.google.android.gms.common.api.internal.zact;
import com.google.android.gms.common.internal.IAccountAccessor;
import com.google.android.gms.common.internal.zav;
import com.google.android.gms.internal.measurement.D1_2;
import com.google.android.gms.internal.measurement.E4_2;
import com.google.android.gms.internal.measurement.F4_2;
import com.google.android.gms.internal.measurement.S4_2;
import com.google.android.gms.internal.measurement.V4_2;
import com.google.android.gms.internal.measurement.s3_2;
import com.google.android.gms.internal.measurement.u4;
import com.google.android.gms.internal.measurement.zzdi;
import com.google.android.gms.internal.measurement.zzdq;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.google.android.gms.measurement.internal.C1_2;
import com.google.android.gms.measurement.internal.E1_2;
import com.google.android.gms.measurement.internal.H2_2;
import com.google.android.gms.measurement.internal.I1_2;
import com.google.android.gms.measurement.internal.J2_2;
import com.google.android.gms.measurement.internal.K1_2;
import com.google.android.gms.measurement.internal.L2;
import com.google.android.gms.measurement.internal.M2_2;
import com.google.android.gms.measurement.internal.O1_2;
import com.google.android.gms.measurement.internal.P1_2;
import com.google.android.gms.measurement.internal.Q2_2;
import com.google.android.gms.measurement.internal.R1_2;
import com.google.android.gms.measurement.internal.S1_2;
import com.google.android.gms.measurement.internal.U1_2;
import com.google.android.gms.measurement.internal.U2_2;
import com.google.android.gms.measurement.internal.Y2_2;
import com.google.android.gms.measurement.internal.Z1_2;
import com.google.android.gms.measurement.internal.d2_2;
import com.google.android.gms.measurement.internal.e2_2;
import com.google.android.gms.measurement.internal.e3_2;
import com.google.android.gms.measurement.internal.f2_2;
import com.google.android.gms.measurement.internal.h2_2;
import com.google.android.gms.measurement.internal.k3_2;
import com.google.android.gms.measurement.internal.l0_2;
import com.google.android.gms.measurement.internal.m2_2;
import com.google.android.gms.measurement.internal.n2_2;
import com.google.android.gms.measurement.internal.n_2;
import com.google.android.gms.measurement.internal.o_2;
import com.google.android.gms.measurement.internal.p2_2;
import com.google.android.gms.measurement.internal.q3_2;
import com.google.android.gms.measurement.internal.r2_2;
import com.google.android.gms.measurement.internal.s_2;
import com.google.android.gms.measurement.internal.t3_2;
import com.google.android.gms.measurement.internal.w2_2;
import com.google.android.gms.measurement.internal.y2_2;
import com.google.android.gms.measurement.internal.zzac;
import com.google.android.gms.measurement.internal.zzfq;
import com.google.android.gms.measurement.internal.zzhs;
import com.google.android.gms.measurement.internal.zzir;
import com.google.android.gms.measurement.internal.zzis$zza;
import com.google.android.gms.measurement.internal.zzmy;
import com.google.android.gms.measurement.internal.zzn;
import com.google.android.gms.measurement.internal.zzo;
import com.google.android.gms.signin.internal.zak;
import com.google.android.gms.tasks.RuntimeExecutionException;

import compat.ReceiverCompat;
import config.SdkConfig;
import core.Http3ProbeSender;
import core.ThreadChecks;
import dialogs.UpdateDialogDismisser;
import logging.DensityUtil;
import network.NetworkMonitor;
import pay.PayController;
import app.payment.ResultNotifier;
import prefs.StringPref;
import app.runtime.ErrorLogger;
import security.DataReporter;
import sessions.SessionReader;
import signin.ClientBuilder;
import app.util.AppInstallChecker;
import app.util.AttrResolver;
import stats.ResultCodes;
import app.util.WebViewUtils;
import app.storage.JsonPairStore;
import tasks.CancelListener;
import tasks.ContinuationDispatcher;
import tasks.ExecutorHolder;
import tasks.ListenerRegistration;
import tasks.OnCompleteListener;
import tasks.OnFailureListener;
import tasks.Task;
import tasks.TaskImpl;
import theme.ViewFinder;
import time.DefaultClock;
import app.webview.MultiTypeHolder;
import wrappers.AppEnvironment;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * All three fields are final and set only in the constructors, so the same task can be posted more
 * than once and repeats the same job each time.
 */
public final class RunnableTask
  implements Runnable
{
  /**
   * Selects the branch in run(); values 0 to 28 have their own case and every other value,
   * negative or larger, falls to the default listener-failure case.
   */
  public final int type;
  /**
   * The object the job acts on; its required type depends on type, for example a NetworkMonitor
   * for 1 or a ContinuationDispatcher for 26 and 27.
   */
  public final Object target;
  /**
   * The data handed to the job; like target it is cast only inside run(), so a wrong type surfaces
   * there and not at construction.
   */
  public final Object payload;

  public RunnableTask(int type, Object target, Object payload){
    this.type = type;
    this.target = target;
    this.payload = payload;
  }
  /**
   * Same fields as the first constructor with payload and target in the opposite order; swapping
   * the two arguments still compiles and only fails at the cast inside run().
   */
  public RunnableTask(Object payload, Object target, int type)
  {
    this.type = type;
    this.payload = payload;
    this.target = target;
  }
  /**
   * Fixes the type at 24, whose case appends target to the k3_2 payload's C list between calls to
   * Y() and a0().
   */
  public RunnableTask(k3_2 payload, Runnable target)
  {
    this.type = 24;
    this.payload = payload;
    this.target = target;
  }

  /**
   * Type 0: passes the payload string to the sender's StringCallback; when that callback is null
   * the string is dropped without error.
   */
  private void deliverCallback(){
    Http3ProbeSender sender = (Http3ProbeSender)target;
    StringCallback callback = (StringCallback)sender.callback;
    if(callback != null)
    {
      callback.callback((String)payload);
    }
  }
  /**
   * Type 1: removes the payload NetworkCallback from the monitor's ConnectivityManager;
   * ConnectivityManager throws IllegalArgumentException for a callback it does not have
   * registered.
   */
  private void unregisterNetworkCallback()
  {
    NetworkMonitor monitor = (NetworkMonitor)target;
    ConnectivityManager manager = monitor.connectivityManager;
    ConnectivityManager.NetworkCallback callback = (ConnectivityManager.NetworkCallback)payload;
    manager.unregisterNetworkCallback(callback);
  }
  /**
   * Type 3: sends the payload request through the reporter's rpc and publishes the outcome in the
   * static DataReporter.lastResult, so only the latest upload from any task is visible there.
   */
  private void uploadReport(){
    try{
      DataReportRequest request = (DataReportRequest)payload;
      DataReporter reporter = (DataReporter)target;
      DataReportResult result = reporter.rpc.reportData(request);
      DataReporter.lastResult = result;
      Log.d("APSecuritySdk", "rpc success");
    }catch(Throwable error){
      DataReportResult result = new DataReportResult();
      DataReporter.lastResult = result;
      result.success = false;
      StringWriter writer = new StringWriter();
      PrintWriter printWriter = new PrintWriter(writer);
      error.printStackTrace(printWriter);
      result.resultCode = "static data rpc upload error, ".concat(writer.toString());
      // The trace is rendered a second time for the debug log; both writers receive the same stack
      // trace text.
      StringWriter logWriter = new StringWriter();
      PrintWriter logPrintWriter = new PrintWriter(logWriter);
      error.printStackTrace(logPrintWriter);
      String trace = logWriter.toString();
      Log.d("APSecuritySdk", "rpc failed:" + trace);
    }
  }
  /**
   * Type 4: a non-empty payload is first handed to WebViewUtils.statSubscribe and the job stops if
   * that returns false; an empty or null payload goes straight to the stored records.
   */
  private void peekStoredRecords(){
    if(!TextUtils.isEmpty((String)payload) && !WebViewUtils.statSubscribe((Context)target, (String)payload)){
      return;
    }
    // Retries up to four stored records, stopping at the first one that is empty or fails.
    int attempt = 0;
    while(attempt < 4){

      String value;
      Context context;

      context = (Context)target;
      // Locking on AttrResolver.class serializes this read with any other code synchronizing on
      // that class; the lock is released before statSubscribe runs.
      synchronized(AttrResolver.class){
        DensityUtil.debug("RecordPref", "stat peek");
        if(context != null){
          JsonPairStore recordStore = AttrResolver.loadRecords(context);
          if(recordStore.entries.isEmpty()){
            value = null;
          }else{
            try{
              // Takes the value of whichever entry the map iterator yields first; any exception
              // here, such as a value that is not a String, is logged and treated as no record.
              value = (String)((Map.Entry)recordStore.entries.entrySet().iterator().next()).getValue();
            }catch(Throwable error){
              DensityUtil.error(error);
              value = null;
            }
          }
        }else{
          value = null;
        }
      }
      // Example: if the first pass reads "x" and statSubscribe accepts it, attempt becomes 1 and
      // the records are read again; a null or empty value, a rejection, or reaching four accepted
      // passes ends the loop.
      if(TextUtils.isEmpty(value) || !WebViewUtils.statSubscribe((Context)target, value)){
        break;
      }
      attempt++;
    }
  }
  /**
   * Type 5: acts only when a session exists whose activity was never created. It then always
   * records the ErrActNotCreated event. Only when SdkConfig's interruptEnabled is set does it mark
   * the session interrupted and push the default result code to the payload callback.
   */
  private void reportActivityNotCreated(){
    if(((PayController)target).session != null && !((PayController)target).session.activityCreated){
      AppInstallChecker.recordEvent(((PayController)target).session, "biz", "ErrActNotCreated", "");
      if(SdkConfig.getInstance().interruptEnabled){
        ((PayController)target).session.interrupted = true;
        String result = ResultCodes.defaultResult();
        ((ResultNotifier)(PayCallback)payload).setResult(result);
      }
    }
  }
  /**
   * Type 8: runs with the connection's monitor held, so the state change and the executor hand-off
   * happen together with respect to other code locking that connection. A null binder goes to a(0,
   * "Null service connection"). Otherwise p gets a D1_2 wrapper, n is set to 2, and an i_2 job
   * goes to the executor in s.d.
   */
  private final void onServiceConnected()
  {
    com.google.android.gms.cloudmessaging.j_2 connection = (com.google.android.gms.cloudmessaging.j_2)payload;
    IBinder binder = (IBinder)target;
    synchronized(connection){
      if (binder == null) {
        connection.a(0, "Null service connection");
        return;
      }
      try {
        connection.p = new D1_2(binder);
        connection.n = 2;
        ((ScheduledExecutorService)connection.s.d).execute(new com.google.android.gms.cloudmessaging.i_2(connection, 0));
      } catch (RemoteException e) {
        // A RemoteException from the try block goes to the same a(0, ...) call as the null case,
        // with the exception message as text.
        connection.a(0, e.getMessage());
      }
    }
  }
  /**
   * Type 9: the pending map r is keyed by request id; if no entry exists for the id, the timeout
   * is a no-op, so a request removed before the timer fires is left alone.
   */
  private final void timeoutRequest(){
    l_2 request = (l_2)target;
    com.google.android.gms.cloudmessaging.j_2 connection = (com.google.android.gms.cloudmessaging.j_2)payload;
    int requestId = request.a;
    synchronized(connection){
      l_2 pending = (l_2)connection.r.get(requestId);
      if(pending == null){
        return;
      }
      Log.w("MessengerIpcClient", "Timing out request: " + requestId);
      // The entry is removed before pending.a(...) runs, so the same id cannot time out twice; the
      // error carries code 3, and c() runs last, still under the lock.
      connection.r.remove(requestId);
      zzt error = new zzt(3, "Timed out waiting for response", null);
      pending.a(error);
      connection.c();
    }
  }
  /**
   * Type 10: the connection is looked up in ApiManager.connections by holder.p; when nothing is
   * registered for that key the result is dropped.
   */
  private final void onConnectionResult()
  {
    p0_2 holder = (p0_2)target;
    ApiClientConnection connection = (ApiClientConnection)((ApiManager)holder.s).connections.get((ApiKey)holder.p);
    if(connection == null){
      return;
    }
    if(((ConnectionResult)payload).isSuccess()){
      p0_2 successHolder = (p0_2)target;
      // Sets n before branching; onSignInResult stores q and r and then checks n, while this case
      // sets n and then reads q, so whichever runs second makes the b(accessor, scopes) call when
      // o.f() holds.
      successHolder.n = true;
      if(((c_2)successHolder.o).f()){
        p0_2 accessorHolder = (p0_2)target;
        if(accessorHolder.n){
          IAccountAccessor accessor = (IAccountAccessor)accessorHolder.q;
          if(accessor != null){
            ((c_2)accessorHolder.o).b(accessor, (Set)accessorHolder.r);
          }
        }
        return;

      }
      // When o.f() is false, b is called at once with a null accessor and the client's own a()
      // value instead of an accessor from sign-in.
      try{
        Object client = ((p0_2)target).o;
        ((c_2)client).b(null, ((c_2)client).a());
      }catch(SecurityException e){
        // A SecurityException is turned into c(...) on the client plus onConnectionFailed with
        // ConnectionResult(10), so the connection still sees a failure rather than an exception
        // escaping run().
        Log.e("GoogleApiManager", "Failed to get service from broker. ", e);
        ((c_2)((p0_2)target).o).c("Failed to get service from broker.");
        connection.onConnectionFailed(new ConnectionResult(10), null);
      }
      return;
    }else{
      // An unsuccessful result is forwarded unchanged to the connection with a null second
      // argument.
      connection.onConnectionFailed((ConnectionResult)payload, null);
    }
  }

  // Dispatches on the task type given to the constructor.
  @Override
  public final void run() {
    switch(type){

      case 0:{
        deliverCallback();
        return;
      }
      case 1:{
        unregisterNetworkCallback();
        return;
      }
      // Type 2: re-enables the payload View; Android views must be touched on the thread that owns
      // them, so this task has to be posted to that thread.
      case 2:{
        ((View)payload).setEnabled(true);
        return;
      }
      case 3: {
        uploadReport();
        return;
      }
      case 4:{
        peekStoredRecords();
        return;
      }
      case 5:{
        reportActivityNotCreated();
        return;
      }
      // Type 6: the finally block opens the ConditionVariable even when the payload throws, so a
      // thread blocked on it is released; the exception still propagates out of run().
      case 6:{
        try{
          ((Runnable)payload).run();
        }finally{
          ((ConditionVariable)target).open();
        }
        return;
      }
      case 7:{
        // Type 7: on Android a larger priority value means lower priority, and this change stays
        // on the thread for any later work it runs.
        android.os.Process.setThreadPriority(10);
        ((Runnable)payload).run();
        return;
      }
      case 8: {
        onServiceConnected();
        return;
      }
      case 9: {
        timeoutRequest();
        return;
      }
      case 10:{
        onConnectionResult();
        return;
      }
      case 11: {
        this.onSignInResult();
        return;
      }
      case 12:{
        // Type 12: does nothing unless the ErrorResolutionCallback is started; it then picks one
        // of four outcomes from the payload's ConnectionResult.
        if(((ErrorResolutionCallback)target).started){
          ConnectionResult result = ((FailedConnection)payload).result;
          // With a resolution, GoogleApiActivity is started from the fragment with request code 1,
          // carrying the PendingIntent, the failing client id, and notify_manager set to false.
          if(result.hasResolution()){
            LifecycleCallback callback = (ErrorResolutionCallback)target;
            LifecycleFragment fragment = callback.n;
            Activity activity = callback.a();
            PendingIntent resolution = result.getResolution();
            ErrorLogger.requireNonNull(resolution);
            int clientId = ((FailedConnection)payload).clientId;
            int apiActivityCode = GoogleApiActivity.o;
            Intent intent = new Intent(activity, GoogleApiActivity.class);
            intent.putExtra("pending_intent", resolution);
            intent.putExtra("failing_client_id", clientId);
            intent.putExtra("notify_manager", false);
            fragment.startActivityForResult(intent, 1);
          }else{
            ErrorResolutionCallback resolver = (ErrorResolutionCallback)target;
            Activity activity = resolver.a();
            int errorCode = result.getErrorCode();
            // When availability.a returns non-null for the error code, g is called with the
            // activity, the fragment, the code, and the target as its last argument.
            if(resolver.availability.a(activity, errorCode, null) != null){
              ErrorResolutionCallback dialogResolver = (ErrorResolutionCallback)target;
              Activity dialogActivity = dialogResolver.a();
              LifecycleFragment fragment = dialogResolver.n;
              int dialogErrorCode = result.getErrorCode();
              ErrorResolutionCallback cancelListener = (ErrorResolutionCallback)target;
              dialogResolver.availability.g(dialogActivity, fragment, dialogErrorCode, cancelListener);
            }else if(result.getErrorCode() == 18){
              ErrorResolutionCallback updatingResolver = (ErrorResolutionCallback)target;
              com.google.android.gms.common.b_2 availability = updatingResolver.availability;
              Activity dialogActivity = updatingResolver.a();
              availability.getClass();
              ProgressBar progressBar = new ProgressBar(dialogActivity, null, android.R.attr.progressBarStyleLarge);
              progressBar.setIndeterminate(true);
              progressBar.setVisibility(View.VISIBLE);
              AlertDialog.Builder builder = new AlertDialog.Builder(dialogActivity);
              builder.setView(progressBar);
              builder.setMessage(com.google.android.gms.common.internal.k_2.b(dialogActivity, 18));
              builder.setPositiveButton("", null);
              AlertDialog dialog = builder.create();
              com.google.android.gms.common.b_2.e(dialogActivity, dialog, "GooglePlayServicesUpdatingDialog", updatingResolver);
              ErrorResolutionCallback receiverResolver = (ErrorResolutionCallback)target;
              Context applicationContext = receiverResolver.a().getApplicationContext();
              UpdateDialogDismisser dismisser = new UpdateDialogDismisser(this, dialog);
              receiverResolver.availability.getClass();
              // The PACKAGE_ADDED filter with the package data scheme makes the zabx receiver fire
              // on package installs, passing through the UpdateDialogDismisser it wraps.
              IntentFilter filter = new IntentFilter("android.intent.action.PACKAGE_ADDED");
              filter.addDataScheme("package");
              zabx receiver = new zabx(dismisser);
              int receiverFlags = ViewFinder.receiverFlags;
              int sdkInt = Build.VERSION.SDK_INT;
              // On API 33 and later the overload taking a flags argument is called; below that the
              // two-argument form is used.
              if(sdkInt >= 33){
                applicationContext.registerReceiver(receiver, filter, sdkInt < 33 ? 0 : 2);
              }else{
                applicationContext.registerReceiver(receiver, filter);
              }
              // receiver.a holds the context the receiver is registered on; clearing it under the
              // receiver's lock means a second unregister finds null and skips the call.
              receiver.a = applicationContext;
              // If e_2.b returns false for the application context right after registering, the
              // dialog is dismissed and the receiver unregistered at once.
              if(!com.google.android.gms.common.e_2.b(applicationContext)){
                dismisser.dismissDialog();
                synchronized(receiver){
                  Context registeredContext = receiver.a;
                  if(registeredContext != null){
                    registeredContext.unregisterReceiver(receiver);
                  }
                  receiver.a = null;
                }
              }
            }else{
              // Any other code: failedConnectionRef is cleared first, then the result and client
              // id go to apiManager.reportFailure.
              ErrorResolutionCallback failureResolver = (ErrorResolutionCallback)target;
              int clientId = ((FailedConnection)payload).clientId;
              failureResolver.failedConnectionRef.set(null);
              failureResolver.apiManager.reportFailure(result, clientId);
            }
          }
        }
        return;
      }
      case 13: {
        uploadService();
        return;
      }
      case 14:{
        // Type 14 runs two phases back to back on the same e2_2: building and initializing
        // components, then startup with consent, app-id checks and service calls.
        e2_2 scion = (e2_2)target;
        p2_2 initParams = (p2_2)payload;
        Z1_2 worker = scion.w;
        e2_2.f(worker);
        worker.v();
        o_2 monitor = new o_2(scion);
        monitor.x();
        scion.I = monitor;
        // appIdInfo starts with B at 0 and C null, takes u from initParams.f, and runs D() before
        // it is stored in scion.J.
        long configuredVersion = initParams.f;
        E1_2 appIdInfo = new E1_2(scion);
        appIdInfo.B = 0L;
        appIdInfo.C = null;
        appIdInfo.u = configuredVersion;
        appIdInfo.D();
        scion.J = appIdInfo;
        com.google.android.gms.measurement.internal.D1_2 localStore = new com.google.android.gms.measurement.internal.D1_2(scion);
        localStore.D();
        scion.G = localStore;
        M2_2 serviceClient = new M2_2(scion);
        serviceClient.D();
        scion.H = serviceClient;
        // Each of the next three components follows one pattern: throw IllegalStateException if
        // its o flag is already set, run its setup call, increment T on the e2_2 in its n field,
        // then set o. Running this case twice on one e2_2 therefore throws at the first of them.
        q3_2 utils = scion.y;
        if(utils.o){
          throw new IllegalStateException("Can't initialize twice");
        }
        utils.m0();
        ((e2_2)utils.n).T.incrementAndGet();
        utils.o = true;
        P1_2 preferences = scion.u;
        if(preferences.o){
          throw new IllegalStateException("Can't initialize twice");
        }
        preferences.C();
        ((e2_2)preferences.n).T.incrementAndGet();
        preferences.o = true;
        E1_2 registeredIdInfo = scion.J;
        if(registeredIdInfo.o){
          throw new IllegalStateException("Can't initialize twice");
        }
        registeredIdInfo.I();
        ((e2_2)registeredIdInfo.n).T.incrementAndGet();
        registeredIdInfo.o = true;
        I1_2 log = scion.v_3;
        e2_2.f(log);
        Long version = 88000L;
        K1_2 infoLog = log.y;
        infoLog.b(version, "App measurement initialized, version");
        e2_2.f(log);
        infoLog.d("To enable debug logging run: adb shell setprop log.tag.FA VERBOSE");
        String appId = appIdInfo.F();
        // The debug-logging hints print only when scion.o is empty; w0 on the app id and t.p
        // decides which of the two hints appears.
        if(TextUtils.isEmpty(scion.o)){
          if(utils.w0(appId, scion.t.p)){
            e2_2.f(log);
            infoLog.d("Faster debug mode event logging enabled. To disable, run:\n  adb shell setprop debug.firebase.analytics.app .none.");
          }else{
            e2_2.f(log);
            infoLog.d("To enable faster debug mode event logging run:\n  adb shell setprop debug.firebase.analytics.app " + appId);
          }
        }
        e2_2.f(log);
        log.z.d("Debug-level message logging enabled");
        // R is compared with the counter T. For example, R = 5 with only 3 increments logs "Not
        // all components initialized" with 5 and 3, but startup continues and K still becomes
        // true.
        int expectedComponents = scion.R;
        AtomicInteger initializedComponents = scion.T;
        if(expectedComponents != initializedComponents.get()){
          e2_2.f(log);
          Integer expected = scion.R;
          Integer initialized = initializedComponents.get();
          log.s.c(expected, "Not all components initialized", initialized);
        }
        scion.K = true;

        e2_2 started = (e2_2)target;
        // initArgs comes from payload.g and may be null; every later use of its zzg checks for
        // null first.
        zzdq initArgs = ((p2_2)payload).g;
        Z1_2 startWorker = started.w;
        e2_2.f(startWorker);
        startWorker.v();
        u4.a();
        C1_2 triggersFlag = s_2.E0;
        com.google.android.gms.measurement.internal.e_2 flags = started.t;
        boolean triggersEnabled = flags.G(null, triggersFlag);
        q3_2 startUtils = started.y;
        // The TRIGGERS_AVAILABLE receiver is registered only when flag E0 is on and B0() returns
        // 1; the same test guards the trigger thread at the end of this case.
        if(triggersEnabled){
          e2_2.e(startUtils);
          startUtils.v();
          if(startUtils.B0() == 1L){
            startUtils.v();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.google.android.gms.measurement.TRIGGERS_AVAILABLE");
            e2_2 owner = (e2_2)startUtils.n;
            zzo receiver = new zzo(owner);
            ReceiverCompat.register(startUtils.zza(), receiver, filter, 2);
            startUtils.t().z.d("Registered app receiver");
          }
        }
        P1_2 startPreferences = started.u;
        e2_2.e(startPreferences);
        // storedConsent is the consent already saved in preferences; its b field, storedSource,
        // decides below whether a present app id resets consent.
        n2_2 storedConsent = startPreferences.H();
        s3_2.a();
        C1_2 consentFlag = s_2.W0;
        boolean consentEnabled = flags.G(null, consentFlag);
        long firstOpenTime = started.U;
        r2_2 events = started.C;
        int storedSource = storedConsent.b;
        n2_2 consent;
        // Consent candidates in order: manifest defaults at source -10 if A(-10) allows them; then
        // a reset when an app id is present and the stored source is 0, 10, 30 or 40; then init
        // arguments at source 30. The branches differ only in reading defaults as zzir or as
        // Boolean, per flag W0.
        if(consentEnabled){
          zzir adStorage = flags.D("google_analytics_default_allow_ad_storage");
          zzir analyticsStorage = flags.D("google_analytics_default_allow_analytics_storage");
          zzir uninitialized = zzir.UNINITIALIZED;
          if((adStorage != uninitialized || analyticsStorage != uninitialized) && startPreferences.A(-10)){
            EnumMap map = new EnumMap<>(zzis$zza.class);
            map.put(zzis$zza.AD_STORAGE, adStorage);
            map.put(zzis$zza.ANALYTICS_STORAGE, analyticsStorage);
            consent = new n2_2(map, -10);
          }else if(!TextUtils.isEmpty(started.m().G())
                  && (storedSource == 0 || storedSource == 30 || storedSource == 10 || storedSource == 30 || storedSource == 30 || storedSource == 40)){
            e2_2.c(events);
            // The reset is written at once through L as an all-null n2_2 at -10 with the
            // first-open time, and consent stays null so the stored value is used afterwards.
            events.L(new n2_2(null, null, -10), firstOpenTime, false);
            consent = null;
          }else if(!TextUtils.isEmpty(started.m().G()) || initArgs == null || initArgs.zzg == null || !startPreferences.A(30)
                  || !(consent = n2_2.d(30, initArgs.zzg)).q()){
            consent = null;
          }
        }else{
          Boolean adStorage = flags.F("google_analytics_default_allow_ad_storage");
          Boolean analyticsStorage = flags.F("google_analytics_default_allow_analytics_storage");
          if((adStorage != null || analyticsStorage != null) && startPreferences.A(-10)){
            consent = new n2_2(adStorage, analyticsStorage, -10);
          }else if(!TextUtils.isEmpty(started.m().G())
                  && (storedSource == 0 || storedSource == 30 || storedSource == 10 || storedSource == 30 || storedSource == 30 || storedSource == 40)){
            e2_2.c(events);
            events.L(new n2_2(null, null, -10), firstOpenTime, false);
            consent = null;
          }else if(!TextUtils.isEmpty(started.m().G()) || initArgs == null || initArgs.zzg == null || !startPreferences.A(30)
                  || !(consent = n2_2.d(30, initArgs.zzg)).q()){
            consent = null;
          }
        }
        // A chosen consent is applied through L with flag a1; otherwise the stored consent stands,
        // and K receives whichever one was used.
        if(consent != null){
          e2_2.c(events);
          events.L(consent, firstOpenTime, flags.G(null, s_2.a1));
        }else{
          consent = storedConsent;
        }
        e2_2.c(events);
        events.K(consent);

        startPreferences.v();
        // dmaSource is the source field parsed from the string saved under dma_consent_settings;
        // it plays the part that storedSource plays for consent above.
        int dmaSource = n_2.b(
                startPreferences.F().getString("dma_consent_settings", null)
        ).a;
        s3_2.a();
        // The labeled block lets a manifest default accepted by n2_2.h(-10, dmaSource) skip both
        // the reset and the init-argument paths.
        dmaDefaults: {
          if(flags.G(null, consentFlag)){
            zzir adUserData = flags.D("google_analytics_default_allow_ad_user_data");
            if(adUserData != zzir.UNINITIALIZED && n2_2.h(-10, dmaSource)){
              e2_2.c(events);
              EnumMap map = new EnumMap<>(zzis$zza.class);
              map.put(zzis$zza.AD_USER_DATA, adUserData);
              events.J(new n_2(map, -10, null, null), flags.G(null, s_2.a1));
              break dmaDefaults;
            }
          }else{
            Boolean adUserData = flags.F("google_analytics_default_allow_ad_user_data");
            if(adUserData != null && n2_2.h(-10, dmaSource)){
              e2_2.c(events);
              events.J(new n_2(adUserData, -10, null, null), flags.G(null, s_2.a1));
              break dmaDefaults;
            }
          }
          if(!TextUtils.isEmpty(started.m().G()) && (dmaSource == 0 || dmaSource == 30)){
            e2_2.c(events);
            events.J(new n_2((Boolean) null, -10, (Boolean) null, (String) null), flags.G(null, s_2.a1));
          }else{
            initDma: {
              // Init DMA consent is considered only when no app id is set, zzg is present and
              // n2_2.h(30, dmaSource) accepts source 30.
              if(TextUtils.isEmpty(started.m().G()) && initArgs != null && initArgs.zzg != null && n2_2.h(30, dmaSource)){
                n_2 initDmaConsent = n_2.a(30, initArgs.zzg);
                Iterator iterator = initDmaConsent.e.values().iterator();
                // Only applied when at least one value is initialized.
                do{
                  if(!iterator.hasNext()){
                    break initDma;
                  }
                }while((zzir)iterator.next() == zzir.UNINITIALIZED);
                e2_2.c(events);
                events.J(initDmaConsent, flags.G(null, s_2.a1));
              }
            }
            // allow_personalized_ads is set from the init arguments only with no app id, with
            // A.p() returning null, and when n_2.c yields a non-null value.
            if(TextUtils.isEmpty(started.m().G()) && initArgs != null && initArgs.zzg != null && startPreferences.A.p() == null){
              Boolean personalizedAds = n_2.c(initArgs.zzg);
              if(personalizedAds != null){
                e2_2.c(events);
                events.V(initArgs.zze, "allow_personalized_ads", personalizedAds.toString(), false);
              }
            }
          }
        }

        ((V4_2) S4_2.o.get()).getClass();
        boolean tcfEnabled = flags.G(null, s_2.T0);
        I1_2 startLog = started.v_3;
        // The TCF listener objects are created only while F is null, so a repeated start reuses
        // the same w2_2 when registering with the preferences.
        if(tcfEnabled){
          Boolean tcfDataEnabled = flags.F("google_analytics_tcf_data_enabled");
          if(tcfDataEnabled == null || tcfDataEnabled){
            e2_2.f(startLog);
            startLog.z.d("TCF client enabled.");
            e2_2.c(events);
            events.v();
            events.t().z.d("Register tcfPrefChangeListener.");
            if(events.F == null){
              e2_2 owner = (e2_2)events.n;
              events.G = new y2_2(events, owner, 1);
              w2_2 listener = new w2_2();
              listener.a = events;
              events.F = listener;
            }
            events.s().E().registerOnSharedPreferenceChangeListener(events.F);
            e2_2.c(events);
            events.a0();
          }
        }

        R1_2 firstOpen = startPreferences.t;
        // First open is persisted only when the stored value is 0, so later starts keep the
        // original time.
        if(firstOpen.a() == 0L){
          e2_2.f(startLog);
          Long firstOpenValue = firstOpenTime;
          startLog.A.b(firstOpenValue, "Persisting first open");
          firstOpen.b(firstOpenTime);
        }

        e2_2.c(events);
        f2_2 consentState = events.C;
        // When both c() and d() hold on the consent state, q(null) is called on K in preferences.
        if(consentState.c() && consentState.d()){
          P1_2 statePreferences = consentState.a.u;
          e2_2.e(statePreferences);
          statePreferences.K.q(null);
        }

        startup: {
          // When h() is false the case only logs, and only if g() is true: missing INTERNET or
          // ACCESS_NETWORK_STATE permissions, receiver or service not registered outside instant
          // apps, then that uploading is impossible.
          if(!started.h()){
            if(started.g()){
              e2_2.e(startUtils);
              if(!startUtils.x0("android.permission.INTERNET")){
                e2_2.f(startLog);
                startLog.s.d("App is missing INTERNET permission");
              }
              if(!startUtils.x0("android.permission.ACCESS_NETWORK_STATE")){
                e2_2.f(startLog);
                startLog.s.d("App is missing ACCESS_NETWORK_STATE permission");
              }
              Context context = started.n;
              if(!AppEnvironment.get(context).isInstantApp() && !flags.K()){
                if(!q3_2.c0(context)){
                  e2_2.f(startLog);
                  startLog.s.d("AppMeasurementReceiver not registered/enabled");
                }
                if(!q3_2.u0(context)){
                  e2_2.f(startLog);
                  startLog.s.d("AppMeasurementService not registered/enabled");
                }
              }
              e2_2.f(startLog);
              startLog.s.d("Uploading is not possible. App measurement disabled");
            }
          }else{
            boolean appIdEmpty = TextUtils.isEmpty(started.m().G());
            StringPref appInstanceId = startPreferences.u;
            // The labeled block skips the app-id bookkeeping when neither a GMP app id nor the
            // admob id z is set.
            appIds: {
              if(appIdEmpty){
                E1_2 ids = started.m();
                ids.C();
                if(TextUtils.isEmpty(ids.z)){
                  break appIds;
                }
              }
              started.q();
              String gmpAppId = started.m().G();
              startPreferences.v();
              String storedGmpAppId = startPreferences.F().getString("gmp_app_id", null);
              E1_2 ids = started.m();
              ids.C();
              String admobAppId = ids.z;
              startPreferences.v();
              // When h0 returns true, which the log calls a GMP App Id change, all preferences are
              // cleared. measurement_enabled is read first and written back. The local store and
              // service client are then reset.
              if(q3_2.h0(gmpAppId, storedGmpAppId, admobAppId, startPreferences.F().getString("admob_app_id", null))){
                e2_2.f(startLog);
                startLog.y.d("Rechecking which service to use due to a GMP App Id change");
                startPreferences.v();
                startPreferences.v();
                Boolean measurementEnabled;
                if(startPreferences.F().contains("measurement_enabled")){
                  measurementEnabled = startPreferences.F().getBoolean("measurement_enabled", true);
                }else{
                  measurementEnabled = null;
                }
                SharedPreferences.Editor editor = startPreferences.F().edit();
                editor.clear();
                editor.apply();
                if(measurementEnabled != null){
                  startPreferences.v();
                  SharedPreferences.Editor restoreEditor = startPreferences.F().edit();
                  restoreEditor.putBoolean("measurement_enabled", measurementEnabled);
                  restoreEditor.apply();
                }
                e2_2.c(started.G);
                started.G.H();
                started.H.L();
                started.H.K();
                // After the wipe, first open is set again from this start's time and the app
                // instance id is cleared.
                firstOpen.b(firstOpenTime);
                appInstanceId.set(null);
              }
              // The ids are saved after the comparison, so the next start compares against this
              // start's values.
              String newGmpAppId = started.m().G();
              startPreferences.v();
              SharedPreferences.Editor gmpEditor = startPreferences.F().edit();
              gmpEditor.putString("gmp_app_id", newGmpAppId);
              gmpEditor.apply();
              E1_2 newIds = started.m();
              newIds.C();
              String newAdmobAppId = newIds.z;
              startPreferences.v();
              SharedPreferences.Editor admobEditor = startPreferences.F().edit();
              admobEditor.putString("admob_app_id", newAdmobAppId);
              admobEditor.apply();
            }
            // Without analytics storage consent, the app instance id is cleared before its value
            // is passed to P.
            if(!startPreferences.H().i(zzis$zza.ANALYTICS_STORAGE)){
              appInstanceId.set(null);
            }
            e2_2.c(events);
            events.P(appInstanceId.get());
            e2_2.e(startUtils);
            try{
              // Loading FirebaseRemoteConfig by name only tests whether it is present; when it is
              // missing, saved rollouts in J are logged and cleared.
              startUtils.zza().getClassLoader()
                      .loadClass("com.google.firebase.remoteconfig.FirebaseRemoteConfig");
            }catch(ClassNotFoundException remoteConfigMissing){
              StringPref rollouts = startPreferences.J;
              if(!TextUtils.isEmpty(rollouts.get())){
                e2_2.f(startLog);
                startLog.v_3.d("Remote config removed with active feature rollouts");
                rollouts.set(null);
              }
            }
            // With no app id of either kind, the rest of the startup block is skipped.
            if(TextUtils.isEmpty(started.m().G())){
              E1_2 ids = started.m();
              ids.C();
              if(TextUtils.isEmpty(ids.z)){
                break startup;
              }
            }
            boolean collectionEnabled = started.g();
            SharedPreferences rawPreferences = startPreferences.p;
            // D(!collectionEnabled) runs when deferred_analytics_collection was never stored,
            // including when rawPreferences is null, unless the flags mark collection deactivated.
            if(rawPreferences == null || !rawPreferences.contains("deferred_analytics_collection")){
              Boolean deactivated = flags.F("firebase_analytics_collection_deactivated");
              if(deactivated == null || !deactivated){
                startPreferences.D(!collectionEnabled);
              }
            }
            if(collectionEnabled){
              e2_2.c(events);
              events.X();
            }
            Y2_2 sessionTracker = started.x;
            e2_2.c(sessionTracker);
            sessionTracker.r.h();
            started.p().I(new AtomicReference<>());
            M2_2 startServiceClient = started.p();
            Bundle bundle = startPreferences.M.D();
            startServiceClient.v();
            startServiceClient.C();
            zzn appInfo = startServiceClient.R(false);
            startServiceClient.H(new h2_2(startServiceClient, appInfo, bundle));
          }
        }

        u4.a();
        // Runs d2_2 on a new plain Thread rather than an executor, under the same E0 and B0() == 1
        // test as the receiver registration above.
        if(flags.G(null, s_2.E0)){
          e2_2.e(startUtils);
          startUtils.v();
          if(startUtils.B0() == 1L){
            e2_2.c(events);
            d2_2 triggerTask = new d2_2(events, 0);
            new Thread(triggerTask).start();
          }
        }
        // C.a(true) is the final step, reached only when nothing above has thrown.
        startPreferences.C.a(true);
        return;
      }
      case 15: {
        ((zzhs)target).n.Y();
        // Type 15: after n.Y(), a null zzc.zza() leads to m and a non-null one to H; either call
        // happens only when K finds app info for the conditional's app id.
        if(((zzac)payload).zzc.zza() == null){
          k3_2 uploader = ((zzhs)target).n;
          zzac conditional = (zzac)payload;
          uploader.getClass();
          String appId = conditional.zza;
          ErrorLogger.requireNonNull(appId);
          zzn appInfo = uploader.K(appId);
          if(appInfo != null){
            uploader.m(conditional, appInfo);
          }
        }else{
          k3_2 uploader = ((zzhs)target).n;
          zzac conditional = (zzac)payload;
          uploader.getClass();
          String appId = conditional.zza;
          ErrorLogger.requireNonNull(appId);
          zzn appInfo = uploader.K(appId);
          if(appInfo != null){
            uploader.H(conditional, appInfo);
          }
        }
        return;
      }
      case 16: {
        // Type 16: on API 30 and later a trigger is queued unless a stored timestamp for its zzc
        // is equal or newer. Example: with 5 stored as 1000, a trigger with zzc 5 and zzb 900 is
        // skipped, while zzb 1200 is added. b0() runs once afterwards, and below API 30 nothing
        // happens.
        r2_2 events = (r2_2)payload;
        List triggers = (List)target;
        events.v();
        if(Build.VERSION.SDK_INT >= 30){
          SparseArray lastTimestamps = events.s().G();
          for(zzmy trigger : (List<zzmy>)triggers){
            if(lastTimestamps.contains(trigger.zzc) && (Long)lastTimestamps.get(trigger.zzc) >= trigger.zzb){
              continue;
            }
            events.W().add(trigger);
          }
          events.b0();
        }
        return;
      }
      case 17:{
        // Type 17: C always takes the new value, but H() runs only when a non-null previous value
        // differs; "a" to "b" calls H, while null to "b" or "a" to "a" does not.
        l0_2 events = (r2_2)target;
        String newValue = (String)payload;
        E1_2 ids = events.w();
        String previous = ids.C;
        boolean changed = previous != null && !previous.equals(newValue);
        ids.C = newValue;
        if(changed){
          events.w().H();
        }
        return;
      }
      case 18: {
        // Type 18: a session id is sent only when flag w0 is on, analytics storage is granted,
        // B(now) is false and stored E is nonzero; the other paths call b(null), so the payload
        // gets a reply on each of them.
        SessionReader reader = ((r2_2)target).B();
        ((E4_2) F4_2.o.get()).getClass();
        Long sessionId;
        if(reader.config().G(null, s_2.w0)){
          if(!reader.preferences().H().i(zzis$zza.ANALYTICS_STORAGE)){
            reader.logger().x.d("Analytics storage consent denied; will not get session id");
            sessionId = null;
          }else{
            P1_2 preferences = reader.preferences();
            ((DefaultClock)reader.clock()).getClass();
            if(!preferences.B(System.currentTimeMillis()) && reader.preferences().E.a() != 0L){
              sessionId = reader.preferences().E.a();
            }else{
              sessionId = null;
            }
          }
        }else{
          reader.logger().x.d("getSessionId has been disabled.");
          sessionId = null;
        }
        if(sessionId != null){
          q3_2 utils = ((e2_2)((r2_2)target).n).y;
          e2_2.e(utils);
          utils.Q((zzdi)payload, sessionId);
        }else{
          try{
            if(false){
              throw (RemoteException)null;
            }
            ((zzdi)payload).b(null);
          }catch(RemoteException e){
            I1_2 log = ((e2_2)((r2_2)target).n).v_3;
            e2_2.f(log);
            log.s.b(e, "getSessionId failed with exception");
          }
        }
        return;
      }
      case 19:{
        ((r2_2)target).O((Boolean)payload, true);
        return;
      }
      case 20:{
        // Type 20: saves the proposed DMA settings only when n2_2.h accepts the proposed source
        // against the stored one; otherwise it just logs the rejected source.
        P1_2 preferences = ((r2_2)target).s();
        n_2 proposed = (n_2)payload;
        preferences.v();
        preferences.v();
        n_2 stored = n_2.b(
                preferences.F().getString("dma_consent_settings", null)
        );
        if(n2_2.h(proposed.a, stored.a)){
          SharedPreferences.Editor editor = preferences.F().edit();
          editor.putString("dma_consent_settings", proposed.b);
          editor.apply();
          if(((r2_2)target).q().G(null, s_2.M0)){
            M2_2 serviceClient = ((r2_2)target).A();
            serviceClient.v();
            serviceClient.C();
            // With flag M0 on, the consent is pushed through an L2 job when O() is false or z0()
            // is at least 241200, and the case returns; every other accepted path ends in
            // J(false).
            if(!serviceClient.O() || serviceClient.u().z0() >= 241200){
              M2_2 consentClient = ((r2_2)target).A();
              consentClient.v();
              consentClient.C();
              consentClient.H(new L2(consentClient, 1));
              return;
            }
          }
          ((r2_2)target).A().J(false);
        }else{
          I1_2 log = ((r2_2)target).t();
          Integer source = ((n_2)payload).a;
          log.y.b(source, "Lower precedence consent source ignored, proposed source");
        }
        return;
      }
      case 21:{
        // Type 21: a null interceptor or the one already set is accepted directly; a different
        // non-null one goes through checkState with current == null and the message
        // EventInterceptor already set.
        r2_2 events = ((AppMeasurementDynamiteService)target).n.C;
        e2_2.c(events);
        MultiTypeHolder interceptor = (MultiTypeHolder)payload;
        events.v();
        events.C();
        if(interceptor != null){
          MultiTypeHolder current = events.q;
          if(interceptor != current){
            ErrorLogger.checkState(current == null, "EventInterceptor already set.");
          }
        }
        events.q = interceptor;
        return;
      }
      case 22:{
        // Type 22: without a service in q only a failure is logged; a null screen is sent as nulls
        // with id 0, and Q() runs only after the send returns.
        M2_2 serviceClient = (M2_2)target;
        zzfq service = serviceClient.q;
        if(service == null){
          serviceClient.t().s.d("Failed to send current screen to service");
        }else{
          try{
            if(false){
              throw (RemoteException)null;
            }
            J2_2 screen = (J2_2)payload;
            if(screen == null){
              service.C(null, null, serviceClient.zza().getPackageName(), 0L);
            }else{
              long screenId = screen.c;
              service.C(screen.a, screen.b, serviceClient.zza().getPackageName(), screenId);
            }
            ((M2_2)target).Q();
          }catch(RemoteException e){
            ((M2_2)target).t().s.b(e, "Failed to send current screen to the service");
          }
        }
        return;
      }
      case 23:{
        // Type 23: q is cleared and K called only when q was set, so a repeated disconnect logs
        // nothing and skips K.
        M2_2 serviceClient = ((Q2_2)target).p;
        ComponentName name = (ComponentName)payload;
        serviceClient.v();
        if(serviceClient.q != null){
          serviceClient.q = null;
          serviceClient.t().A.b(name, "Disconnected from device MeasurementService");
          serviceClient.v();
          serviceClient.K();
        }
        return;
      }
      case 24:{
        ((k3_2)payload).Y();
        // Type 24: the list C is created on first use; b().v() runs before the list is touched,
        // and a0() runs after the add.
        k3_2 uploader = (k3_2)payload;
        Runnable task = (Runnable)target;
        uploader.b().v();

        if(uploader.C == null){
          uploader.C = new ArrayList<>();
        }
        uploader.C.add(task);

        ((k3_2)payload).a0();
        return;
      }
      case 25:{
        // Type 25: builds the upload components in a fixed order, each stored on the uploader, and
        // sets z; then s0() runs on the store, a zero first open is set to the current time, and
        // E() runs.
        k3_2 uploader = (k3_2)target;
        uploader.b().v();

        uploader.x = new S1_2(uploader);

        com.google.android.gms.measurement.internal.i_2 store = new com.google.android.gms.measurement.internal.i_2(uploader);
        store.A();
        uploader.p = store;

        com.google.android.gms.measurement.internal.e_2 flags = uploader.P();
        U1_2 configSource = uploader.n;
        ErrorLogger.requireNonNull(configSource);
        flags.q = configSource;

        U2_2 uploadState = new U2_2(uploader);
        uploadState.A();
        uploader.v_3 = uploadState;

        t3_2 sessionComponent = new t3_2(uploader);
        sessionComponent.A();
        uploader.s = sessionComponent;

        H2_2 eventComponent = new H2_2(uploader);
        eventComponent.A();
        uploader.u = eventComponent;

        e3_2 auditComponent = new e3_2(uploader);
        auditComponent.A();
        uploader.r = auditComponent;

        uploader.q = new O1_2(uploader);

        // E and F are compared only to log a mismatch, for example 6 against 5; setup still
        // finishes and z becomes true.
        if(uploader.E != uploader.F){
          I1_2 log = uploader.t();
          Integer registered = uploader.E;
          Integer initialized = uploader.F;
          log.s.c(registered, "Not all upload components initialized", initialized);
        }
        uploader.z = true;

        k3_2 startedUploader = (k3_2)target;
        startedUploader.b().v();
        com.google.android.gms.measurement.internal.i_2 startedStore = startedUploader.p;
        k3_2.q(startedStore);
        startedStore.s0();
        if(startedUploader.v_3.t.a() == 0L){
          R1_2 firstOpen = startedUploader.v_3.t;
          ((DefaultClock)startedUploader.d()).getClass();
          firstOpen.b(System.currentTimeMillis());
        }
        startedUploader.E();
        return;
      }
      case 26: {
        // Type 26: a canceled source task cancels the dependent task without calling the
        // continuation.
        if(((TaskImpl)(Task)payload).canceled){
          ((ContinuationDispatcher)target).task.cancel();
        }else{
          Object result;
          try{
            result = ((ContinuationDispatcher)target).continuation.then((Task)payload);
          }catch(RuntimeExecutionException e){
            // Example: then() throws RuntimeExecutionException wrapping an IOException, so the
            // task fails with the IOException; a cause that is not an Exception, such as an Error
            // or null, makes the wrapper itself the failure.
            if(e.getCause() instanceof Exception){
              ((ContinuationDispatcher)target).task.setException((Exception)e.getCause());
              return;
            }
            ((ContinuationDispatcher)target).task.setException(e);
            return;
          }catch(Exception e){
            ((ContinuationDispatcher)target).task.setException(e);
            return;
          }
          ((ContinuationDispatcher)target).task.setResult(result);
        }
        return;
      }
      case 27: {
        // Type 27: the continuation returns the next Task, whose outcome reaches the dependent
        // task through the dispatcher. The dispatcher is registered via b and a with the immediate
        // executor and queued as a CancelListener.
        Task next;
        try{
          next = (Task)((ContinuationDispatcher)target).continuation.then((Task)payload);
        }catch(RuntimeExecutionException e){
          if(e.getCause() instanceof Exception){
            ((ContinuationDispatcher)target).task.setException((Exception)e.getCause());
            return;
          }
          ((ContinuationDispatcher)target).task.setException(e);
          return;
        }catch(Exception e){
          ((ContinuationDispatcher)target).task.setException(e);
          return;
        }
        // A null next Task is reported to the dispatcher's onFailure as a NullPointerException, so
        // the dependent task still completes.
        if(next == null){
          ((ContinuationDispatcher)target).onFailure(new NullPointerException("Continuation returned null"));
        }else{
          ContinuationDispatcher dispatcher = (ContinuationDispatcher)target;
          androidx.camera.core.impl.utils.executor.a executor = ExecutorHolder.immediate;
          next.b(executor, dispatcher);
          next.a(executor, (ContinuationDispatcher)target);
          ContinuationDispatcher cancelDispatcher = (ContinuationDispatcher)target;
          // The cast assumes next is a TaskImpl; flushListeners is called right after the
          // registration is added to listenerQueue.
          TaskImpl nextImpl = (TaskImpl)next;
          ListenerRegistration registration = new ListenerRegistration(executor, (CancelListener)cancelDispatcher);
          nextImpl.listenerQueue.add(registration);
          nextImpl.flushListeners();
        }
        return;
      }
      case 28: {
        // Type 28: the listener is read and called while holding the registration's lock, and a
        // null listener is skipped.
        synchronized(((ListenerRegistration)target).lock) {
          Object listener = ((ListenerRegistration)target).listener;
          if (listener != null) {
            ((OnCompleteListener)listener).g((Task)payload);
          }
        }
        return;
      }
      default: {
        // Every type outside 0 to 28: under the same lock, passes the task's c() exception,
        // checked with requireNonNull, to the OnFailureListener.
        synchronized(((ListenerRegistration)target).lock) {
          Object listener = ((ListenerRegistration)target).listener;
          if (listener != null) {
            OnFailureListener failureListener = (OnFailureListener)listener;
            Exception exception = ((Task)payload).c();
            ErrorLogger.requireNonNull(exception);
            failureListener.onFailure(exception);
          }
        }
        return;
      }
    }
  }


  /**
   * Type 11: a failed sign-in result goes straight to t.c. A failed resolve-account result is
   * logged and sent to t.c. A null accessor or null scopes becomes ConnectionResult(4). Every path
   * ends by disconnecting s, the early return included.
   */
  private void onSignInResult()
  {
    zact coordinator = (zact)target;
    zak response = (zak)payload;
    ClientBuilder builder = zact.u;
    ConnectionResult result = response.zaa();
    if(result.isSuccess()){
      zav resolveResponse = response.zab();
      ErrorLogger.requireNonNull(resolveResponse);
      ConnectionResult resolveResult = resolveResponse.zaa();
      if(!resolveResult.isSuccess()){
        String resultText = String.valueOf(resolveResult);
        Exception trace = new Exception();
        Log.wtf("SignInCoordinator", "Sign-in succeeded with resolve account failure: ".concat(resultText), trace);
        coordinator.t.c(resolveResult);
        coordinator.s.disconnect();
        return;
      }
      p0_2 connectionCallbacks = coordinator.t;
      IAccountAccessor accessor = resolveResponse.zab();
      connectionCallbacks.getClass();
      Set scopes;
      // Storing q and r here, and calling b only when n is already set, pairs with the type 10
      // case, which sets n and then reads q.
      if(accessor != null && (scopes = coordinator.q) != null){
        connectionCallbacks.q = accessor;
        connectionCallbacks.r = scopes;
        if(connectionCallbacks.n){
          ((c_2)connectionCallbacks.o).b(accessor, scopes);
        }
      }else{
        Log.wtf("GoogleApiManager", "Received null response from onSignInSuccess", new Exception());
        connectionCallbacks.c(new ConnectionResult(4));
      }
    }else{
      coordinator.t.c(result);
    }
    coordinator.s.disconnect();
  }

  /**
   * Type 13: runs component.n() first; on the main thread it hands this same task to
   * component.b().E, and on other threads it resets field c to 0, calling c() only if c was
   * nonzero. Example: c = 5000 becomes 0 and c() runs; c = 0 stays 0 and nothing runs.
   */
  private void uploadService() {
    m2_2 component = (m2_2) payload;
    component.n();
    if (ThreadChecks.isMainThread()) {
      component.b().E(this);
    } else {
      com.google.android.gms.measurement.internal.l_2 scheduled = (com.google.android.gms.measurement.internal.l_2) target;
      boolean wasScheduled = scheduled.c != 0L;
      scheduled.c = 0L;
      if (wasScheduled) {
        scheduled.c();
      }
    }
  }
}
