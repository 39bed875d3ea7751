/*
 * Empty callback interface; it declares no methods to implement.
 */
package com.beldalix.core.ibasics;

public interface Callback2 {
}
