package app.media.loader;

import G4.f_2;

import L4.l_2;
import L4.t_2;
import L4.u_2;

import android.net.Uri;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class UriSchemeLoader implements u_2 {

    public static final Set<String> httpSchemes = Collections.unmodifiableSet(new HashSet<>(Arrays.asList("http", "https")));
    public final u_2 delegate;

    public UriSchemeLoader(u_2 delegate) {
        this.delegate = delegate;
    }

    /**
     * Accepts only the lowercase schemes "http" and "https". A uri without a scheme is rejected.
     */
    @Override
    public final boolean a(Object model) {
        Uri uri = (Uri) model;
        return httpSchemes.contains(uri.getScheme());
    }

    @Override
    public final t_2 b(Object model, int width, int height, f_2 options) {
        // Wraps the uri string in l_2 and passes width, height and options to the delegate
        // unchanged.
        Uri uri = (Uri) model;
        l_2 coil = new l_2(uri.toString());
        return this.delegate.b(coil, width, height, options);
    }
}
