/*
 * Glide loader for MediaStore uris on API 29 and later, building a fetcher that receives both
 * delegate loaders together with the request size, options and data class.
 */
package app.media.loader;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.mediastore.MediaStoreUtil;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.signature.ObjectKey;

public final class MediaStoreUriLoader implements ModelLoader {

    public final Context context;
    public final ModelLoader firstLoader;
    public final ModelLoader secondLoader;
    public final Class dataClass;

    public MediaStoreUriLoader(Context context, ModelLoader firstLoader, ModelLoader secondLoader, Class dataClass) {
        // Keeps the application context rather than the one passed in, so the loader does not hold
        // on to a shorter-lived context such as an Activity.
        this.context = context.getApplicationContext();
        this.firstLoader = firstLoader;
        this.secondLoader = secondLoader;
        this.dataClass = dataClass;
    }

    /**
     * Accepts only on API 29 or later, and only for a MediaStore uri.
     */
    @Override
    public final boolean handles(Object model) {
        Uri uri = (Uri)model;
        return Build.VERSION.SDK_INT >= 29 && MediaStoreUtil.isMediaStoreUri(uri);
    }

    @Override
    public final ModelLoader.LoadData buildLoadData(Object model, int width, int height, Options options) {
        Uri uri = (Uri)model;
        // The uri itself, wrapped in an ObjectKey, is the load key. The fetcher gets everything
        // needed to delegate the actual load: both loaders, the size, the options and the expected
        // data class.
        return new ModelLoader.LoadData(new ObjectKey(uri), new MediaStoreUriFetcher(this.context, this.firstLoader, this.secondLoader, uri, width, height, options, this.dataClass));
    }
}
