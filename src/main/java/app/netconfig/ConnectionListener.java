/*
 * Callback invoked with the Intent describing a connection change.
 */
package app.netconfig;

import android.content.Intent;

public interface ConnectionListener {
    void onConnectionChanged(Intent intent);
}
