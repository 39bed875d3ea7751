/*
 * Empty interface with no methods, used only as a type.
 */
package com.beldalix.core.ibasics;

public interface Provider {}
