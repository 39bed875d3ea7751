/*
 * Sits between the webkit embed-view side and an app-provided IEmbedView. The constructor asks the
 * client for the embed view, passing itself as the container, and the embed view side then
 * registers state, visibility, parameter and surface listeners through the setters. The notify
 * methods relay webkit events to those listeners, while size, full-screen, view-data and poster
 * calls go the other way to the EmbedViewDelegate set by setPeer. Every relay skips its call when
 * its target is null.
 */
package com.uc.sdk_glue.extension;

import android.graphics.Bitmap;
import android.view.Surface;
import android.view.View;
import android.webkit.ValueCallback;

import com.uc.webkit.EmbedViewBridge;
import com.uc.webkit.impl.EmbedViewDelegate;
import com.uc.webview.export.extension.EmbedViewConfig;
import com.uc.webview.export.extension.IEmbedView;
import com.uc.webview.export.extension.IEmbedViewContainer;
import com.uc.webview.export.extension.UCClient;

public final class SelectorComponent extends IEmbedViewContainer.EmbedViewContainerWrapper implements EmbedViewBridge {
    /**
     * Until setPeer supplies it, the calls routed to the peer do nothing.
     */
    private EmbedViewDelegate webkitPeer;
    private IEmbedViewContainer.OnStateChangedListener stateListener;
    private IEmbedViewContainer.OnVisibilityChangedListener visibilityListener;
    private IEmbedViewContainer.OnParamChangedListener paramListener;
    private IEmbedViewContainer.SurfaceListener surfaceListener;
    /**
     * Null when no client was given or getEmbedView returned null; getView and getSnapShot then
     * return null.
     */
    private IEmbedView embedView;

    public SelectorComponent(EmbedViewConfig embedViewConfig,
                             UCClient uCClient) {
        if (uCClient != null) {
            // The listener fields have no initializers, so listeners the client registers from
            // inside getEmbedView are kept once construction ends.
            this.embedView = uCClient.getEmbedView(embedViewConfig, this);
        }
    }

    public final void setPeer(EmbedViewDelegate peer) {
        this.webkitPeer = peer;
    }

    public final View getView() {
        IEmbedView embedView = this.embedView;
        if (embedView != null) {
            return embedView.getView();
        }
        return null;
    }

    public final void notifyAttachedToWebView() {
        // Each relay copies its field to a local first, so the null check and the call use the
        // same listener even if a setter runs in between.
        IEmbedViewContainer.OnStateChangedListener onStateChangedListener = this.stateListener;
        if (onStateChangedListener != null) {
            onStateChangedListener.onAttachedToWebView();
        }
    }

    @Override
    public final void changeViewSize(int i, int i2) {
        // The peer's onChangeViewSize takes no arguments, so the width and height are not passed
        // on.
        EmbedViewDelegate peer = this.webkitPeer;
        if (peer != null) {
            peer.onChangeViewSize();
        }
    }

    public final void notifyDetachedFromWebView() {
        IEmbedViewContainer.OnStateChangedListener onStateChangedListener = this.stateListener;
        if (onStateChangedListener != null) {
            onStateChangedListener.onDetachedFromWebView();
        }
    }

    @Override
    public final void notifyEnterFullScreen() {
        EmbedViewDelegate peer = this.webkitPeer;
        if (peer != null) {
            peer.onEnterFullScreen();
        }
    }

    @Override
    public final void notifyExitFullScreen() {
        EmbedViewDelegate peer = this.webkitPeer;
        if (peer != null) {
            peer.onExitFullScreen();
        }
    }

    /**
     * onDestroy reaches only the state listener; the peer and the embed view are not called.
     */
    public final void onDestroy() {
        IEmbedViewContainer.OnStateChangedListener onStateChangedListener = this.stateListener;
        if (onStateChangedListener != null) {
            onStateChangedListener.onDestroy();
        }
    }

    @Override
    public final void sendViewData(String s) {
        // Only the event reaches the peer; the string itself is not forwarded.
        EmbedViewDelegate peer = this.webkitPeer;
        if (peer != null) {
            peer.onSendViewData();
        }
    }

    @Override
    public final void setOnParamChangedListener(IEmbedViewContainer.OnParamChangedListener onParamChangedListener) {
        this.paramListener = onParamChangedListener;
    }

    @Override
    public final void setOnStateChangedListener(IEmbedViewContainer.OnStateChangedListener onStateChangedListener) {
        this.stateListener = onStateChangedListener;
    }

    @Override
    public final void setOnVisibilityChangedListener(IEmbedViewContainer.OnVisibilityChangedListener onVisibilityChangedListener) {
        this.visibilityListener = onVisibilityChangedListener;
    }

    @Override
    public final void setPosterUrl(String s) {
        // As with sendViewData, the poster URL is not forwarded to the peer.
        EmbedViewDelegate peer = this.webkitPeer;
        if (peer != null) {
            peer.onSetPosterUrl();
        }
    }

    @Override
    public final void setSurfaceListener(IEmbedViewContainer.SurfaceListener surfaceListener) {
        this.surfaceListener = surfaceListener;
    }

    @Override
    public final Object invoke(int i, Object[] objArr) {
        // Returns null for every id and argument array.
        return null;
    }

    public final void notifyVisibilityChanged(int i) {
        IEmbedViewContainer.OnVisibilityChangedListener onVisibilityChangedListener = this.visibilityListener;
        if (onVisibilityChangedListener != null) {
            onVisibilityChangedListener.onVisibilityChanged(i);
        }
    }

    public final void notifyParamChanged(String[] strArr, String[] strArr2) {
        IEmbedViewContainer.OnParamChangedListener onParamChangedListener = this.paramListener;
        if (onParamChangedListener != null) {
            onParamChangedListener.onParamChanged(strArr, strArr2);
        }
    }

    public final void notifySurfaceAvailable(Surface surface, int i, int i2, ValueCallback valueCallback) {
        IEmbedViewContainer.SurfaceListener surfaceListener = this.surfaceListener;
        if (surfaceListener != null) {
            // The ValueCallback is passed through unchanged for the listener to answer.
            surfaceListener.onSurfaceAvailable(surface, i, i2, valueCallback);
        }
    }

    public final void notifySurfaceSizeChanged(Surface surface, int i, int i2) {
        IEmbedViewContainer.SurfaceListener surfaceListener = this.surfaceListener;
        if (surfaceListener != null) {
            surfaceListener.onSurfaceSizeChanged(surface, i, i2);
        }
    }

    public final void notifySurfaceDestroyed(Surface surface) {
        IEmbedViewContainer.SurfaceListener surfaceListener = this.surfaceListener;
        if (surfaceListener != null) {
            surfaceListener.onSurfaceDestroyed(surface);
        }
    }

    public final Bitmap getSnapShot() {
        IEmbedView embedView = this.embedView;
        if (embedView != null) {
            return embedView.getSnapShot();
        }
        return null;
    }
}
