/*
 * Requests the VIBRATE permission through EasyKt.requestPermissions, which takes a continuation
 * and returns its result unchanged to the caller.
 */
package com.beldalix.core.util;

import android.content.Context;

import kotlin.coroutines.Continuation;

public final class VibrateHelper {
  public static Object requestVibratePermission(Context context, Continuation continuation) {
    // The returned object is whatever requestPermissions gives back, which can be the coroutine
    // suspension marker.
    return EasyKt.requestPermissions(
        context,
        new String[] {"android.permission.VIBRATE"},
        new EasyVibrate$request$2(null, null),
        continuation);
  }
}
