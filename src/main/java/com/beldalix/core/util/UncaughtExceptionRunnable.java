/*
 * Rethrows a captured coroutine exception when run, wrapped in a
 * CoroutineExceptionUncaughtException whose message names the context.
 */
package com.beldalix.core.util;

import kotlin.coroutines.CoroutineContext;

public final class UncaughtExceptionRunnable implements Runnable {
  public final Throwable cause;
  public final CoroutineContext context;
  public final int kind;

  public UncaughtExceptionRunnable(int kind, Throwable cause, CoroutineContext context) {
    this.kind = kind;
    this.context = context;
    this.cause = cause;
  }

  @Override
  public final void run() {
    // Kind 0 comes from MainThreadExceptionHandler and kind 1 from LoggingExceptionHandler; both
    // kinds build the same exception, with the original throwable as its cause.
    switch (this.kind) {
      case 0:
        throw new CoroutineExceptionUncaughtException(
            "Coroutine context: " + this.context + " has uncaught exception.\n", this.cause);
      default:
        throw new CoroutineExceptionUncaughtException(
            "Coroutine context: " + this.context + " has uncaught exception.\n", this.cause);
    }
  }
}
