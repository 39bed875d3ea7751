/*
 * Declares an interface with no methods; TripleLiveData implements it.
 */
package com.beldalix.core.util;

public interface Marker {}
