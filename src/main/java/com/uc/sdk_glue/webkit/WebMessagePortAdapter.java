/*
 * Export-side message port backed by one core MessagePort, with static helpers that convert port
 * arrays in both directions. wrapPorts always makes new wrappers, while unwrapPorts reads the core
 * port back out of each wrapper. Posting wraps the outgoing WebMessage in a WebMessageAdapter, and
 * setting a callback wraps it in a WebMessageCallbackAdapter.
 */
package com.uc.sdk_glue.webkit;

import android.os.Handler;

import com.uc.webkit.impl.MessagePort;
import com.uc.webview.export.WebMessage;
import com.uc.webview.export.WebMessagePort;

public final class WebMessagePortAdapter extends WebMessagePort
{
    private MessagePort port;

    public WebMessagePortAdapter(MessagePort port)
    {
        this.port = port;
    }

    public static MessagePort[] unwrapPorts(WebMessagePort[] webMessagePorts)
    {
        // A null array gives null, not an empty array; wrapPorts does the same.
        if (webMessagePorts == null)
        {
            return null;
        }

        MessagePort[] ports = new MessagePort[webMessagePorts.length];
        for (int i = 0; i < webMessagePorts.length; i++)
        {
            // A port of any other class leaves a null slot instead of failing, so the result keeps
            // the input's length: adapter A followed by another port gives A's core port, then
            // null.
            if (webMessagePorts[i] instanceof WebMessagePortAdapter)
            {
                ports[i] = ((WebMessagePortAdapter) webMessagePorts[i]).port;
            }
        }
        return ports;
    }

    public static WebMessagePort[] wrapPorts(MessagePort[] ports)
    {
        if (ports == null)
        {
            return null;
        }

        WebMessagePortAdapter[] webMessagePorts = new WebMessagePortAdapter[ports.length];
        for (int i = 0; i < ports.length; i++)
        {
            webMessagePorts[i] = new WebMessagePortAdapter(ports[i]);
        }
        return webMessagePorts;
    }

    @Override
    public final void close()
    {
        this.port.close();
    }

    @Override
    public final void postMessage(WebMessage message)
    {
        this.port.postMessage(new WebMessageAdapter(message));
    }

    @Override
    public final void setWebMessageCallback(WebMessageCallback callback)
    {
        this.setWebMessageCallback(callback, (Handler) null);
    }

    @Override
    public final void setWebMessageCallback(WebMessageCallback callback, Handler handler)
    {
        // A null callback is passed as null, so the core port receives no wrapper.
        this.port.setWebMessageCallback(callback == null ? null : new WebMessageCallbackAdapter(callback), handler);
    }
}
