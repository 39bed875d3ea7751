/*
 * Acts as the coroutine exception handler for a ContextScope. On an uncaught exception it first
 * logs a message that includes the failing context, the stack trace recorded when the scope was
 * created, and the exception itself. It then posts a kind-1 UncaughtExceptionRunnable to the main
 * looper, which rethrows the failure there as a CoroutineExceptionUncaughtException.
 */
package com.beldalix.core.util;

import android.os.Handler;
import android.os.Looper;

import kotlin.ExceptionsKt;
import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;

public final class LoggingExceptionHandler extends AbstractCoroutineContextElement
    implements CoroutineExceptionHandler {
  public final ContextScope scope;

  public LoggingExceptionHandler(ContextScope contextScope) {
    // Registering under CoroutineExceptionHandler.Key is what lets the coroutine machinery find
    // this element in a context.
    super(CoroutineExceptionHandler.Key);
    this.scope = contextScope;
  }

  @Override
  public final void handleException(CoroutineContext coroutineContext, Throwable th) {
    // The creation trace shows where the scope was built, which the failing coroutine's own stack
    // trace does not reveal.
    String message =
        "Coroutine context: "
            + coroutineContext
            + " has uncaught exception.\nThis coroutine context was created at: "
            + ExceptionsKt.stackTraceToString(this.scope.getCreationTrace())
            + "\nUncaught Exception stack:";
    DebugLogger.log("EasyCoroutine", false, new EasyCoroutineScopeUncaughtMessage(message, th));
    // Logging comes first so the message is written before the main thread receives the rethrown
    // exception.
    new Handler(Looper.getMainLooper())
        .post(new UncaughtExceptionRunnable(1, th, coroutineContext));
  }
}
