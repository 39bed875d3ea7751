/*
 * Starts Coil image loads for span drawables and keeps each in-flight request by drawable so it
 * can be disposed later. startRequest enqueues a request aimed at a listener, and cancelRequest
 * removes and disposes whatever was stored for that drawable.
 */
package app.imageloader;

import loading.AppSettings;

import imagestore.ImageContext;

import drawables.SpanDrawable;

import coil.ImageLoader;
import coil.request.Disposable;
import coil.request.ImageRequest;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ImageRequestTracker extends AppSettings {
    public final ImageRequestStore context;
    public final ImageLoader imageLoader;
    /**
     * Maps each SpanDrawable to the Disposable of its pending load; within this class entries are
     * removed only by cancelRequest.
     */
    public final HashMap pendingRequests = new HashMap(2);

    public ImageRequestTracker(ImageContext context, ImageLoader imageLoader) {
        this.context = context;
        this.imageLoader = imageLoader;
    }

    @Override
    public final void cancelRequest(SpanDrawable drawable) {
        // Removing before disposing makes a repeated cancel, or a cancel with nothing stored, a
        // no-op.
        Disposable pending = (Disposable) pendingRequests.remove(drawable);
        if (pending != null) {
            pending.dispose();
        }
    }

    @Override
    public final void startRequest(SpanDrawable drawable) {
        AtomicBoolean atomicBoolean = new AtomicBoolean(false);
        RequestListener listener = new RequestListener(this, drawable, atomicBoolean);
        ImageContext context = (ImageContext) this.context;
        Object data = drawable.data;
        // The request is built from the drawable's data, then rebuilt with the listener as its
        // target.
        ImageRequest request = new ImageRequest.Builder(context.context).data(data).build();
        ImageRequest targetedRequest = request.newBuilder().target(listener).build();
        Disposable pending = imageLoader.enqueue(targetedRequest);
        // Track the request only if the listener has not already set the flag.
        if (!atomicBoolean.get()) {
            atomicBoolean.set(true);
            pendingRequests.put(drawable, pending);
        }
    }
}
