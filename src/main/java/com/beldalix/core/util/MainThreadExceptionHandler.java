/*
 * Handles uncaught coroutine exceptions by posting a kind-0 UncaughtExceptionRunnable to the main
 * looper. There, the exception is rethrown without any logging first.
 */
package com.beldalix.core.util;

import android.os.Handler;
import android.os.Looper;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;

public final class MainThreadExceptionHandler extends AbstractCoroutineContextElement
    implements CoroutineExceptionHandler {
  @Override
  public final void handleException(CoroutineContext coroutineContext, Throwable th) {
    // The runnable runs later on the main thread, so the throw happens there and not on the thread
    // that called handleException.
    new Handler(Looper.getMainLooper()).post(new UncaughtExceptionRunnable(0, th, coroutineContext));
  }

  public MainThreadExceptionHandler(CoroutineContext.Key key) {
    super(key);
  }
}
