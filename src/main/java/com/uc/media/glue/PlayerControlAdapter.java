/*
 * Lets an exported MediaController drive the player through a PlayerBridge2 by forwarding execute,
 * notify and setSurface to it. Each call casts the bridge to MediaControllerBridge, so the wrapped
 * object must be one.
 */
package com.uc.media.glue;

import android.view.Surface;

import com.uc.media.MediaControllerBridge;
import com.uc.media.PlayerBridge2;
import com.uc.webview.export.media.MediaController;

final class PlayerControlAdapter implements MediaController.MediaPlayerControl {
    final PlayerBridge2 bridge;

    public PlayerControlAdapter(PlayerBridge2 playerBridge2) {
        this.bridge = playerBridge2;
    }

    @Override
    public final Object execute(String cmd, int arg0, int arg1, Object data) {
        // The return value of the bridge's execute is handed back to the controller unchanged.
        return ((MediaControllerBridge) this.bridge).execute(cmd, arg0, arg1, data);
    }

    @Override
    public final void notify(String msg, long longValue1, long longValue2, Object data) {
        ((MediaControllerBridge) this.bridge).notify(msg, longValue1, longValue2, data);
    }

    @Override
    public final void setSurface(Surface surface) {
        ((MediaControllerBridge) this.bridge).setSurface(surface);
    }
}
