/*
 * Pairs a broadcast receiver with the intent filter it listens on, plus dead and registered flags
 * that other code sets. toString prints the receiver and filter, and appends DEAD once the
 * registration is marked dead.
 */
package app.receiver;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;


public final class ReceiverRegistration {
  public final IntentFilter filter;
  public final BroadcastReceiver receiver;
  /**
   * Both flags start false because the constructor leaves them unset.
   */
  public boolean dead;
  public boolean registered;

  public ReceiverRegistration(IntentFilter filter, BroadcastReceiver receiver) {
    this.filter = filter;
    this.receiver = receiver;
  }

  @Override
  public String toString() {
    final StringBuilder builder = new StringBuilder(128).append("Receiver{");
    builder.append(receiver);
    builder.append(" filter=");
    builder.append(filter);
    if (dead) builder.append(" DEAD");
    builder.append("}");
    return builder.toString();
  }
}
