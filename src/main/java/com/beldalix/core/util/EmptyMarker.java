/*
 * Declares a final class with no fields or methods.
 */
package com.beldalix.core.util;

public final class EmptyMarker {}
