/*
 * Empty marker interface with no methods; implementers gain only the type.
 */
package com.beldalix.boost.widget;

public interface Marker {}
