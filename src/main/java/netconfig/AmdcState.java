/*
 * Holds a shared random generator, plus a map and a running flag that other code sets and reads.
 */
package netconfig;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

public final class AmdcState {
    public static final Random random = new Random();
    public Map cache;
    public AtomicBoolean running;
}
