package app.media.loader;

import G4.e_2;
import G4.f_2;

import L4.l_2;
import L4.s_2;
import L4.t_2;
import L4.u_2;

import X4.h_2;

import menu.MenuDialogCallback;

import java.util.ArrayDeque;

public final class GlideUrlLoader implements u_2 {

    /**
     * Read in b; the value stays 2500 unless the options override it.
     */
    public static final e_2 timeoutOption = e_2.a(2500, "com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout");

    public final MenuDialogCallback cache;

    public GlideUrlLoader(MenuDialogCallback cache) {
        this.cache = cache;
    }

    @Override
    public final boolean a(Object model) {
        return true;
    }

    @Override
    public final t_2 b(Object model, int width, int height, f_2 options) {
        l_2 url = (l_2) model;
        l_2 newUrl = url;
        // With a cache, equal urls resolve to the first instance stored, and that instance is used
        // for both the key and the fetch.
        if (this.cache != null) {
            s_2 key = s_2.a(url);
            Object cached = ((h_2) this.cache.adapter).a(key);
            // The lookup key goes back to the shared pool
            ArrayDeque keyPool = s_2.d;
            synchronized (keyPool) {
                keyPool.offer(key);
            }
            newUrl = (l_2) cached;
            if (newUrl == null) {
                newUrl = url;
                s_2 createKey = s_2.a(url);
                ((h_2) this.cache.adapter).d(createKey, url);
            }
        }

        int timeout = ((Integer) options.c(timeoutOption)).intValue();
        return new t_2(newUrl, new H4.l_2(newUrl, timeout));
    }
}
