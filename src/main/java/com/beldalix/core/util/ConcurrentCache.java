/*
 * Keeps one static concurrent map that is shared across the process.
 */
package com.beldalix.core.util;

import java.util.concurrent.ConcurrentHashMap;

public abstract class ConcurrentCache {
  public static final ConcurrentHashMap cache = new ConcurrentHashMap();
}
