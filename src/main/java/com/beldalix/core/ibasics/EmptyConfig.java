/*
 * Singleton with no state or methods beyond its shared INSTANCE.
 */
package com.beldalix.core.ibasics;

public final class EmptyConfig {

    public static final EmptyConfig INSTANCE = new EmptyConfig();
}
