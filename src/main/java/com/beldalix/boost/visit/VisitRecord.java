/*
 * Plain mutable holder that pairs a name with a Uri; both fields start null.
 */
package com.beldalix.boost.visit;

import android.net.Uri;

public final class VisitRecord {
    public String name;
    public Uri uri;
}
