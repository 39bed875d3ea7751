/*
 * Wraps an export WebMessage as the core AospWebMessage: data and ports go to the superclass at
 * construction, and both getters read the wrapped message again, unwrapping ports through
 * WebMessagePortAdapter on each call.
 */
package com.uc.sdk_glue.webkit;

import com.uc.aosp.android.webkit.AospWebMessage;
import com.uc.webkit.impl.MessagePort;
import com.uc.webview.export.WebMessage;

public final class WebMessageAdapter extends AospWebMessage
{
    WebMessage message;

    public WebMessageAdapter(WebMessage message)
    {
        super(message.getData(), WebMessagePortAdapter.unwrapPorts(message.getPorts()));
        this.message = message;
    }

    @Override
    public final String getData()
    {
        return message.getData();
    }

    @Override
    public final MessagePort[] getPorts()
    {
        return WebMessagePortAdapter.unwrapPorts(message.getPorts());
    }
}
