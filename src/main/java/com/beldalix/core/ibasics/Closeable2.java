/*
 * Empty interface with no methods, unrelated to java.io.Closeable.
 */
package com.beldalix.core.ibasics;

public interface Closeable2 {
}
