package app.imageloader;

import loading.AppSettings;

import imagestore.ImageContext;

import drawables.SpanDrawable;

import coil.g_2;
import coil.i_2;
import coil.request.h_2;
import coil.request.j_2;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ImageRequestTracker extends AppSettings {
    public final ImageRequestStore context;
    public final g_2 imageLoader;
    /**
     * Maps each drawable to the disposable of its started request, so cancelRequest can stop it.
     */
    public final HashMap pendingRequests = new HashMap(2);

    public ImageRequestTracker(ImageContext context, i_2 imageLoader) {
        this.context = context;
        this.imageLoader = imageLoader;
    }

    @Override
    public final void cancelRequest(SpanDrawable drawable) {
        // Removing before dispose means a second cancel for the same drawable finds nothing and
        // does nothing.
        coil.request.d_2 pending = (coil.request.d_2) pendingRequests.remove(drawable);
        if (pending != null) {
            pending.dispose();
        }
    }

    @Override
    public final void startRequest(SpanDrawable drawable) {
        // The flag goes to the listener as well as being read below, so both sides see one shared
        // state.
        AtomicBoolean atomicBoolean = new AtomicBoolean(false);
        RequestListener listener = new RequestListener(this, drawable, atomicBoolean);
        ImageContext context = (ImageContext) this.context;
        Object data = drawable.data;
        h_2 imageRequestBuilder = new h_2(context.context);
        imageRequestBuilder.c = data;
        j_2 request = imageRequestBuilder.a();
        // A second builder is seeded from the built request, so the listener is set on top of the
        // data already given.
        h_2 imageRequestBuilder2 = new h_2(request, request.a);
        imageRequestBuilder2.d = listener;
        imageRequestBuilder2.d();
        j_2 targetedRequest = imageRequestBuilder2.a();
        coil.request.d_2 pending = ((i_2) imageLoader).b(targetedRequest);
        // Track the request only if the listener has not already set the flag.
        if (!atomicBoolean.get()) {
            atomicBoolean.set(true);
            pendingRequests.put(drawable, pending);
        }
    }
}
