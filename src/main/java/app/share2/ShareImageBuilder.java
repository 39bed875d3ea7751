/*
 * Share builder that adds only a public image URI, null until set.
 */
package app.share2;

import android.net.Uri;

public final class ShareImageBuilder extends ShareBuilder {

    public Uri imageUrl;
}
