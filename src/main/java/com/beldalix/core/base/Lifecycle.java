/*
 * Empty interface with no methods, used only as a type.
 */
package com.beldalix.core.base;

public interface Lifecycle {
}
