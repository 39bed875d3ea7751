/*
 * Receives image events as a HashMap of string fields and dispatches them by the "type" entry to
 * an IImageInfoListener held only weakly, so this callback does not keep the listener alive and
 * does nothing once it is collected. ADD goes to onImageAddedEx for IImageInfoListenerEx
 * listeners; for other listeners it goes to onImageAdded, but only when lazyLoad is absent or
 * empty. DELETE, UPDATE and FOCUS_UPDATE map to their own methods, and any other type is ignored.
 */
package com.uc.sdk_glue.webkit;

import android.webkit.ValueCallback;

import com.uc.webview.internal.interfaces.IImageInfoListener;
import com.uc.webview.internal.interfaces.IImageInfoListenerEx;

import java.lang.ref.WeakReference;
import java.util.HashMap;

final class ImageInfoCallback implements ValueCallback {
    private final WeakReference listenerRef;

    public ImageInfoCallback(IImageInfoListener listener) {
        this.listenerRef = new WeakReference(listener);
    }

    public final void onReceiveValue(Object value) {
        HashMap info = (HashMap) value;
        IImageInfoListener listener = (IImageInfoListener)this.listenerRef.get();
        if (listener != null) {
            try {
                // A missing type entry makes type.equals throw NullPointerException, which the
                // catch below swallows, so the event is dropped silently.
                String type = (String)info.get("type");
                if (type.equals("ADD")) {
                    if (listener instanceof IImageInfoListenerEx) {
                        ((IImageInfoListenerEx)listener).onImageAddedEx(info);
                    } else {
                        String lazyLoad = (String)info.get("lazyLoad");
                        if (lazyLoad == null || lazyLoad.isEmpty()) {
                            // status, width and height arrive as strings and are parsed here; a
                            // missing or non-numeric value throws, and the whole event is then
                            // discarded by the catch.
                            listener.onImageAdded((String)info.get("curUrl"), (String)info.get("preUrl"), Integer.parseInt((String)info.get("status")), Integer.parseInt((String)info.get("width")), Integer.parseInt((String)info.get("height")));
                        }

                    }
                } else {
                    if (type.equals("DELETE")) {
                        listener.onImageDeleted((String)info.get("url"));
                    } else {
                        if (type.equals("UPDATE")) {
                            listener.onImageUpdated((String)info.get("url"), Integer.parseInt((String)info.get("status")));
                        } else if (type.equals("FOCUS_UPDATE")) {
                            listener.onFocusImageUpdated((String)info.get("url"));
                        }

                    }
                }
            } catch (Throwable ignored) {
            }
        }
    }
}
