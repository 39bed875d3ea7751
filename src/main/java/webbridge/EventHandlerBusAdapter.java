/*
 * Lets a BridgeEventHandler receive bus messages. It subscribes to the single action named by the
 * handler's event name, parses each message's holder.b string into a ComponentState, and passes it
 * to handleEvent. The handler's result is ignored, a parse or handler exception is only logged,
 * and the reply is always null.
 */
package webbridge;

import app.bus.BusSubscriber;
import app.runtime.ComponentState;
import app.shared.MultiHolder;
import app.bus.BusMessage;

public final class EventHandlerBusAdapter extends BusSubscriber {

    public final BridgeEventHandler handler;

    public EventHandlerBusAdapter(BridgeEventHandler handler) {
        this.handler = handler;
    }

    @Override
    public final String[] getActionNames() {
        return new String[]{handler.getEventName()};
    }

    @Override
    public final BusMessage handleMessage(MultiHolder msg, BusMessage holder) {
        try {
            ComponentState ev = ComponentState
                .fromJson((String) holder.b
                );
            handler.handleEvent(ev);
        } catch (Exception e) {
            logging.Logger2.error("EventHandlerBusAdapter", e.getMessage());
        }
        return null;
    }
}
