/*
 * Base for named bridge-event handlers; a true handleEvent result stops later handlers.
 */
package webbridge;

import app.runtime.ComponentState;

public abstract class BridgeEventHandler {
  public BridgeBus bridgeBus;

  public abstract String getEventName();

  public abstract boolean handleEvent(ComponentState bridgeEvent);

  /**
   * Called by BridgeBus.destroy; the default implementation does nothing.
   */
  public void onReset() {
  }
}
