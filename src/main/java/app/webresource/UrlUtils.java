/*
 * Static helpers that test and trim URL strings, plus a map from suffix to MIME type filled once
 * from MimeTypeEnum when the class loads. Each trimming method returns null or empty input
 * unchanged.
 */
package app.webresource;

import android.taobao.windvane.util.MimeTypeEnum;
import android.text.TextUtils;

import java.util.HashMap;

public abstract class UrlUtils {

    public static final HashMap mimeTypes = new HashMap();

    static {
        // If two enum values share a suffix, the later one overwrites the earlier one.
        MimeTypeEnum[] values = MimeTypeEnum.values();
        int length = values.length;
        for(int i = 0; i < length; ++i) {
            MimeTypeEnum mimeTypeEnum = values[i];
            mimeTypes.put(mimeTypeEnum.getSuffix(), mimeTypeEnum.getMimeType());
        }
    }

    public static boolean isHttpUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            return url.toLowerCase().startsWith("http://") || url.toLowerCase().startsWith("https://");
        } else {
            return false;
        }
    }

    public static String stripFragment(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        } else {
            // Drops everything from the first #; for example, a.html#top becomes a.html.
            return url.indexOf("#") != -1 ? url.substring(0, url.indexOf("#")) : url;
        }
    }

    public static String stripQuery(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        } else {
            int length = url.length();

            // find the first "?" that is not part of a "??" pair
            int index;
            int from;
            // Skips ?? pairs. For a??b?c, the mark at 1 is a pair, so the search resumes at 3 and
            // finds 4, giving a??b.
            for(from = 0; (index = url.indexOf("?", from)) != -1; from = index + 2) {
                if (index + 1 >= length || url.charAt(index + 1) != '?') {
                    break;
                }
            }

            if (index != -1) {
                url = url.substring(0, index);
            } else if (url.indexOf("#") > 0) {
                url = url.substring(0, url.indexOf("#"));
            }

            return url;
        }
    }

    public static String stripHttpScheme(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        } else {
            String stripped = null;
            if (url.startsWith("http:")) {
                // Only the leading "http:" is dropped.
                stripped = url.substring("http:".length());
            }

            // A string cannot start with both http: and https:, so at most one assignment happens.
            if (url.startsWith("https:")) {
                stripped = url.substring("https:".length());
            }

            // If nothing follows the scheme, as with plain http:, the original string is returned.
            if (!TextUtils.isEmpty(stripped)) {
                url = stripped;
            }

            return url;
        }
    }
}
