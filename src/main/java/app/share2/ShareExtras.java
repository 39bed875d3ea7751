/*
 * Holds one final Bundle of share extras, empty when created.
 */
package app.share2;

import android.os.Bundle;

public final class ShareExtras {

    public final Bundle extras = new Bundle();
}
