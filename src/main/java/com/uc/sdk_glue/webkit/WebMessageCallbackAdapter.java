/*
 * Turns core message deliveries into calls on the app's WebMessagePort.WebMessageCallback: each
 * onMessage wraps the receiving core port and every port in the message in new
 * WebMessagePortAdapter objects before calling the app.
 */
package com.uc.sdk_glue.webkit;

import com.uc.aosp.android.webkit.AospWebMessage;
import com.uc.aosp.android.webkit.AospWebMessageCallback;
import com.uc.webkit.impl.MessagePort;
import com.uc.webview.export.WebMessage;
import com.uc.webview.export.WebMessagePort;

final class WebMessageCallbackAdapter extends AospWebMessageCallback
{
    final WebMessagePort.WebMessageCallback callback;

    public WebMessageCallbackAdapter(WebMessagePort.WebMessageCallback cb)
    {
        this.callback = cb;
    }

    @Override
    public final void onMessage(MessagePort port, AospWebMessage message)
    {
        WebMessagePortAdapter portAdapter = new WebMessagePortAdapter(port);
        WebMessage msg = new WebMessage(message.getData(), WebMessagePortAdapter.wrapPorts(message.getPorts()));
        callback.onMessage(portAdapter, msg);
    }
}
