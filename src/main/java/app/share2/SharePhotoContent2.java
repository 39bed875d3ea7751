/*
 * Share content holding a final photos list, empty when created.
 */
package app.share2;

import java.util.ArrayList;

public final class SharePhotoContent2 extends ShareContent2 {

    public final ArrayList photos = new ArrayList();
}
