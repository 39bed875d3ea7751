/*
 * Callback that receives a connection event id along with its auth info and payload.
 */
package net.garmeren;

import app.netconfig.AuthInfo;

public interface ConnEventListener {
    void onEvent(AuthInfo authInfo, int eventId, EventPayload payload);
}
