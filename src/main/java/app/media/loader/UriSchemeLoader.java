/*
 * Accepts http and https Uri models and forwards them, as GlideUrl, to a loader that works on
 * GlideUrl.
 */
package app.media.loader;

import android.net.Uri;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class UriSchemeLoader implements ModelLoader {

    /**
     * Matching is exact, so a scheme written as "HTTP" is rejected. A relative uri has a null
     * scheme, and contains(null) on this set returns false.
     */
    public static final Set<String> httpSchemes = Collections.unmodifiableSet(new HashSet<>(Arrays.asList("http", "https")));
    /**
     * Must accept GlideUrl models, since buildLoadData passes one.
     */
    public final ModelLoader delegate;

    public UriSchemeLoader(ModelLoader delegate) {
        this.delegate = delegate;
    }

    @Override
    public final boolean handles(Object model) {
        Uri uri = (Uri) model;
        return httpSchemes.contains(uri.getScheme());
    }

    @Override
    public final ModelLoader.LoadData buildLoadData(Object model, int width, int height, Options options) {
        // Wraps the uri string in a GlideUrl and passes width, height and options to the delegate
        // unchanged.
        Uri uri = (Uri) model;
        GlideUrl url = new GlideUrl(uri.toString());
        return this.delegate.buildLoadData(url, width, height, options);
    }
}
