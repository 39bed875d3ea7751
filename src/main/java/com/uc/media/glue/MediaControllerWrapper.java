/*
 * Adapts an exported MediaController to the MediaControllerFacade interface by delegating each
 * call unchanged. The one change is in setPlayerControl, where the PlayerBridge2 is wrapped in a
 * PlayerControlAdapter before the controller receives it.
 */
package com.uc.media.glue;

import android.os.Bundle;
import android.view.View;

import com.uc.media.MediaControllerFacade;
import com.uc.media.PlayerBridge2;
import com.uc.webview.export.media.MediaController;

final class MediaControllerWrapper implements MediaControllerFacade {
    private MediaController controller;

    public MediaControllerWrapper(MediaController controller) {
        this.controller = controller;
    }

    @Override
    public final View asView() {
        return this.controller.asView();
    }

    @Override
    public final void setPlayerControl(PlayerBridge2 bridge) {
        // The adapter casts the bridge to MediaControllerBridge on every call, so any other
        // PlayerBridge2 implementation fails with a ClassCastException when a call is made.
        this.controller.setMediaPlayerControl(new PlayerControlAdapter(bridge));
    }

    @Override
    public final View getSuperToolbar() {
        return this.controller.getSuperToolbar();
    }

    @Override
    public final void onMessage(String msg, long longValue1, long longValue2, Object data) {
        this.controller.onMessage(msg, longValue1, longValue2, data);
    }

    @Override
    public final View getExtendView(int mediaType, Bundle data) {
        return this.controller.getExtendView(mediaType, data);
    }
}
