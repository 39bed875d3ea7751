/*
 * Glide loader that turns a GlideUrl into an HTTP fetch with a configurable timeout, optionally
 * reusing url instances through a ModelCache taken from the callback's adapter field.
 */
package app.media.loader;

import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.HttpUrlFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelCache;
import com.bumptech.glide.load.model.ModelLoader;

import menu.MenuDialogCallback;

public final class GlideUrlLoader implements ModelLoader {

    /**
     * Read in buildLoadData; the value stays 2500 unless the options override it.
     */
    public static final Option timeoutOption = Option.memory("com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout", 2500);

    /**
     * May be null, in which case each url is used exactly as given.
     */
    public final MenuDialogCallback cache;

    public GlideUrlLoader(MenuDialogCallback cache) {
        this.cache = cache;
    }

    @Override
    public final boolean handles(Object model) {
        return true;
    }

    @Override
    public final ModelLoader.LoadData buildLoadData(Object model, int width, int height, Options options) {
        GlideUrl url = (GlideUrl) model;
        GlideUrl newUrl = url;
        if (this.cache != null) {
            ModelCache modelCache = (ModelCache) this.cache.adapter;
            // The lookup always uses width and height 0, so each url has one entry whatever size
            // is requested. On a miss the url is stored as its own value, and later equal urls get
            // that first instance back.
            newUrl = (GlideUrl) modelCache.get(url, 0, 0);
            if (newUrl == null) {
                newUrl = url;
                modelCache.put(url, 0, 0, url);
            }
        }

        int timeout = ((Integer) options.get(timeoutOption)).intValue();
        // The returned url serves both as the load key and as the address the HttpUrlFetcher
        // requests.
        return new ModelLoader.LoadData(newUrl, new HttpUrlFetcher(newUrl, timeout));
    }
}
