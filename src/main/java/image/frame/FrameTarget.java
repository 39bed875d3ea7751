/*
 * Holds one decoded frame bitmap. When the bitmap is ready, it posts a message with what value 1,
 * carrying this target, to the given handler at the stored uptime. Clearing the load drops the
 * bitmap reference.
 */
package image.frame;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import target.BaseTarget;

public final class FrameTarget extends BaseTarget {
    public Bitmap resource;
    public final Handler handler;
    public final int what;
    public final long uptimeMillis;

    public FrameTarget(Handler handler, int what, long uptimeMillis) {
        this.handler = handler;
        this.what = what;
        this.uptimeMillis = uptimeMillis;
    }

    @Override
    public final void onLoadCleared(Drawable drawable) {
        this.resource = null;
    }

    @Override
    public final void onResourceReady(Object resource) {
        this.resource = (Bitmap) resource;
        Handler handler = this.handler;
        // The message carries this target as its obj, so the handler reads the bitmap from
        // resource. sendMessageAtTime schedules against the uptime clock.
        handler.sendMessageAtTime(handler.obtainMessage(1, this), this.uptimeMillis);
    }
}
