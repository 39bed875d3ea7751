/*
 * Layout listener that runs once, on the root view's first global layout. It logs the time elapsed
 * since startTime under the ShareModel tag, then completes a deferred with true so that code
 * waiting on it can resume.
 */
package com.beldalix.fleamarket.common.share.saveImage;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.beldalix.core.util.DebugLogger;

import kotlinx.coroutines.CompletableDeferred;

public final class ShareLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
   public final LinearLayout rootView;
   public final long startTime;
   public final CompletableDeferred<Boolean> continuation;

   public ShareLayoutListener(LinearLayout rootView, long startTime, CompletableDeferred<Boolean> continuation) {
      this.rootView = rootView;
      this.startTime = startTime;
      this.continuation = continuation;
   }

   @Override
   public final void onGlobalLayout() {
      // Unregistering first means later layout passes neither log again nor try to complete the
      // deferred a second time.
      this.rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
      // Both values come from currentTimeMillis, so a startTime of 1000 and a clock of 1250 log
      // 250 ms.
      long elapsed = System.currentTimeMillis() - this.startTime;
      DebugLogger logger = DebugLogger.getInstance();
      DebugLogger.log("ShareModel", false, new LayoutCompletedMessage(elapsed));
      // Resumes the coroutine waiting for the first layout pass.
      Boolean done = Boolean.TRUE;
      this.continuation.complete(done);
   }
}
