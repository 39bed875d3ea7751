/*
 * Holds one final Bundle of share parameters, empty when created.
 */
package app.share2;

import android.os.Bundle;

public final class ShareParams {

    public final Bundle params = new Bundle();
}
