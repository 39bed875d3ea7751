/*
 * Declares a callback that receives a single int through onResult.
 */
package com.beldalix.core.util;

public interface IntListener {
  void onResult(int i);
}
