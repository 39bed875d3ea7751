/*
 * Packages one listener event as a Runnable: the constructor captures the listener, the event type
 * byte and the payload, and run later passes that type and payload to the listener's k method.
 */
package app.callback;

import anetwork.channel.aidl.adapter.ParcelableNetworkListenerWrapper;

public final class CallbackTask implements Runnable {
   public final ParcelableNetworkListenerWrapper listener;
   public final byte eventType;
   public final Object eventData;

   public CallbackTask(ParcelableNetworkListenerWrapper listener, byte eventType, Object eventData) {
      this.listener = listener;
      this.eventType = eventType;
      this.eventData = eventData;
   }

   @Override
   public final void run() {
      int ignored = ParcelableNetworkListenerWrapper.r;
      listener.k(this.eventType, this.eventData);
   }
}
