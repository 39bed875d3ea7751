/*
 * Adapts the core engine's chrome-client callbacks to the app's WebChromeClient held in
 * chromeClient, adding the SDK WebView as the first argument where the app API takes one and
 * wrapping core objects such as JS results, file-chooser params, permission requests and
 * custom-view callbacks in export-side wrappers. New windows use a two-message handshake with
 * NewWindowHandler. Permission and geolocation requests go to the client only when a check against
 * the client's class for that method signature passes; otherwise a PermissionRequestHandler or
 * GeolocationPrompt, created lazily per adapter, answers them. Permission requests are tracked in
 * a weak map so a later cancel reaches the same adapter object.
 */
package com.uc.sdk_glue.webkit;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;

import com.uc.aosp.android.webkit.AospCustomViewCallback;
import com.uc.aosp.android.webkit.AospFileChooserParams;
import com.uc.aosp.android.webkit.AospJsResult;
import com.uc.aosp.android.webkit.AospWebChromeClient;
import com.uc.aosp.android.webkit.AppSettings;
import com.uc.webkit.impl.CorePermissionRequest;
import com.uc.webview.base.annotations.Reflection;
import com.uc.webview.export.GeolocationPermissions;
import com.uc.webview.export.PermissionRequest;
import com.uc.webview.export.WebChromeClient;
import com.uc.webview.export.WebView;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public class WebChromeClientAdapter extends AospWebChromeClient
{
    @Override
    @Reflection
    public void onShowCustomView(View view, AospCustomViewCallback callback)
    {
        // A lambda of the client's callback type forwards to the core callback; a null core
        // callback stays null.
        this.chromeClient.onShowCustomView(view, callback != null ? () -> callback.onCustomViewHidden() : null);
    }

    @Override
    @Reflection
    public void onHideCustomView()
    {
        this.chromeClient.onHideCustomView();
    }

    @Override
    public final void getVisitedHistory(ValueCallback callback)
    {
        this.chromeClient.getVisitedHistory(callback);
    }

    /**
     * Assigned only by the constructor here and exposed through getWebChromeClient.
     */
    private volatile WebChromeClient chromeClient;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this adapter, so
     * that thread needs a Looper and NewWindowHandler runs on it.
     */
    private final Handler messageHandler = new NewWindowHandler();

    private WebView webView;

    public WebChromeClientAdapter(WebView webView, WebChromeClient chromeClient)
    {
        this.webView = webView;
        this.chromeClient = chromeClient;
    }

    @Override
    public final void onReceivedIcon(Bitmap icon)
    {
        this.chromeClient.onReceivedIcon(this.webView, icon);
    }

    @Override
    public final void onReceivedTitle(String title)
    {
        this.chromeClient.onReceivedTitle(this.webView, title);
    }

    @Override
    public final void onProgressChanged(int progress)
    {
        this.chromeClient.onProgressChanged(this.webView, progress);
    }

    @Override
    public final boolean onCreateWindow(boolean isDialog, boolean isUserGesture, Message resultMsg)
    {
        // The original message travels in the data bundle; NewWindowHandler hands the new view back to it.
        WebView.WebViewTransport transport = this.webView.new WebViewTransport();
        // Message.obtain copies what, arg1, arg2 and target from resultMsg; NewWindowHandler acts
        // only when what is 100, so that value must come from resultMsg. The target is then
        // replaced so the client's send lands in NewWindowHandler, and obj becomes the transport
        // the client fills in.
        Message transportMsg = Message.obtain(resultMsg);
        transportMsg.obj = transport;
        transportMsg.setTarget(this.messageHandler);

        // The new Bundle replaces any data copied from resultMsg and carries resultMsg under the
        // key that NewWindowHandler reads back.
        Bundle data = new Bundle();
        data.putParcelable("resultMsg", resultMsg);
        transportMsg.setData(data);

        // The client receives transportMsg, never resultMsg, and its boolean result is returned
        // unchanged.
        return this.chromeClient.onCreateWindow(this.webView, isDialog, isUserGesture, transportMsg);
    }

    @Override
    public final void onCloseWindow()
    {
        this.chromeClient.onCloseWindow(this.webView);
    }

    @Override
    public final void onRequestFocus()
    {
        this.chromeClient.onRequestFocus(this.webView);
    }

    @Override
    public final boolean onJsAlert(String url, String message, AospJsResult callback)
    {
        // Alert, confirm and before-unload wrap the core result in GalleryModel; prompt uses
        // DescModel.
        return this.chromeClient.onJsAlert(this.webView, url, message, new GalleryModel(callback));
    }

    @Override
    public final boolean onJsConfirm(String url, String message, AospJsResult callback)
    {
        return this.chromeClient.onJsConfirm(this.webView, url, message, new GalleryModel(callback));
    }

    @Override
    public final boolean onJsPrompt(String url, String message, String defaultValue, AospJsResult callback)
    {
        return this.chromeClient.onJsPrompt(this.webView, url, message, defaultValue, new DescModel(callback));
    }

    @Override
    public final boolean onJsBeforeUnload(String url, String message, AospJsResult callback)
    {
        return this.chromeClient.onJsBeforeUnload(this.webView, url, message, new GalleryModel(callback));
    }

    @Override
    public final boolean onConsoleMessage(ConsoleMessage consoleMessage)
    {
        // A null client is reported as not handled.
        if (this.chromeClient != null)
        {
            return this.chromeClient.onConsoleMessage(consoleMessage);
        }
        return false;
    }

    @Override
    public final void onPermissionRequestCanceled(CorePermissionRequest request)
    {
        // The map is created only in onPermissionRequest, so a cancel for a request never seen
        // here does nothing.
        if (this.chromeClient != null && this.permissionRequests != null)
        {
            // Keys are held weakly and the value is a WeakReference to the adapter, so once
            // nothing else holds the adapter it can be collected and the cancel is dropped.
            WeakReference reference = (WeakReference) this.permissionRequests.get(request);
            if (reference != null)
            {
                PermissionRequestAdapter adapter = (PermissionRequestAdapter) reference.get();
                // Only forward when the client overrides the callback.
                if (adapter != null && org.chromium.base.utils.e_2.a(WebChromeClient.class, this.chromeClient.getClass(),
                    "onPermissionRequestCanceled", new Class[] { PermissionRequest.class }))
                {
                    this.chromeClient.onPermissionRequestCanceled(adapter);
                }
            }
        }
    }

    @Override
    public final boolean onShowFileChooser(ValueCallback callback, AospFileChooserParams params)
    {
        return this.chromeClient.onShowFileChooser(this.webView, callback, new FileChooserParamsAdapter(params));
    }

    @Override
    public final void onGeolocationPermissionsShowPrompt(String origin, AppSettings callback)
    {
        // The null check comes first, so the class check never runs on a missing client and a null
        // client takes the built-in prompt path.
        if (this.chromeClient != null && org.chromium.base.utils.e_2.a(WebChromeClient.class, this.chromeClient.getClass(),
            "onGeolocationPermissionsShowPrompt", new Class[] { String.class, GeolocationPermissions.Callback.class }))
        {
            // KeyboardWatcher wraps the core callback as the client's
            // GeolocationPermissions.Callback.
            this.chromeClient.onGeolocationPermissionsShowPrompt(origin, new KeyboardWatcher(callback));
        }
        else
        {
            if (this.geolocationPrompt == null)
            {
                // Created once per adapter, so its dialogs use the WebView's context.
                this.geolocationPrompt = new GeolocationPrompt(this.webView.getContext());
            }
            this.geolocationPrompt.showPrompt(origin, callback);
        }
    }

    @Override
    public final void onGeolocationPermissionsHidePrompt()
    {
        this.chromeClient.onGeolocationPermissionsHidePrompt();
    }

    @Override
    public final void onReceivedTouchIconUrl(String url, boolean precomposed)
    {
        this.chromeClient.onReceivedTouchIconUrl(this.webView, url, precomposed);
    }

    @Override
    public final void onPermissionRequest(CorePermissionRequest request)
    {
        // With no client the request is denied outright, with no dialog.
        if (this.chromeClient != null)
        {
            if (this.permissionRequests == null)
            {
                this.permissionRequests = new WeakHashMap();
            }
            // One adapter per request; the same object is stored and handed on, so a later cancel
            // gives the client the object it already saw.
            PermissionRequestAdapter adapter = new PermissionRequestAdapter(request, this.webView.getContext());
            // The entry goes away once the core request key is no longer strongly held.
            this.permissionRequests.put(request, new WeakReference(adapter));

            if (org.chromium.base.utils.e_2.a(WebChromeClient.class, this.chromeClient.getClass(), "onPermissionRequest",
                new Class[] { PermissionRequest.class }))
            {
                this.chromeClient.onPermissionRequest(adapter);
            }
            else
            {
                if (this.permissionPrompt == null)
                {
                    this.permissionPrompt = new PermissionRequestHandler(this.webView.getContext());
                }
                // Created once per adapter, but the stored decisions are static and shared with
                // other adapters.
                this.permissionPrompt.requestPermission(adapter);
            }
        }
        else
        {
            request.deny();
        }
    }

    public final WebChromeClient getWebChromeClient()
    {
        return this.chromeClient;
    }

    @Override
    public final Bitmap getDefaultVideoPoster()
    {
        return this.chromeClient.getDefaultVideoPoster();
    }

    GeolocationPrompt geolocationPrompt;

    private PermissionRequestHandler permissionPrompt;

    private WeakHashMap permissionRequests;
}
