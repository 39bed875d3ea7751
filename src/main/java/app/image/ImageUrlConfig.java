/*
 * Makes the base URL end in a slash, keeps the request headers and takes the application context
 * from the callback when it is a View.
 */
package app.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import java.util.Map;

public final class ImageUrlConfig {
    public static final Object LOCK = new Object();
    public final String baseUrl;
    public final Map headers;
    public final Context context;

    public ImageUrlConfig(Drawable.Callback callback, String baseUrl, Map headers) {
        // abc becomes abc/; a null or empty URL is kept as is.
        if (!TextUtils.isEmpty(baseUrl) && baseUrl.charAt(baseUrl.length() - 1) != '/') {
            this.baseUrl = baseUrl.concat("/");
        } else {
            this.baseUrl = baseUrl;
        }
        this.headers = headers;
        if (callback instanceof View) {
            this.context = ((View) callback).getContext().getApplicationContext();
        } else {
            this.context = null;
        }
    }
}
