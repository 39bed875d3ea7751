package app.media.loader;

import G4.f_2;

import L4.t_2;
import L4.u_2;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import kotlinx.coroutines.E_2;

public final class MediaStoreUriLoader implements u_2 {

    public final Context context;
    public final u_2 firstLoader;
    public final u_2 secondLoader;
    public final Class dataClass;

    public MediaStoreUriLoader(Context context, u_2 firstLoader, u_2 secondLoader, Class dataClass) {
        // Holds the application context, so an Activity passed in is not kept alive.
        this.context = context.getApplicationContext();
        this.firstLoader = firstLoader;
        this.secondLoader = secondLoader;
        this.dataClass = dataClass;
    }

    /**
     * Accepts only on API 29 or later, and only when E_2.p accepts the uri.
     */
    @Override
    public final boolean a(Object model) {
        Uri uri = (Uri)model;
        return Build.VERSION.SDK_INT >= 29 && E_2.p(uri);
    }

    @Override
    public final t_2 b(Object model, int width, int height, f_2 options) {
        Uri uri = (Uri)model;
        // The fetcher gets both loaders and the requested size, options and data class.
        return new t_2(new W4.b_2(uri), new MediaStoreUriFetcher(this.context, this.firstLoader, this.secondLoader, uri, width, height, options, this.dataClass));
    }
}
