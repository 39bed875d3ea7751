/*
 * Runs one deferred action, chosen by taskId, and gives the four Object fields a different meaning
 * in each case. Case 0 dispatches a menu entry and may pass a submenu item to a MenuActionHandler.
 * Case 1 performs a JSON-described HTTP request for a JS plugin, replies in JSON and commits a
 * monitoring event. Cases 3 to 7 drive measurement client calls, and case 3 schedules a case-6
 * task. Case 8 makes a content provider call, and the default branch feeds pending events to a
 * handler and then unregisters the request.
 */
package app.menu;

import android.content.ContentProviderClient;
import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.MenuItem;

import com.alipay.plus.webview.base.jsapi.JSPluginContext;
import com.google.android.gms.internal.measurement.zzdi;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.google.android.gms.measurement.internal.M2_2;
import com.google.android.gms.measurement.internal.k3_2;
import com.google.android.gms.measurement.internal.m3_2;
import com.google.android.gms.measurement.internal.q3_2;
import com.google.android.gms.measurement.internal.zzbf;
import com.google.android.gms.measurement.internal.zzfq;
import com.google.android.gms.measurement.internal.zzn;

import app.common.DensityUtil;
import app.context.RequestContext;
import app.dialog.MenuDialogCallback;
import app.dispatch.EventHandler;
import app.event.Event;
import app.event.EventContext;
import app.jsapi.HttpRequestPlugin;
import app.measurement.CallHandler;
import app.pending.PendingRequest;
import app.registry.RequestRegistry;
import app.rpc.RpcRequest;
import app.rpc.RpcResponse;
import app.runtime.ErrorLogger;
import app.task.ServiceRequestTask;
import app.time.WallClock;
import app.trace.TraceLog;
import app.util.AttrResolver;
import app.util.FileUtils;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

// Runs one of several deferred actions, selected by taskId.
public final class BackgroundTask implements Runnable {
	/**
	 * Values 0 to 8 have their own cases, and any other value takes the default branch.
	 */
	public final int taskId;
	/**
	 * Each case casts these slots to its own types, so a task built with the wrong types for its
	 * taskId throws ClassCastException in run().
	 */
	public final Object owner;
	public final Object payload;
	public final Object extra;
	public final Object callback;

	public BackgroundTask(int taskId, Object owner, Object payload, Object extra, Object callback) {
		this.taskId = taskId;
		this.owner = owner;
		this.payload = payload;
		this.extra = extra;
		this.callback = callback;
	}

	/**
	 * Fixes taskId 2 and fills the slots that case 2 reads: context goes to payload,
	 * requestContext to extra, name to callback and value to owner.
	 */
	public BackgroundTask(Context context, RequestContext requestContext, String name, String value) {
		this.taskId = 2;
		this.payload = context;
		this.extra = requestContext;
		this.callback = name;
		this.owner = value;
	}

