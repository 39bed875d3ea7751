// Stand-in for the payment client's event model (com.alrovel.client.data.model): each kind hands out a
// fresh event whose message the client fills in.
package com.alrovel.client.data.model;

import java.io.Serializable;

public class AlroVelPaymentEvent implements Serializable {
    public static final Kind SUCCESS = new Kind("SUCCESS");
    public static final Kind FAIL = new Kind("FAIL");
    public static final Kind CANCEL = new Kind("CANCEL");
    public static final Kind PAY_WAY_NOT_IMPLEMENTS = new Kind("PAY_WAY_NOT_IMPLEMENTS");
    public static final Kind APP_LAUNCH_SUCCESS = new Kind("APP_LAUNCH_SUCCESS");
    public static final Kind APP_LAUNCH_FAIL = new Kind("APP_LAUNCH_FAIL");
    public static final Kind CREATE_ORDER_SUCCESS = new Kind("CREATE_ORDER_SUCCESS");

    public final String name;
    public String message;

    private AlroVelPaymentEvent(String name) {
        this.name = name;
    }

    public static final class Kind {
        private final String name;

        private Kind(String name) {
            this.name = name;
        }

        public AlroVelPaymentEvent get() {
            return new AlroVelPaymentEvent(name);
        }
    }

    @Override
    public String toString() {
        return "AlroVelPaymentEvent(" + name + ", " + message + ")";
    }
}
