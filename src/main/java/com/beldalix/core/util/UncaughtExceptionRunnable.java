package com.beldalix.core.util;

import kotlin.coroutines.CoroutineContext;

public final class UncaughtExceptionRunnable implements Runnable {
  public final Throwable cause;
  public final CoroutineContext context;
  public final int kind;

  public UncaughtExceptionRunnable(int i, Throwable th, CoroutineContext coroutineContext) {
    this.kind = i;
    this.context = coroutineContext;
    this.cause = th;
  }

  @Override
  public final void run() {
    int i = this.kind;
    Throwable th = this.cause;
    CoroutineContext coroutineContext = this.context;
    // Both kinds throw the same exception; kind 0 comes from MainThreadExceptionHandler, kind 1
    // from LoggingExceptionHandler.
    switch (i) {
      case 0:
        // Throwing from the posted runnable raises the failure on the looper thread, with the
        // original as cause.
        throw new CoroutineExceptionUncaughtException(
            "Coroutine context: " + coroutineContext + " has uncaught exception.\n", th);
      default:
        throw new CoroutineExceptionUncaughtException(
            "Coroutine context: " + coroutineContext + " has uncaught exception.\n", th);
    }
  }
}
