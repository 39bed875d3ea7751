/*
 * Holds an activity result as a pair: the integer result code and the returned intent, which may
 * be null.
 */
package com.beldalix.core.util;

import android.content.Intent;

public final class ActivityResult2 {
  public final Intent data;
  public final int resultCode;

  public ActivityResult2(int resultCode, Intent intent) {
    this.resultCode = resultCode;
    this.data = intent;
  }
}
