/*
 * Singleton with no methods; its class does not implement Reporter.
 */
package com.beldalix.core.ibasics;

public final class NoopReporter {
    public static final NoopReporter INSTANCE = new NoopReporter();

}
