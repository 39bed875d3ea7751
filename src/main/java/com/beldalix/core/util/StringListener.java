/*
 * Declares an abstract callback that receives a single message string.
 */
package com.beldalix.core.util;

public abstract class StringListener {
  public abstract void onMessage(String message);
}
