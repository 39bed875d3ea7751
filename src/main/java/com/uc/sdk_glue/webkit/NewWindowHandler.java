package com.uc.sdk_glue.webkit;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.uc.aosp.android.webkit.AospWebView;
import com.uc.aosp.android.webkit.AospWebViewTransport;
import com.uc.webview.export.WebView;

/**
 * Handles the message sent when a new window has been created: takes the original
 * result message out of the data {@link Bundle}, passes the new core view to its
 * transport and sends it on.
 */
final class NewWindowHandler extends Handler
{
    /**
     * The what value comes from the core's resultMsg, copied in onCreateWindow.
     */
    @Override
    public final void handleMessage(Message msg)
    {
        if (msg.what == 100)
        {
            Bundle data = msg.getData();

            if (data == null)
            {
                // A transport message without the bundle carrying resultMsg cannot be answered, so
                // it fails loudly.
                throw new RuntimeException("data is null for NEW_WEBVIEW_CREATED");
            }

            WebView.WebViewTransport transport = (WebView.WebViewTransport) msg.obj;
            // From API 33 the typed getParcelable(String, Class) overload is used instead of the
            // untyped one.
            Message aosp_msg = (Message) (Build.VERSION.SDK_INT < 33 ? data.getParcelable("resultMsg") :
                org.chromium.base.utils.e_2.a(Message.class, data,
                    org.chromium.base.utils.e_2.a(Bundle.class, "getParcelable", new Class[] { String.class, Class.class }),
                    new Object[] { "resultMsg", Message.class }));
            AospWebViewTransport aosp_transport = (AospWebViewTransport) aosp_msg.obj;
            // A missing or destroyed WebView is passed on as null, so the core still receives its
            // reply message.
            if (transport.getWebView() == null || transport.getWebView().isDestroied())
            {
                aosp_transport.setWebView((AospWebView) null);
            }
            else
            {
                aosp_transport.setWebView((AospWebView) transport.getWebView().getCoreView());
            }
            aosp_msg.sendToTarget();
        }
    }
}
