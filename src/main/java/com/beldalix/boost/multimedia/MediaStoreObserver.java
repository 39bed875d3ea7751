/*
 * Abstract content-observer base that always gives its superclass a null Handler.
 */
package com.beldalix.boost.multimedia;

import android.database.ContentObserver;

public abstract class MediaStoreObserver extends ContentObserver {
    protected MediaStoreObserver() {
        super(null);
    }
}