	@Override
	public final void run() {
		RpcResponse response;
		int taskId = this.taskId;
		boolean success = true;
		byte[] bundleBytes = null;
		switch (taskId) {
			case 0:
				MenuEntry menuEntry = (MenuEntry) this.payload;
				if (menuEntry != null) {
					MenuDialogCallback menuDialogCallback = (MenuDialogCallback) this.owner;
					((MenuPresenter) menuDialogCallback.presenter).suppressDismiss = true;
					menuEntry.dispatcher.dispatch(false);
					((MenuPresenter) menuDialogCallback.presenter).suppressDismiss = false;
				}
				// extra is read even when the entry is null, and only an enabled item that has a
				// submenu reaches the handler.
				MenuItem menuItem = (MenuItem) this.extra;
				if (menuItem.isEnabled() && menuItem.hasSubMenu()) {
					((MenuActionHandler) this.callback).handle(menuItem, null, 4);
					return;
				}
				return;
			case 1:
				try {
					// If the url key is missing, getString throws into the catch below, so the
					// exception is logged and no JSON response is sent.
					JSONObject params = new JSONObject((String) this.payload);
					JSONObject result = new JSONObject();
					String url = params.getString("url");
					String method = params.optString("method", "POST");
					JSONObject headers = params.optJSONObject("headers");
					String data = params.optString("data", "");
					int timeout = params.optInt("timeout", 15000);
					// An empty url skips the request and reports status 2 with a null response, so
					// the tracking event has no httpCode.
					if (TextUtils.isEmpty(url)) {
						result.put("status", 2);
						response = null;
					} else {
						HashMap headerMap = FileUtils.jsonToMap(headers);
						RpcRequest rpcRequest = new RpcRequest(url, method, headerMap);
						rpcRequest.data = data;
						rpcRequest.timeout = timeout;
						response = ((HttpRequestPlugin) this.owner).getResponse(rpcRequest, result);
					}
					// extra holds the start time in epoch milliseconds: a start of 1000 and a
					// finish at 1250 give a duration of 250.
					long duration = System.currentTimeMillis() - (Long) this.extra;
					result.put("duration", duration);
					((JSPluginContext) this.callback).sendJSONResponse(result.toString());
					// status is read back from result after getResponse has used it and defaults
					// to -1; any value other than 0 records success as false.
					int status = result.optInt("status", -1);
					app.analytics2.MonitorEvent tracker = new app.analytics2.MonitorEvent("a3753.b101271.c388217.d512467");
					tracker.add(url, "url");
					tracker.add(duration, "duration");
					if (status != 0) {
						success = false;
					}
					tracker.add(success, "success");
					tracker.add(status, "requestStatus");
					tracker.add(method, "requestMethod");
					if (response != null) {
						tracker.add(response.httpCode, "httpCode");
					}
					tracker.commit();
				} catch (Exception e) {
					logging.Logger2.logException("HttpRequestJSPluginhttpRequest#exception", e);
				}
				return;
			case 2:
				try {
					// Any Throwable from resolving or applying is reported and swallowed, so this
					// case never throws.
					AttrResolver.apply((Context) this.payload, ((RequestContext) this.extra).resolver.resolve((String) this.callback), (String) this.owner);
					return;
				} catch (Throwable t) {
					DensityUtil.report(t);
					return;
				}
			case 3:
				M2_2 measurement = ((AppMeasurementDynamiteService) this.owner).n.p();
				zzdi target = (zzdi) this.payload;
				zzbf event = (zzbf) this.extra;
				String origin = (String) this.callback;
				measurement.v();
				measurement.C();
				CallHandler callHandler = measurement.u();
				// Only a result of 0 schedules case 6, with its arguments ordered to match the
				// slots case 6 reads; otherwise the target still receives an empty byte array.
				if (com.google.android.gms.common.c_2.b.b(callHandler.getContext(), 12451000) == 0) {
					measurement.H(new BackgroundTask(6, (Object) measurement, (Object) event, (Object) origin, (Object) target));
					return;
				}
				measurement.t().v_3.d("Not bundling data. Service unavailable or out of date");
				measurement.u().sendBytes(target, new byte[0]);
				return;
			case 4:
				M2_2 service = ((AppMeasurementDynamiteService) this.owner).n.p();
				zzdi receiver = (zzdi) this.payload;
				String key = (String) this.extra;
				String value = (String) this.callback;
				service.v();
				service.C();
				zzn config = service.R(false);
				service.H(new ServiceRequestTask(service, key, value, config, receiver, 5));
				return;
			case 5:
				AtomicReference reference = (AtomicReference) this.payload;
				// notify() needs this monitor. The finally wakes any waiting thread after every
				// outcome, and the reference keeps its old value when the client is unconnected or
				// the call fails.
				synchronized (reference) {
					try {
						M2_2 measurementClient = (M2_2) this.owner;
						zzfq serviceBinder = measurementClient.q;
						if (serviceBinder == null) {
							((M2_2) this.owner).t().s.d("Failed to get trigger URIs; not connected to service");
						} else {
							ErrorLogger.checkNotNull((zzn) this.extra);
							((AtomicReference) this.payload).set(serviceBinder.a((Bundle) this.callback, (zzn) this.extra));
							((M2_2) this.owner).Q();
						}
					} catch (RemoteException e) {
						((M2_2) this.owner).t().s.b(e, "Failed to get trigger URIs; remote exception");
					} finally {
						((AtomicReference) this.payload).notify();
					}
				}
				return;
			case 6:
				Object bundleTarget = this.callback;
				Object serviceOwner = this.owner;
				try {
					// bundleBytes stays null if the binder is missing or the remote call fails,
					// and sendBytes runs on both the normal path and the rethrow path.
					try {
						M2_2 client = (M2_2) serviceOwner;
						zzfq eventService = client.q;
						if (eventService == null) {
							client.t().s.d("Discarding data. Failed to send event to service to bundle");
						} else {
							bundleBytes = eventService.o1((zzbf) this.payload, (String) this.extra);
							((M2_2) serviceOwner).Q();
						}
					} catch (RemoteException e) {
						((M2_2) serviceOwner).t().s.b(e, "Failed to send event to the service to bundle");
					}
				} catch (Throwable t) {
					((M2_2) serviceOwner).u().sendBytes((zzdi) bundleTarget, bundleBytes);
					throw t;
				}
				((M2_2) serviceOwner).u().sendBytes((zzdi) bundleTarget, bundleBytes);
				return;
			case 7:
				m3_2 listener = (m3_2) this.owner;
				q3_2 eventBuilder = listener.n.X();
				String qualifier = (String) this.payload;
				Bundle bundle = (Bundle) this.callback;
				((WallClock) listener.n.d()).getClass();
				zzbf builtEvent = eventBuilder.I((String) this.extra, bundle, "auto", System.currentTimeMillis(), false);
				k3_2 host = listener.n;
				ErrorLogger.checkNotNull(builtEvent);
				host.p(builtEvent, qualifier);
				return;
			case 8:
				try {
					com.taobao.aranger.core.ipc.channel.c_2 channel = (com.taobao.aranger.core.ipc.channel.c_2) this.owner;
					String methodName = (String) this.payload;
					Bundle extras = (Bundle) this.extra;
					ContentProviderClient contentProviderClient = (ContentProviderClient) this.callback;
					// Both routes pass an empty string as the arg, and any exception is logged and
					// dropped.
					if (contentProviderClient != null) {
						contentProviderClient.call(methodName, "", extras);
						return;
					} else {
						channel.a.call(channel.b, methodName, "", extras);
						return;
					}
				} catch (Exception e) {
					TraceLog.error("c", "[call]", e);
					return;
				}
			default:
				// The pending entry is removed only after every event has been handled with the
				// request's context.
				for (Event item : (List<Event>) this.payload) {
					((EventHandler) this.extra).handle(item, (EventContext) ((PendingRequest) this.callback).context);
				}
				((ConcurrentHashMap) ((RequestRegistry) this.owner).pending).remove(Integer.valueOf(((PendingRequest) this.callback).id));
				return;
		}
	}
}
