/*
 * Holds one process-wide boolean, initially false, changed through atomic operations.
 */
package app.state;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class Flags {

    public static final AtomicBoolean flag = new AtomicBoolean(false);

}
