/*
 * Keeps a back-forward cache for an AospWebView: a navigation to an http, https, data or file URL
 * can get its own AwContents held in a NavEntry, so that moving back or forward can show kept
 * contents instead of loading the page again. A static map holds one manager per web view;
 * fromWebView creates it on first use and destroy removes it, and both run under the class lock. A
 * new load first becomes the pending entry through willNavigateToNewLocation or
 * willNavigateToNewLocationWithOrigin. loadingContentsCouldBeSwitched then hides the current
 * entry, appends the pending one to the NavChain and promotes it. History moves go through
 * switchToEntry, which caches the outgoing entry, restores pruned targets with fresh contents and
 * reports the new index to the active client, either directly or through a posted task.
 */
package com.uc.webkit.impl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;

import com.uc.aosp.android.webkit.AospWebView;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;

import org.chromium.android_webview.AwContents;
import org.chromium.android_webview.y1_2;
import org.chromium.base.ThreadUtils;
import org.chromium.base.TraceEvent;
import org.chromium.base.task.PostTask;
import org.chromium.content_public.browser.LoadUrlParams;
import org.chromium.content_public.browser.NavigationController;
import org.chromium.content_public.browser.NavigationEntry;
import org.chromium.url.Origin;

/**
 * Built only through fromWebView, because the constructor is private. Once destroyed is set, the
 * accessors return null, -1, 0 or false instead of touching navigationHistory, which destroy sets
 * to null.
 */
public final class WebViewNavigationManager implements AccsBridge {
   /**
    * Read once in the static initializer. When it is true, isBFCacheEnabled returns false for the
    * whole process, whatever the other checks say.
    */
   private static final boolean bfCacheDisabledBySettings;
   /**
    * Shared by all three disabling reasons in isBFCacheEnabled, so only the first message that
    * fires is ever logged, and only once.
    */
   private static boolean bfCacheDisabledLogged;
   /**
    * Maps each AospWebView to its manager with a raw type, so fromWebView has to cast. fromWebView
    * and destroy touch it under the class lock, while getManagerCount reads it without the lock.
    */
   private static LinkedHashMap managers;
   /**
    * Set by tryToPruneEntries and cleared by pruneEntries, so that at most one PruneTask is queued
    * between two prunes.
    */
   private static boolean pruningScheduled;
   /**
    * Supplies the container view, the active contents and the bridge host. destroy sets it to
    * null, so anything that reads it must first check destroyed.
    */
   private WebViewHost webViewHost;
   /**
    * Holds the committed entries and the current index. The pending entry is not part of it until
    * addEntryToNavigationChain appends it.
    */
   private NavChain navigationHistory;
   /**
    * Every AwContents created for an entry is passed to its observe method. destroy destroys it
    * and sets it to null.
    */
   private AwWebViewNavigationControllerClient navigationClient;
   /**
    * An entry whose load is in progress but not yet committed. It is cleared either by
    * promptLoadingEntry after promotion or by discardPendingEntry.
    */
   private NavEntry pendingEntry;
   /**
    * Set by setPendingContents. onFirstDrawGL acts only while it is non-null and clears it once
    * its work is done.
    */
   private AwContents pendingContents;
   /**
    * The most recent PageResumedTask. A replaced task and the last task at destroy both receive
    * a(true).
    */
   private PageResumedTask resumeTask;
   private SettingsListener settingsListener;
   /**
    * Set first in destroy. Most methods check it before they touch navigationHistory,
    * navigationClient or webViewHost.
    */
   private boolean destroyed;
   /**
    * Becomes true only when switchToEntry shows a cached entry without reloading it. showContents
    * clears it again.
    */
   private boolean contentsSwitched;

   /**
    * The fields get their defaults before the trace block so that each field has a defined value
    * even if construction throws partway through.
    */
   private WebViewNavigationManager(WebViewHost host) {
      this.webViewHost = null;
      this.navigationHistory = null;
      this.navigationClient = null;
      this.pendingEntry = null;
      this.pendingContents = null;
      this.resumeTask = null;
      this.settingsListener = null;
      this.destroyed = false;
      this.contentsSwitched = false;
      TraceEvent event = TraceEvent.q();
      Throwable failure = null;

      // The catch stores the thrown value so that the finally block can attach any failure from
      // closing the trace event with addSuppressed; the original exception then keeps propagating.
      // On a normal exit the event is simply closed. The same pattern wraps most methods below.
      try {
         this.webViewHost = host;
         this.navigationHistory = new NavChain();
         this.navigationClient = new AwWebViewNavigationControllerClient(this);
         this.settingsListener = new SettingsListener();
      } catch (Throwable thrown) {
         failure = thrown;
         throw thrown;
      } finally {
         if (event != null) {
            if (failure != null) {
               try {
                  event.close();
               } catch (Throwable closeFailure) {
                  failure.addSuppressed(closeFailure);
               }
            } else {
               event.close();
            }
         }

      }

   }

   /**
    * Opens a trace event and closes it at once, without changing any state.
    */
   public static void requestSnapshot() {
      TraceEvent event = TraceEvent.c("WebViewNavigationManager.requestSnapshot", (String) null);
      if (event != null) {
         event.close();
      }
   }

   /**
    * Returns its argument, so a caller can store the contents and use them in one expression. A
    * non-null value enables the next onFirstDrawGL.
    */
   public static AwContents setPendingContents(WebViewNavigationManager manager, AwContents contents) {
      manager.pendingContents = contents;
      return contents;
   }

   /**
    * Does work only once per setPendingContents. It reports a URL and possibly K() to the active
    * client, calls k, and then clears pendingContents, so later draws return early.
    */
   public static void onFirstDrawGL(WebViewNavigationManager manager) {
      TraceEvent event = TraceEvent.c("WebViewNavigationManager.onAwContentsDidFinishFirstDrawGL", (String) null);
      Throwable failure = null;

      try {
         if (manager.destroyed || manager.pendingContents == null) {
            return;
         }

         AwContents contents = manager.getActiveContents();
         if (contents == null) {
            return;
         }

         y1_2 client = contents.d();
         // Uses the current history entry's URL when there is one. With an empty chain it falls
         // back to the active contents' own T().
         client.g(manager.navigationHistory.getCurrentEntry() != null ? manager.navigationHistory.getCurrentEntry().getUrl() : contents.T());
         // K() is passed on only while the current entry has not finished loading and K() is
         // non-null. A finished entry gets the URL report alone.
         if (manager.navigationHistory.getCurrentEntry() != null && !manager.navigationHistory.getCurrentEntry().isLoadFinished() && contents.K() != null) {
            client.a(contents.K());
         }

         client.k();
         manager.pendingContents = null;
      } catch (Throwable thrown) {
         failure = thrown;
         throw thrown;
      } finally {
         if (event != null) {
            if (failure != null) {
               try {
                  event.close();
               } catch (Throwable closeFailure) {
                  failure.addSuppressed(closeFailure);
               }
            } else {
               event.close();
            }
         }

      }

   }

   /**
    * Caches an entry that is leaving the screen. It first captures a snapshot from the container
    * view, then hides the active contents, and evicts the entry from the chain if the snapshot
    * could not be taken.
    */
   private void swapEntryToCache(NavEntry entry) {
      TraceEvent event = TraceEvent.c("WebViewNavigationManager.swapEntryToCache", (String) null);
      Throwable failure = null;

      try {
         // The snapshot has to come before the hide steps below, while the contents still draw
         // into the container view.
         boolean captured = entry.captureSnapshot(this.webViewHost.containerView);
         AwContents contents = this.getActiveContents();
         // Throws a plain RuntimeException when there are no active contents, for example after
         // destroy has set destroyed.
         require(contents != null);
         TraceEvent hideEvent = TraceEvent.c("WebViewNavigationManager.hideContents", (String) null);
         Throwable hideFailure = null;

         try {
            y1_2 client = contents.d();
            if (client instanceof BridgeResponse) {
               ((BridgeResponse) client).onHidden();
            }

            // E0 and h(true) undo the Z0, h(false) and A0 calls that showContents makes for
            // switchable contents.
            contents.E0();
            contents.h(true);
         } catch (Throwable thrown) {
            hideFailure = thrown;
            throw thrown;
         } finally {
            if (hideEvent != null) {
               if (hideFailure != null) {
                  try {
                     hideEvent.close();
                  } catch (Throwable closeFailure) {
                     hideFailure.addSuppressed(closeFailure);
                  }
               } else {
                  hideEvent.close();
               }
            }

         }

         // The entry was already hidden above, so an entry whose snapshot failed still ends up
         // hidden, and it is then evicted from the chain as well.
         if (!captured) {
            this.navigationHistory.evict(entry);
         }
      } catch (Throwable thrown) {
         failure = thrown;
         throw thrown;
      } finally {
         if (event != null) {
            if (failure != null) {
               try {
                  event.close();
               } catch (Throwable closeFailure) {
                  failure.addSuppressed(closeFailure);
               }
            } else {
               event.close();
            }
         }

      }

   }

   /**
    * Hands the count to the PruneController singleton and returns its result. The flag is cleared
    * only after prune returns, so if prune throws, the flag stays set and tryToPruneEntries queues
    * nothing more.
    */
   public static int pruneEntries(int count) {
      TraceEvent event = TraceEvent.c("WebViewNavigationManager.pruneEntries", String.valueOf(count));
      Throwable failure = null;

      int pruned;
      try {
         pruned = PruneController.getInstance().prune(count);
         pruningScheduled = false;
         return pruned;
      } catch (Throwable thrown) {
         failure = thrown;
         throw thrown;
      } finally {
         if (event != null) {
            if (failure != null) {
               try {
                  event.close();
               } catch (Throwable closeFailure) {
                  failure.addSuppressed(closeFailure);
               }
            } else {
               event.close();
            }
         }

      }
   }

   /**
    * Coalesces prune requests. While the flag is set, later calls are dropped whatever their
    * count: calls with 3 and then 5 before pruneEntries runs queue only the task built with 3.
    */
   public static void tryToPruneEntries(int count) {
      TraceEvent event = TraceEvent.c("WebViewNavigationManager.tryToPruneEntries", String.valueOf(count));
      Throwable failure = null;

      try {
         if (!pruningScheduled) {
            pruningScheduled = true;
            (new PruneTask(count)).a(org.chromium.base.task.f_2.f);
         }
      } catch (Throwable thrown) {
         failure = thrown;
         throw thrown;
      } finally {
         if (event != null) {
            if (failure != null) {
               try {
                  event.close();
               } catch (Throwable closeFailure) {
                  failure.addSuppressed(closeFailure);
               }
            } else {
               event.close();
            }
         }

      }

   }

   /**
    * Runs three checks in a fixed order: the settings flag captured at class load, j1_2.v, and the
    * command-line switch. The first check that matches logs once and returns false.
    */
   public static boolean isBFCacheEnabled() {
      if (bfCacheDisabledBySettings) {
         if (!bfCacheDisabledLogged) {
            org.chromium.base.o0_2.c("bfcache", "The bfcache was disabled by GlobalSettings! See 'GlobalSettings.setDisableBFCache' for details.");
            bfCacheDisabledLogged = true;
         }

         return false;
      } else if (org.chromium.base.j1_2.v) {
         if (!bfCacheDisabledLogged) {
            org.chromium.base.o0_2.c("bfcache", "The bfcache was disabled. Type 'adb shell getprop debug.uc.disable_bfcache' for details.");
            bfCacheDisabledLogged = true;
         }

         return false;
      } else if (org.chromium.base.x_2.d().c("webview-disable-bfcache-support")) {
         if (!bfCacheDisabledLogged) {
            org.chromium.base.o0_2.c("bfcache", "The bfcache was disabled.  Type 'adb shell \"cat /data/local/tmp/webview-command-line\"' for details.");
            bfCacheDisabledLogged = true;
         }

         return false;
      } else {
         return true;
      }
   }

   /**
    * Counts web views that have a manager and have not been destroyed, since destroy removes its
    * key from the map.
    */
   public static int getManagerCount() {
      return managers.size();
   }

   /**
    * Promotes the pending entry once it is in the chain. It calls onPromoted, fills in a missing
    * URL, touches the entry and clears pendingEntry, so getIndexIncludingPending stops counting
    * it. With no pending entry it does nothing.
    */
   private void promptLoadingEntry() {
      TraceEvent event = TraceEvent.c("WebViewNavigationManager.promptLoadingEntry", (String) null);
      Throwable failure = null;

      try {
         if (this.pendingEntry == null) {
            return;
         }

         this.pendingEntry.onPromoted();
         AwContents contents;
         // Entries from createPendingEntry start with a null URL. The URL is taken from the
         // contents' c0().g(), or "" when c0() is null, together with T() and b0(), and the entry
         // is marked as not a POST.
         if (this.pendingEntry.getUrl() == null) {
            contents = this.pendingEntry.getContents();
            this.pendingEntry.update(contents.c0() == null ? "" : contents.c0().g(), contents.T(), contents.b0(), false);
         }

         this.pendingEntry.touch();
         this.pendingEntry = null;
      } catch (Throwable thrown) {
         failure = thrown;
         throw thrown;
      } finally {
         if (event != null) {
            if (failure != null) {
               try {
                  event.close();
               } catch (Throwable closeFailure) {
                  failure.addSuppressed(closeFailure);
               }
            } else {
               event.close();
            }
         }

      }

   }

   /**
    * Ignored after destroy. Otherwise the chain does the pruning.
    */
   public final void pruneForwardHistory() {
      TraceEvent event = TraceEvent.c("WebViewNavigationManager.pruneForwardHistory", (String) null);
      Throwable failure = null;

      try {
         if (this.destroyed) {
            return;
         }

         this.navigationHistory.pruneForwardHistory();
      } catch (Throwable thrown) {
         failure = thrown;
         throw thrown;
      } finally {
         if (event != null) {
            if (failure != null) {
               try {
                  event.close();
               } catch (Throwable closeFailure) {
                  failure.addSuppressed(closeFailure);
               }
            } else {
               event.close();
            }
         }

      }

   }

   /**
    * Drops the whole chain. A pending entry is discarded first only when its contents are not the
    * ones on screen. When it owns the active contents it is kept, because discarding it would stop
    * and destroy the entry behind the visible page.
    */
   public final void clearHistory() {
      TraceEvent event = TraceEvent.c("WebViewNavigationManager.clearHistory", (String) null);
      Throwable failure = null;

      try {
         if (this.destroyed) {
            return;
         }

         if (this.pendingEntry != null && this.pendingEntry.getContents() != this.getActiveContents()) {
            this.discardPendingEntry();
         }

         this.navigationHistory.clear();
      } catch (Throwable thrown) {
         failure = thrown;
         throw thrown;
      } finally {
         if (event != null) {
            if (failure != null) {
               try {
                  event.close();
               } catch (Throwable closeFailure) {
                  failure.addSuppressed(closeFailure);
               }
            } else {
               event.close();
            }
         }

      }

   }

   /**
    * The accessors below all answer null, -1, 0 or false after destroy, because navigationHistory
    * is null by then and calling it would throw.
    */
   public final NavEntry getCurrentEntry() {
      return this.destroyed ? null : this.navigationHistory.getCurrentEntry();
   }

   public final BackForwardList getHistoryState() {
      return this.destroyed ? null : this.navigationHistory.toBackForwardList();
   }

   public final int getCurrentIndex() {
      return this.destroyed ? -1 : this.navigationHistory.getCurrentIndex();
   }

   public final int getEntryCount() {
      return this.destroyed ? 0 : this.navigationHistory.size();
   }

   public final String getCurrentUrl() {
      return this.destroyed ? null : this.navigationHistory.getUrl(true);
   }

   public final String getOriginalUrl() {
      return this.destroyed ? null : this.navigationHistory.getUrl(false);
   }

   /**
    * The pending entry counts as the slot right after the current one, since committing it
    * truncates forward history and appends. With current index 2 and a pending load this returns
    * 3, and without a pending load it returns 2.
    */
   public final int getIndexIncludingPending() {
      if (this.destroyed) {
         return -1;
      } else {
         int index = this.navigationHistory.getCurrentIndex();
         return this.pendingEntry != null ? index + 1 : index;
      }
   }

   public final NavEntry getPendingEntry() {
      return this.pendingEntry;
   }

   public final String getCurrentTitle() {
      return !this.destroyed && this.navigationHistory.getCurrentEntry() != null ? this.navigationHistory.getCurrentEntry().getCommittedUrl() : null;
   }

   /**
    * Returns the same value as getEntryCount.
    */
   public final int getNavigationEntryCount() {
      return this.destroyed ? 0 : this.navigationHistory.size();
   }

   public final boolean isContentsSwitched() {
      return this.contentsSwitched;
   }

   /**
    * Drops any pending load before moving, so an unfinished page does not outlive the history
    * move. The current entry is read before goBack moves the index. require throws if the chain
    * had no current entry or goBack returned that same entry.
    */
   public final void onGoBack() {
      TraceEvent event = TraceEvent.c("WebViewNavigationManager.onGoBack", (String) null);
      Throwable failure = null;

      try {
         if (this.destroyed) {
            return;
         }

         this.discardPendingEntry();
         AppSettings.getInstance().onHistoryNavigation();
         NavEntry current = this.navigationHistory.getCurrentEntry();
         NavEntry target = this.navigationHistory.goBack();
         require(current != null && current != target);
         this.switchToEntry(current, target);
      } catch (Throwable thrown) {
         failure = thrown;
         throw thrown;
      } finally {
         if (event != null) {
            if (failure != null) {
               try {
                  event.close();
               } catch (Throwable closeFailure) {
                  failure.addSuppressed(closeFailure);
               }
            } else {
               event.close();
            }
         }

      }

   }

   /**
    * Also discards the pending load, but returns quietly when nothing lies ahead. The AppSettings
    * history counter is bumped only when a move really happens.
    */
   public final void onGoForward() {
      TraceEvent event = TraceEvent.c("WebViewNavigationManager.onGoForward", (String) null);
      Throwable failure = null;

      try {
         if (this.destroyed) {
            return;
         }

         this.discardPendingEntry();
         NavEntry current = this.navigationHistory.getCurrentEntry();
         if (!this.navigationHistory.canGoForward()) {
            if (current != null) {
               current.getCommittedUrl();
            }
            return;
         }

         AppSettings.getInstance().onHistoryNavigation();
         NavEntry target = this.navigationHistory.goForward();
         require(current != null && current != target);
         this.switchToEntry(current, target);
      } catch (Throwable thrown) {
         failure = thrown;
         throw thrown;
      } finally {
         if (event != null) {
            if (failure != null) {
               try {
                  event.close();
               } catch (Throwable closeFailure) {
                  failure.addSuppressed(closeFailure);
               }
            } else {
               event.close();
            }
         }

      }

   }

   /**
    * A pending load is committed before the forward entries are cleared. Passing a null client
    * skips the ownsClient check in loadingContentsCouldBeSwitched, so the pending page becomes
    * current instead of being dropped with the forward entries.
    */
   public final void clearForwardEntries() {
      if (!this.destroyed) {
         if (this.pendingEntry != null) {
            this.loadingContentsCouldBeSwitched((y1_2) null);
         }

         this.navigationHistory.clearForwardEntries();
      }
   }

   public final void compactHistory() {
      if (!this.destroyed) {
         this.navigationHistory.compact();
      }
   }

   /**
    * If the pending entry already owns the active contents, its load is only stopped. Otherwise
    * the entry is discarded, and its URL is read first because discardPendingEntry sets
    * pendingEntry to null.
    */
   public final void resumePendingEntry() {
      if (this.pendingEntry != null) {
         if (this.pendingEntry.getContents() == this.getActiveContents()) {
            this.pendingEntry.stopLoading();
         } else {
            String url = this.pendingEntry.getUrl();
            // PostTask runs the report later with no delay, after the discard below has finished,
            // so the page-finished call reaches whatever contents or bridge host is active at that
            // time.
            PostTask.a(org.chromium.content_public.browser.w_2.a, () -> {
               this.informPageFinished(url);
            }, 0L);
            this.discardPendingEntry();
         }
      }

   }

   /**
    * There is no destroyed check, so this must not be called after destroy, when navigationHistory
    * is null.
    */
   public final void pruneEntriesExceptActiveOne() {
      TraceEvent event = TraceEvent.c("WebViewNavigationManager.pruneEntriesExceptActiveOne", (String) null);
      Throwable failure = null;

      try {
         this.navigationHistory.pruneEntriesExceptActiveOne();
      } catch (Throwable thrown) {
         failure = thrown;
         throw thrown;
      } finally {
         if (event != null) {
            if (failure != null) {
               try {
                  event.close();
               } catch (Throwable closeFailure) {
                  failure.addSuppressed(closeFailure);
               }
            } else {
               event.close();
            }
         }

      }

   }

   /**
    * Keeps a single resume task per manager. The previous task gets a(true), the same call destroy
    * makes, before a new one is built for this state and started.
    */
   public static void postPageWasResumedTask(WebViewNavigationManager manager, int state) {
      TraceEvent event = TraceEvent.c("WebViewNavigationManager.postPageWasResumedTask", String.valueOf(state));
      Throwable failure = null;

      try {
         if (manager.resumeTask != null) {
            manager.resumeTask.a(true);
         }

         manager.resumeTask = new PageResumedTask(manager, state);
         manager.resumeTask.a(org.chromium.base.task.f_2.f);
      } catch (Throwable thrown) {
         failure = thrown;
         throw thrown;
      } finally {
         if (event != null) {
            if (failure != null) {
               try {
                  event.close();
               } catch (Throwable closeFailure) {
                  failure.addSuppressed(closeFailure);
               }
            } else {
               event.close();
            }
         }

      }

   }

   /**
    * Besides returning the new contents, this makes them the host's active contents straight away.
    * Callers that need the previously active contents must read them before calling.
    */
   public final AwContents createAwContents() {
      TraceEvent event = TraceEvent.c("WebViewNavigationManager.createAwContents", (String) null);
      Throwable failure = null;

      AwContents contents;
      try {
         BridgeResponse client = new BridgeResponse(this.webViewHost.getBridgeHost(), this.webViewHost.containerView);
         TraceEvent internalEvent = TraceEvent.c("WebViewNavigationManager.createAwContentsInternal", (String) null);
         Throwable internalFailure = null;

         try {
            // The BridgeResponse gets onAttach before the host attaches the new contents to it.
            client.onAttach();
            contents = this.webViewHost.attachContents(client, true);
            this.webViewHost.setActiveContents(contents);
         } catch (Throwable thrown) {
            internalFailure = thrown;
            throw thrown;
         } finally {
            if (internalEvent != null) {
               if (internalFailure != null) {
                  try {
                     internalEvent.close();
                  } catch (Throwable closeFailure) {
                     internalFailure.addSuppressed(closeFailure);
                  }
               } else {
                  internalEvent.close();
               }
            }

         }
      } catch (Throwable thrown) {
         failure = thrown;
         throw thrown;
      } finally {
         if (event != null) {
            if (failure != null) {
               try {
                  event.close();
               } catch (Throwable closeFailure) {
                  failure.addSuppressed(closeFailure);
               }
            } else {
               event.close();
            }
         }

      }

      // contents is assigned only inside the inner try, and every failure rethrows, so this return
      // is reached only with a value.
      return contents;
   }

   /**
    * Returns null after destroy. Otherwise it returns the host's field as is, which can itself be
    * null, so callers check.
    */
   public final AwContents getActiveContents() {
      return this.destroyed ? null : this.webViewHost.activeContents;
   }

   /**
    * Makes the entry's contents active and tells a BridgeResponse client it is shown. Only for
    * contents the host reports as switchable does it call Z0, h(false) and A0, the reverse of the
    * hide steps in swapEntryToCache.
    */
   private void showContents(NavEntry entry) {
      TraceEvent event = TraceEvent.c("WebViewNavigationManager.showContents", (String) null);
      Throwable failure = null;

      try {
         AwContents contents = entry.getContents();
         this.webViewHost.setActiveContents(contents);
         y1_2 client = contents.d();
         if (client instanceof BridgeResponse) {
            ((BridgeResponse) client).onShown();
         }

         if (this.webViewHost.isSwitchable(contents)) {
            contents.Z0();
            contents.h(false);
            contents.A0();
         }

         // Cleared on every show. switchToEntry sets it again after this call on its cached path.
         this.contentsSwitched = false;
      } catch (Throwable thrown) {
         failure = thrown;
         throw thrown;
      } finally {
         if (event != null) {
            if (failure != null) {
               try {
                  event.close();
               } catch (Throwable closeFailure) {
                  failure.addSuppressed(closeFailure);
               }
            } else {
               event.close();
            }
         }

      }

   }

   /**
    * Static entry point to the private informNewHistoryItem for callers outside this class. The
    * destroyed check happens inside.
    */
   public static void informNewHistoryItem(WebViewNavigationManager manager, HistoryItem item) {
      manager.informNewHistoryItem(item);
   }

   /**
    * Skips the report after destroy. Otherwise it needs active contents, since d() is called on
    * them without a null check.
    */
   public static void informIndexChanged(WebViewNavigationManager manager, HistoryItem item, int index) {
      TraceEvent event = TraceEvent.c("WebViewNavigationManager.informIndexChanged", String.valueOf(index));
      Throwable failure = null;

      try {
         if (manager.destroyed) {
            return;
         }

         manager.getActiveContents().d().a(item, index);
      } catch (Throwable thrown) {
         failure = thrown;
         throw thrown;
      } finally {
         if (event != null) {
            if (failure != null) {
               try {
                  event.close();
               } catch (Throwable closeFailure) {
                  failure.addSuppressed(closeFailure);
               }
            } else {
               event.close();
            }
         }

      }

   }

   /**
    * Does nothing for a web view without a manager. The mapping is removed first, so a later
    * fromWebView for the same view builds a fresh manager.
    */
   public static synchronized void destroy(AospWebView webView) {
      if (managers.containsKey(webView)) {
         WebViewNavigationManager manager = (WebViewNavigationManager) managers.remove(webView);
         if (manager != null) {
            TraceEvent event = TraceEvent.c("WebViewNavigationManager.destroy", (String) null);
            Throwable failure = null;

            try {
               // Set before anything is torn down, so accessors reached during the calls below see
               // destroyed and return early instead of using fields that are being nulled.
               manager.destroyed = true;
               // The pending entry is discarded while navigationClient is still alive, and before
               // the history and client are destroyed and released.
               manager.discardPendingEntry();
               manager.navigationHistory.destroy();
               manager.navigationHistory = null;
               manager.navigationClient.destroy();
               manager.navigationClient = null;
               if (manager.resumeTask != null) {
                  manager.resumeTask.a(true);
               }

               manager.webViewHost = null;
               // Passes the listener created in the constructor to k_2.b before the reference is
               // dropped.
               org.chromium.base.global_settings.k_2.b(manager.settingsListener);
               manager.settingsListener = null;
            } catch (Throwable thrown) {
               failure = thrown;
               throw thrown;
            } finally {
               if (event != null) {
                  if (failure != null) {
                     try {
                        event.close();
                     } catch (Throwable closeFailure) {
                        failure.addSuppressed(closeFailure);
                     }
                  } else {
                     event.close();
                  }
               }

            }
         }
      }

   }

   /**
    * Static access to the flag for callers outside this class.
    */
   public static boolean isDestroyed(WebViewNavigationManager manager) {
      return manager.destroyed;
   }

   /**
    * Returns null when the cache is disabled, the view is null, it has no host, or its host is
    * already destroyed. The destroyed case also logs a fresh RuntimeException so the call site
    * shows in the log. In every other case one manager per view is created on the first call and
    * reused afterwards.
    */
   public static synchronized WebViewNavigationManager fromWebView(AospWebView webView) {
      if (!isBFCacheEnabled()) {
         return null;
      } else {
         WebViewHost host = webView != null ? webView.getWebViewHost() : null;
         if (host != null && host.destroyed) {
            org.chromium.base.o0_2.a("bfcache", "fromWebView: webview: " + webView + ", is already destroyed", new Object[]{new RuntimeException("webview is already destroyed")});
         }

         if (host != null && !host.destroyed) {
            if (managers.containsKey(webView)) {
               return (WebViewNavigationManager) managers.get(webView);
            } else {
               WebViewNavigationManager manager = new WebViewNavigationManager(host);
               managers.put(webView, manager);
               return manager;
            }
         } else {
            return null;
         }
      }
   }

   /**
    * Does nothing when no load is pending. A pruned entry skips E0 on its contents, but every
    * entry is stopped and destroyed before the field is cleared.
    */
   public final void discardPendingEntry() {
      if (this.pendingEntry != null) {
         this.pendingEntry.stopLoading();
         if (!this.pendingEntry.isPruned()) {
            this.pendingEntry.getContents().E0();
         }

         this.pendingEntry.destroy();
         this.pendingEntry = null;
      }
   }

   /**
    * There is no destroyed check, so this must not be called after destroy.
    */
   public final void onTopControlsHeightChanged(int height) {
      TraceEvent event = TraceEvent.c("WebViewNavigationManager.onUpdatedTopControlsHeight", String.valueOf(height));
      Throwable failure = null;

      try {
         this.navigationHistory.setTopControlsHeight(height);
      } catch (Throwable thrown) {
         failure = thrown;
         throw thrown;
      } finally {
         if (event != null) {
            if (failure != null) {
               try {
                  event.close();
               } catch (Throwable closeFailure) {
                  failure.addSuppressed(closeFailure);
               }
            } else {
               event.close();
            }
         }

      }

   }

   /**
    * Only state 0 has an effect: it touches the current entry unless that entry is pruned. Every
    * other state is ignored.
    */
   public final void onNavigationFinished(int state) {
      switch (state) {
      case 0:
         NavEntry current = this.navigationHistory.getCurrentEntry();
         if (current != null && !current.isPruned()) {
            current.touch();
         }
         break;
      }

   }

   /**
    * Returns true when the manager has taken over the load, and false to leave it to the caller. A
    * load type of 1 is treated as a POST. For type 2 the active client gets u() first, and
    * params.a() serves as the base URL and the original URL.
    */
   public final boolean willNavigateToNewLocation(LoadUrlParams params) {
      TraceEvent event = TraceEvent.c("WebViewNavigationManager.willNavigateToNewLocation", params.m());
      Throwable failure = null;

      boolean handled;
      try {
         String baseUrl = params.a();
         if (2 == params.i()) {
            this.getActiveContents().d().u();
         }

         // When the base URL equals the current entry's URL, nothing is created and false is
         // returned, even though u() may already have been called above.
         if (baseUrl != null && this.navigationHistory.getCurrentEntry() != null && baseUrl.equals(this.navigationHistory.getCurrentEntry().getUrl())) {
            return false;
         }

         boolean isPost = 1 == params.i();
         String originalUrl = params.m();
         if (2 == params.i()) {
            originalUrl = params.a();
         }

         // handleNavigationUrl decides whether a pending entry exists for this URL, and
         // handleNavigation then feeds it the URL and params.
         handled = this.handleNavigation(this.handleNavigationUrl(params.m(), originalUrl, isPost, false), params);
      } catch (Throwable thrown) {
         failure = thrown;
         throw thrown;
      } finally {
         if (event != null) {
            if (failure != null) {
               try {
                  event.close();
               } catch (Throwable closeFailure) {
                  failure.addSuppressed(closeFailure);
               }
            } else {
               event.close();
            }
         }

      }

      return handled;
   }

   /**
    * Writes the chain's bytes under the "WEBVIEW_CHROMIUM_STATE" key, which restoreState reads
    * back. After destroy, or when the chain produces no bytes, the bundle is left untouched and
    * null is returned.
    */
   public final BackForwardList saveState(Bundle bundle) {
      TraceEvent event = TraceEvent.c("WebViewNavigationManager.saveState", (String) null);
      Throwable failure = null;

      try {
         if (this.destroyed) {
            return null;
         } else {
            byte[] state = this.navigationHistory.saveState();
            if (state == null) {
               return null;
            } else {
               bundle.putByteArray("WEBVIEW_CHROMIUM_STATE", state);
               return this.getHistoryState();
            }
         }
      } catch (Throwable thrown) {
         failure = thrown;
         throw thrown;
      } finally {
         if (event != null) {
            if (failure != null) {
               try {
                  event.close();
               } catch (Throwable closeFailure) {
                  failure.addSuppressed(closeFailure);
               }
            } else {
               event.close();
            }
         }

      }
   }

   /**
    * Gives a pruned entry new contents. createAwContents makes them active, they are observed and
    * attached to the chain, and then either loading is resumed or the finished page is replayed to
    * the client. If the chain refuses the contents, it returns before the entry is shown.
    */
   private void restorePrunedEntry(NavEntry entry) {
      TraceEvent event = TraceEvent.c("WebViewNavigationManager.restorePrunedEntry", (String) null);
      Throwable failure = null;

      try {
         AwContents contents = this.createAwContents();
         this.navigationClient.observe(contents);
         entry.touch();
         // Captured before the contents are attached. Only an entry that is unfinished and had
         // never started loading gets startLoading; one that had started is left to continue.
         boolean started = entry.hasStartedLoading();
         if (!this.navigationHistory.attachContents(contents)) {
            return;
         }

         this.showContents(entry);
         this.webViewHost.isSwitchable(contents);
         if (!entry.isLoadFinished()) {
            if (!started) {
               entry.startLoading();
            }

            contents.d().t();
         } else {
            contents.d().i(entry.getCommittedUrl());
            contents.d().h(entry.getCommittedUrl());
            contents.d().u();
            contents.d().c(entry.getCommittedUrl());
            contents.d().g(entry.getCommittedUrl());
            contents.d().k();
            this.navigationHistory.onLoadingClientChanged((y1_2) null);
         }

         NavEntry current = this.navigationHistory.getCurrentEntry();
         int index = this.navigationHistory.getCurrentIndex();
         // The index report is skipped after destroy or when the current entry is still pruned,
         // because no HistoryItem can be built from it then.
         if (!this.destroyed && current != null && !current.isPruned()) {
            HistoryItem item = new HistoryItem(current.getNavigationEntry(index));
            TraceEvent indexEvent = TraceEvent.c("WebViewNavigationManager.onDidIndexChanged", String.valueOf(index));
            Throwable indexFailure = null;

            try {
               // When ThreadUtils.f() is true the active client is told at once. Otherwise an
               // IndexChangedTask carrying the same item and index is posted through
               // ThreadUtils.c().
               if (ThreadUtils.f()) {
                  TraceEvent informEvent = TraceEvent.c("WebViewNavigationManager.informIndexChanged", String.valueOf(index));
                  Throwable informFailure = null;

                  try {
                     if (!this.destroyed) {
                        this.getActiveContents().d().a(item, index);
                     }
                  } catch (Throwable thrown) {
                     informFailure = thrown;
                     throw thrown;
                  } finally {
                     if (informEvent != null) {
                        if (informFailure != null) {
                           try {
                              informEvent.close();
                           } catch (Throwable closeFailure) {
                              informFailure.addSuppressed(closeFailure);
                           }
                        } else {
                           informEvent.close();
                        }
                     }

                  }
               } else {
                  IndexChangedTask task = new IndexChangedTask(this, item, index);
                  ThreadUtils.c().post(task);
               }
            } catch (Throwable thrown) {
               indexFailure = thrown;
               throw thrown;
            } finally {
               if (indexEvent != null) {
                  if (indexFailure != null) {
                     try {
                        indexEvent.close();
                     } catch (Throwable closeFailure) {
                        indexFailure.addSuppressed(closeFailure);
                     }
                  } else {
                     indexEvent.close();
                  }
               }

            }
         }
      } catch (Throwable thrown) {
         failure = thrown;
         throw thrown;
      } finally {
         if (event != null) {
            if (failure != null) {
               try {
                  event.close();
               } catch (Throwable closeFailure) {
                  failure.addSuppressed(closeFailure);
               }
            } else {
               event.close();
            }
         }

      }

   }

   /**
    * Builds LoadUrlParams from separate parts. A POST uses a fixed form-urlencoded Content-Type
    * and ignores the headers passed in, while a GET uses those headers. Both get the referrer, s()
    * and the origin. The URL doubles as the original URL.
    */
   public final boolean willNavigateToNewLocationWithOrigin(String url, Origin origin, HashMap headers, org.chromium.content_public.common.a referrer, boolean isPost, y1_2 client) {
      TraceEvent event = TraceEvent.c("WebViewNavigationManager.willNavigateToNewLocation2", url);
      Throwable failure = null;

      boolean handled;
      try {
         NavEntry pending = this.pendingEntry;
         // When the client belongs to the pending entry, handleNavigationUrl keeps that entry
         // instead of replacing it.
         boolean ownedByPending = pending == null ? false : pending.ownsClient(client);
         int navigationType = this.handleNavigationUrl(url, url, isPost, ownedByPending);
         LoadUrlParams params;
         if (isPost) {
            params = LoadUrlParams.a(url, null);
            HashMap postHeaders = new HashMap<>();
            postHeaders.put("Content-Type", "application/x-www-form-urlencoded");
            params.a(postHeaders);
         } else {
            params = new LoadUrlParams(url, 0);
            params.a(headers);
         }

         params.a(referrer);
         params.s();
         params.a(origin);
         handled = this.handleNavigation(navigationType, params);
      } catch (Throwable thrown) {
         failure = thrown;
         throw thrown;
      } finally {
         if (event != null) {
            if (failure != null) {
               try {
                  event.close();
               } catch (Throwable closeFailure) {
                  failure.addSuppressed(closeFailure);
               }
            } else {
               event.close();
            }
         }

      }

      return handled;
   }

   // Returns 2 when a new pending entry was created for the load, otherwise 1.
   private int handleNavigationUrl(String url, String originalUrl, boolean isPost, boolean ownedByPending) {
      // The checks run in order, and the first one that applies returns. Loads that are too long,
      // use other schemes, or happen while caching is off or the limit is 0 are left alone. A
      // finished pending load is committed. A reusable pending entry takes the new URL. A GET to
      // the current URL is left alone. Only the remaining loads get a fresh pending entry.
      TraceEvent event = TraceEvent.c("WebViewNavigationManager.handleNavigation2", url);
      Throwable failure = null;

      try {
         if (url.length() > 9216) {
            return 1;
         }

         // Lowercasing with a fixed locale keeps the scheme test independent of the device locale.
         Locale locale = Locale.ENGLISH;
         if (!url.toLowerCase(locale).startsWith("http://") && !url.toLowerCase(locale).startsWith("https://") && !url.toLowerCase(locale).startsWith("data:") && !url.toLowerCase(locale).startsWith("file://") || !isBFCacheEnabled()) {
            return 1;
         }

         if (PruneController.getInstance().getMaxEntryCount() == 0) {
            return 1;
         }

         if (this.pendingEntry != null) {
            // A pending entry that already has a URL and has finished loading is detached from its
            // client, stopped, given its committed URL and page state, and then committed through
            // loadingContentsCouldBeSwitched(null) before the new load is considered.
            if (this.pendingEntry.getUrl() != null && this.pendingEntry.isLoadFinished()) {
               this.pendingEntry.setClient((y1_2) null);
               this.pendingEntry.stopLoading();
               if (!this.pendingEntry.isPruned()) {
                  this.pendingEntry.getContents().d().c(this.pendingEntry.getCommittedUrl());
               }

               NavEntry pending = this.pendingEntry;
               if (pending != null) {
                  pending.getContents().d().j(this.pendingEntry.getPageState());
                  y1_2 activeClient = this.getActiveContents().d();
                  if (activeClient instanceof BridgeResponse) {
                     ((BridgeResponse) activeClient).onHidden();
                  }

                  this.loadingContentsCouldBeSwitched((y1_2) null);
               }
            } else if (!ownedByPending) {
               // An entry counts as reusable when it says so or when the active contents still
               // show about:blank. Its URL and POST flag are then replaced in place and no new
               // contents are created.
               boolean reuse = this.pendingEntry.isReusable();
               if (!reuse) {
                  AwContents active = this.getActiveContents();
                  reuse = active != null && active.c0() != null && active.c0().g().startsWith("about:blank");
               }

               if (reuse) {
                  String entryOriginalUrl = originalUrl == null ? url : originalUrl;
                  this.pendingEntry.update(url, entryOriginalUrl, (String) null, isPost);
                  return 1;
               }
            }

            // A load coming from the pending entry's own client never replaces that entry.
            if (ownedByPending) {
               return 1;
            }
         }

         // A GET to the current entry's URL creates nothing. A POST to the same URL still gets a
         // new entry.
         if (this.navigationHistory.getCurrentEntry() != null && url.equals(this.navigationHistory.getCurrentEntry().getUrl()) && !isPost) {
            return 1;
         }

         // Any older pending entry is torn down before its replacement is built, so at most one
         // pending entry holds live contents.
         this.discardPendingEntry();
         TraceEvent createEvent = TraceEvent.c("WebViewNavigationManager.createEntryWithUrlAndIsPost", url);
         Throwable createFailure = null;
         NavEntry entry;

         try {
            ThreadUtils.b();
            AwContents contents = this.createAwContents();
            // The host's entry limit is read for each new entry and passed to the NavEntry
            // constructor.
            int limit = this.webViewHost.getEntryLimit();
            entry = new NavEntry(contents, url, isPost, limit);
         } catch (Throwable thrown) {
            createFailure = thrown;
            throw thrown;
         } finally {
            if (createEvent != null) {
               if (createFailure != null) {
                  try {
                     createEvent.close();
                  } catch (Throwable closeFailure) {
                     createFailure.addSuppressed(closeFailure);
                  }
               } else {
                  createEvent.close();
               }
            }

         }

         this.pendingEntry = entry;
         AwContents entryContents = entry.getContents();
         this.navigationClient.observe(entryContents);
         return 2;
      } catch (Throwable thrown) {
         failure = thrown;
         throw thrown;
      } finally {
         if (event != null) {
            if (failure != null) {
               try {
                  event.close();
               } catch (Throwable closeFailure) {
                  failure.addSuppressed(closeFailure);
               }
            } else {
               event.close();
            }
         }

      }
   }

   /**
    * Unlike onGoBack there is no require here. A null target from goToOffset goes to
    * switchToEntry, which reports the miss instead of throwing.
    */
   public final void onGoBackOrForward(int offset) {
      TraceEvent event = TraceEvent.c("WebViewNavigationManager.onGoBackOrForward", String.valueOf(offset));
      Throwable failure = null;

      try {
         if (this.destroyed) {
            return;
         }

         this.discardPendingEntry();
         AppSettings.getInstance().onHistoryNavigation();
         this.switchToEntry(this.navigationHistory.getCurrentEntry(), this.navigationHistory.goToOffset(offset));
      } catch (Throwable thrown) {
         failure = thrown;
         throw thrown;
      } finally {
         if (event != null) {
            if (failure != null) {
               try {
                  event.close();
               } catch (Throwable closeFailure) {
                  failure.addSuppressed(closeFailure);
               }
            } else {
               event.close();
            }
         }

      }

   }

   public final boolean canGoForward() {
      return this.destroyed ? false : this.navigationHistory.canGoForward();
   }

   /**
    * The item is built straight away, but reporting it may be posted. truncateForward runs right
    * after the report is made or posted, so the chain changes before a posted report is delivered.
    */
   public final void onDidNewHistoryItem(NavigationEntry navigationEntry) {
      HistoryItem item = new HistoryItem(navigationEntry);
      TraceEvent event = TraceEvent.c("WebViewNavigationManager.onDidNewHistoryItem", (String) null);
      Throwable failure = null;

      try {
         if (!ThreadUtils.f()) {
            NewItemTask task = new NewItemTask(this, item);
            ThreadUtils.c().post(task);
         } else {
            this.informNewHistoryItem(item);
         }
      } catch (Throwable thrown) {
         failure = thrown;
         throw thrown;
      } finally {
         if (event != null) {
            if (failure != null) {
               try {
                  event.close();
               } catch (Throwable closeFailure) {
                  failure.addSuppressed(closeFailure);
               }
            } else {
               event.close();
            }
         }

      }

      this.navigationHistory.truncateForward();
   }

   /**
    * Makes an entry for contents that already exist, with a null URL and no POST flag.
    * promptLoadingEntry fills in the URL from the contents later.
    */
   public final void createPendingEntry(AwContents contents) {
      int limit = this.webViewHost.getEntryLimit();
      this.pendingEntry = new NavEntry(contents, (String) null, false, limit);
      this.navigationClient.observe(contents);
   }

   /**
    * Returns null after destroy, when the bundle lacks the key, or when the chain rejects the
    * bytes. Otherwise it returns the restored back-forward list.
    */
   public final BackForwardList restoreState(Bundle bundle) {
      TraceEvent event = TraceEvent.c("WebViewNavigationManager.restoreState", (String) null);
      Throwable failure = null;

      try {
         if (this.destroyed) {
            return null;
         } else {
            byte[] state = bundle.getByteArray("WEBVIEW_CHROMIUM_STATE");
            if (state == null) {
               return null;
            } else if (!this.navigationHistory.restoreState(state)) {
               return null;
            } else {
               AwContents contents = this.getActiveContents();
               // With entries behind the current one, entry 0 adopts the active contents without a
               // client and is cached at once. Any pending entry is discarded, and a current entry
               // that has not finished loading gets its own contents through restorePrunedEntry.
               if (this.navigationHistory.canGoBack()) {
                  if (this.navigationHistory.size() != 0) {
                     NavEntry first = this.navigationHistory.getEntryAt(0);
                     first.setContents(contents);
                     first.setClient((y1_2) null);
                  }

                  this.swapEntryToCache(this.navigationHistory.getEntryAt(0));
                  if (this.pendingEntry != null) {
                     this.discardPendingEntry();
                  }

                  if (!this.navigationHistory.getCurrentEntry().isLoadFinished()) {
                     this.restorePrunedEntry(this.navigationHistory.getCurrentEntry());
                  }
               } else {
                  // With nothing behind the current entry, the active contents are attached to the
                  // chain directly, and a pending entry, if any, is promoted.
                  this.navigationHistory.attachContents(this.getActiveContents());
                  this.promptLoadingEntry();
               }

               return this.getHistoryState();
            }
         }
      } catch (Throwable thrown) {
         failure = thrown;
         throw thrown;
      } finally {
         if (event != null) {
            if (failure != null) {
               try {
                  event.close();
               } catch (Throwable closeFailure) {
                  failure.addSuppressed(closeFailure);
               }
            } else {
               event.close();
            }
         }

      }
   }

   /**
    * Forward history is cut before appending, so the new entry always directly follows the old
    * current one. The HistoryItem comes from the entry's navigation entry at its active index.
    */
   public final void addEntryToNavigationChain(NavEntry entry) {
      TraceEvent event = TraceEvent.c("WebViewNavigationManager.addEntryToNavigationChain", (String) null);
      Throwable failure = null;

      try {
         this.navigationHistory.truncateForward();
         this.navigationHistory.append(entry);
         HistoryItem item = new HistoryItem(entry.getNavigationEntry(entry.getActiveIndex()));
         TraceEvent itemEvent = TraceEvent.c("WebViewNavigationManager.onDidNewHistoryItem", (String) null);
         Throwable itemFailure = null;

         try {
            if (!ThreadUtils.f()) {
               NewItemTask task = new NewItemTask(this, item);
               ThreadUtils.c().post(task);
               // Returning after the post still runs both finally blocks, so both trace events are
               // closed.
               return;
            }

            this.informNewHistoryItem(item);
         } catch (Throwable thrown) {
            itemFailure = thrown;
            throw thrown;
         } finally {
            if (itemEvent != null) {
               if (itemFailure != null) {
                  try {
                     itemEvent.close();
                  } catch (Throwable closeFailure) {
                     itemFailure.addSuppressed(closeFailure);
                  }
               } else {
                  itemEvent.close();
               }
            }

         }
      } catch (Throwable thrown) {
         failure = thrown;
         throw thrown;
      } finally {
         if (event != null) {
            if (failure != null) {
               try {
                  event.close();
               } catch (Throwable closeFailure) {
                  failure.addSuppressed(closeFailure);
               }
            } else {
               event.close();
            }
         }

      }

   }

   /**
    * Hides and caches the outgoing entry, then shows the target by one of three paths: restoring a
    * pruned entry, reloading, or showing cached contents. It then records the target's index in
    * the chain and reports it to the active client.
    */
   public final void switchToEntry(NavEntry from, NavEntry target) {
      TraceEvent event = TraceEvent.c("WebViewNavigationManager.switchToEntry", (String) null);
      Throwable failure = null;

      try {
         // Without a target nothing is swapped; the current page stays visible and its client only
         // receives k and n.
         if (target == null) {
            AppSettings.getInstance().onMissingTargetEntry();
            if (this.getActiveContents() != null) {
               y1_2 client = this.getActiveContents().d();
               client.k();
               client.n();
            }

            return;
         }

         if (from != null) {
            this.swapEntryToCache(from);
         }

         // restorePrunedEntry shows the contents and reports the index itself, so this path
         // returns before the shared steps below.
         if (target.isPruned()) {
            AppSettings.getInstance().onPrunedEntryRestored();
            this.restorePrunedEntry(target);
            return;
         }

         AwContents contents = target.getContents();
         // On the reload path onShown comes before showContents. The cached path below calls them
         // the other way round.
         if (target.needsReload()) {
            target.reload();
            contents.l(target.getViewState());
            target.onShown();
            this.showContents(target);
            AppSettings.getInstance().onEntryReloaded();
         } else {
            contents.l(target.getViewState());
            int height = this.webViewHost.containerView.getHeight();
            // Only a height change triggers a resize. An entry laid out at 900 whose container now
            // has height 1000 is resized to the container's width by 1000, while a change in width
            // alone does not resize.
            if (target.viewHeight != height) {
               target.resize(this.webViewHost.containerView.getWidth(), this.webViewHost.containerView.getHeight());
            }

            this.showContents(target);
            target.onShown();
            // The cached page does not load again, so its URL is replayed to the client through s,
            // i, h, c and n, and ContentsReadyTask is handed to ThreadUtils.a.
            contents.d().s();
            contents.d().i(target.getUrl());
            contents.d().h(target.getUrl());
            contents.d().c(target.getUrl());
            contents.d().n();
            ThreadUtils.a(new ContentsReadyTask(this, contents));
            AppSettings.getInstance().onCachedEntryShown();
            this.contentsSwitched = true;
         }

         if (target.getPageState() != null) {
            contents.d().j(target.getPageState());
         }

         target.touch();
         // The chain's index follows the target's own index, and that value is then read back for
         // the report.
         this.navigationHistory.setCurrentIndex(target.getIndex());
         int index = this.navigationHistory.getCurrentIndex();
         // After destroy or a pruned target no HistoryItem is built or reported.
         if (this.destroyed || target.isPruned()) {
            return;
         }

         HistoryItem item = new HistoryItem(target.getNavigationEntry(index));
         TraceEvent indexEvent = TraceEvent.c("WebViewNavigationManager.onDidIndexChanged", String.valueOf(index));
         Throwable indexFailure = null;

         try {
            if (ThreadUtils.f()) {
               TraceEvent informEvent = TraceEvent.c("WebViewNavigationManager.informIndexChanged", String.valueOf(index));
               Throwable informFailure = null;

               try {
                  if (!this.destroyed) {
                     this.getActiveContents().d().a(item, index);
                  }
               } catch (Throwable thrown) {
                  informFailure = thrown;
                  throw thrown;
               } finally {
                  if (informEvent != null) {
                     if (informFailure != null) {
                        try {
                           informEvent.close();
                        } catch (Throwable closeFailure) {
                           informFailure.addSuppressed(closeFailure);
                        }
                     } else {
                        informEvent.close();
                     }
                  }

               }
            } else {
               IndexChangedTask task = new IndexChangedTask(this, item, index);
               ThreadUtils.c().post(task);
            }
         } catch (Throwable thrown) {
            indexFailure = thrown;
            throw thrown;
         } finally {
            if (indexEvent != null) {
               if (indexFailure != null) {
                  try {
                     indexEvent.close();
                  } catch (Throwable closeFailure) {
                     indexFailure.addSuppressed(closeFailure);
                  }
               } else {
                  indexEvent.close();
               }
            }

         }
      } catch (Throwable thrown) {
         failure = thrown;
         throw thrown;
      } finally {
         if (event != null) {
            if (failure != null) {
               try {
                  event.close();
               } catch (Throwable closeFailure) {
                  failure.addSuppressed(closeFailure);
               }
            } else {
               event.close();
            }
         }

      }

   }

   /**
    * Commits the pending entry. The current entry is cached and hidden, the pending contents are
    * shown, the entry is appended to the chain and then promoted. A non-null client must belong to
    * the pending entry, while null forces the commit.
    */
   public final void loadingContentsCouldBeSwitched(y1_2 client) {
      TraceEvent event = TraceEvent.c("WebViewNavigationManager.loadingContentsCouldBeSwitched", (String) null);
      Throwable failure = null;

      try {
         if (this.destroyed) {
            return;
         }

         AwContents contents;
         // Without a pending entry only the chain's loading client changes, and not even that
         // while the active contents show about:blank.
         if (this.pendingEntry == null) {
            contents = this.getActiveContents();
            if (contents != null && contents.c0() != null && contents.c0().g().startsWith("about:blank")) {
               return;
            }

            this.navigationHistory.onLoadingClientChanged(client);
            if (this.pendingEntry != null) {
               this.promptLoadingEntry();
            }

            return;
         }

         // A pruned pending entry is never committed.
         if (this.pendingEntry.isPruned()) {
            return;
         }

         // Callbacks from a client that does not belong to the pending entry are ignored, so only
         // the pending load can trigger the switch.
         if (client != null && (this.pendingEntry == null || !this.pendingEntry.ownsClient(client))) {
            return;
         }

         if (this.navigationHistory.getCurrentEntry() != null) {
            this.swapEntryToCache(this.navigationHistory.getCurrentEntry());
         }

         if (this.navigationHistory.getCurrentEntry() != null) {
            require(this.navigationHistory.getCurrentEntry() != this.pendingEntry);
            contents = this.getActiveContents();
            require(contents != null);
            this.navigationHistory.truncateForward();
            this.showContents(this.pendingEntry);
            // A pending page that already reached progress 100 will not report finishing again, so
            // its URL is passed to g here.
            if (this.pendingEntry.getProgress() == 100) {
               this.pendingEntry.getContents().d().g(this.pendingEntry.getUrl());
            }

            NavigationController controller = contents.Q();
            if (controller != null) {
               int lastKept = controller.a();

               // Trims the previously active contents' controller from the last entry down to the
               // one after a(). With c() at 5 and a() at 2 it calls b(4) and then b(3).
               for (int i = controller.c() - 1; lastKept < i; i--) {
                  controller.b(i);
               }
            }
         }

         this.addEntryToNavigationChain(this.pendingEntry);
         this.webViewHost.isSwitchable(this.pendingEntry.getContents());
         this.navigationHistory.onLoadingClientChanged(client);
         if (this.pendingEntry != null) {
            this.promptLoadingEntry();
         }

         // A HistoryReadyTask is posted only when the chain reports that no entries are cached.
         if (this.navigationHistory.getCachedCount() == 0) {
            HistoryReadyTask task = new HistoryReadyTask(this);
            ThreadUtils.c().post(task);
         }
      } catch (Throwable thrown) {
         failure = thrown;
         throw thrown;
      } finally {
         if (event != null) {
            if (failure != null) {
               try {
                  event.close();
               } catch (Throwable closeFailure) {
                  failure.addSuppressed(closeFailure);
               }
            } else {
               event.close();
            }
         }

      }

   }

   /**
    * Returns false for a null bitmap and for an empty chain, leaving the bitmap untouched. A
    * pruned current entry only gets the host's background colour and still returns false. Only an
    * unpruned entry's drawPreview result can return true.
    */
   public final boolean drawCurrentPreview(Bitmap bitmap) {
      TraceEvent event = TraceEvent.c("WebViewNavigationManager.drawCurrentPreview", (String) null);
      Throwable failure = null;

      boolean drawn = false;
      try {
         if (bitmap == null) {
            return false;
         }

         NavEntry current = this.navigationHistory.getCurrentEntry();
         TraceEvent fillEvent = TraceEvent.c("WebViewNavigationManager.fillPreviewBackground", (String) null);
         Throwable fillFailure = null;

         try {
            if (current != null && current.isPruned()) {
               (new Canvas(bitmap)).drawColor(this.webViewHost.getBackgroundColor());
            }
         } catch (Throwable thrown) {
            fillFailure = thrown;
            throw thrown;
         } finally {
            if (fillEvent != null) {
               if (fillFailure != null) {
                  try {
                     fillEvent.close();
                  } catch (Throwable closeFailure) {
                     fillFailure.addSuppressed(closeFailure);
                  }
               } else {
                  fillEvent.close();
               }
            }

         }

         if (this.navigationHistory.getCurrentEntry() != null && !this.navigationHistory.getCurrentEntry().isPruned()) {
            drawn = this.navigationHistory.getCurrentEntry().drawPreview(bitmap);
         }
      } catch (Throwable thrown) {
         failure = thrown;
         throw thrown;
      } finally {
         if (event != null) {
            if (failure != null) {
               try {
                  event.close();
               } catch (Throwable closeFailure) {
                  failure.addSuppressed(closeFailure);
               }
            } else {
               event.close();
            }
         }

      }

      return drawn;
   }

   /**
    * back is unboxed, so it must not be null. Returns false after destroy, for a null bitmap, or
    * when there is no entry in the requested direction.
    */
   public final boolean requestBackOrForwardPreview(Boolean back, Bitmap bitmap) {
      TraceEvent event = TraceEvent.c("WebViewNavigationManager.requestBackOrForwardPreview", (String) null);
      Throwable failure = null;

      try {
         if (this.destroyed || bitmap == null) {
            return false;
         }

         if (back && !this.canGoBack()) {
            return false;
         }

         if (!back && !this.canGoForward()) {
            return false;
         }

         NavEntry target = this.navigationHistory.peekEntryAtOffset(back ? -1 : 1);
         TraceEvent fillEvent = TraceEvent.c("WebViewNavigationManager.fillPreviewBackground", (String) null);
         Throwable fillFailure = null;

         try {
            // A pruned neighbour first gets the host's background colour, and drawPreview is still
            // called on it below.
            if (target != null && target.isPruned()) {
               (new Canvas(bitmap)).drawColor(this.webViewHost.getBackgroundColor());
            }
         } catch (Throwable thrown) {
            fillFailure = thrown;
            throw thrown;
         } finally {
            if (fillEvent != null) {
               if (fillFailure != null) {
                  try {
                     fillEvent.close();
                  } catch (Throwable closeFailure) {
                     fillFailure.addSuppressed(closeFailure);
                  }
               } else {
                  fillEvent.close();
               }
            }

         }

         // Without the requested entry the current one is drawn instead, but that does not count as success.
         boolean foundTarget = target != null;
         if (!foundTarget) {
            target = this.navigationHistory.getCurrentEntry();
         }

         boolean drawn = target != null ? target.drawPreview(bitmap) : false;
         return foundTarget && drawn;
      } catch (Throwable thrown) {
         failure = thrown;
         throw thrown;
      } finally {
         if (event != null) {
            if (failure != null) {
               try {
                  event.close();
               } catch (Throwable closeFailure) {
                  failure.addSuppressed(closeFailure);
               }
            } else {
               event.close();
            }
         }

      }
   }

   // Type 2 hands the load to the pending entry, type 3 reloads the current entry; other types are not handled.
   private boolean handleNavigation(int type, LoadUrlParams params) {
      // handleNavigationUrl returns 2 only after it has set pendingEntry, so the pending entry
      // here is non-null. Type 3 needs a current entry in the chain.
      TraceEvent event = TraceEvent.c("WebViewNavigationManager.handleNavigation", params.m());
      Throwable failure = null;

      try {
         // Shifts the type down by one: type 2 gives index 1 and type 3 gives index 2.
         int index = type - 1;
         if (index == 1) {
            String url = params.m();
            boolean isPost = 1 == params.i();
            String originalUrl = url;
            // Mirrors willNavigateToNewLocation: a load type of 1 marks a POST, and for type 2
            // params.a() becomes the original URL.
            if (2 == params.i()) {
               originalUrl = params.a();
            }

            if (url != null) {
               this.pendingEntry.update(url, originalUrl, "", isPost);
            }

            this.pendingEntry.setLoadParams(params);
            return true;
         }

         if (index == 2) {
            this.navigationHistory.getCurrentEntry().reload();
            return true;
         }

         return false;
      } catch (Throwable thrown) {
         failure = thrown;
         throw thrown;
      } finally {
         if (event != null) {
            if (failure != null) {
               try {
                  event.close();
               } catch (Throwable closeFailure) {
                  failure.addSuppressed(closeFailure);
               }
            } else {
               event.close();
            }
         }

      }
   }

   /**
    * A pending entry's hidden contents get the same scroll as the visible page, so they line up
    * when shown. The chain is updated as well, so this must not be called after destroy.
    */
   public final void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
      if (this.pendingEntry != null && !this.pendingEntry.isPruned()) {
         this.pendingEntry.getContents().b(scrollX, scrollY, oldScrollX, oldScrollY);
      }

      this.navigationHistory.onScrollChanged(scrollX, scrollY);
   }

   public final boolean canNavigateToOffset(int offset) {
      return this.destroyed ? false : this.navigationHistory.canGoBackOrForward(offset);
   }

   public final boolean canGoBack() {
      return this.destroyed ? false : this.navigationHistory.canGoBack();
   }

   /**
    * The index is read from the chain at call time, so a posted IndexChangedTask carries the index
    * as it was when this ran, not when the task runs.
    */
   public final void onDidIndexChanged(NavigationEntry navigationEntry) {
      HistoryItem item = new HistoryItem(navigationEntry);
      int index = this.navigationHistory.getCurrentIndex();
      TraceEvent event = TraceEvent.c("WebViewNavigationManager.onDidIndexChanged", String.valueOf(index));
      Throwable failure = null;

      try {
         if (!ThreadUtils.f()) {
            IndexChangedTask task = new IndexChangedTask(this, item, index);
            ThreadUtils.c().post(task);
            return;
         }

         TraceEvent informEvent = TraceEvent.c("WebViewNavigationManager.informIndexChanged", String.valueOf(index));
         Throwable informFailure = null;

         try {
            // Checked only on the direct path. The posted task is built without checking
            // destroyed.
            if (this.destroyed) {
               return;
            }

            this.getActiveContents().d().a(item, index);
         } catch (Throwable thrown) {
            informFailure = thrown;
            throw thrown;
         } finally {
            if (informEvent != null) {
               if (informFailure != null) {
                  try {
                     informEvent.close();
                  } catch (Throwable closeFailure) {
                     informFailure.addSuppressed(closeFailure);
                  }
               } else {
                  informEvent.close();
               }
            }

         }
      } catch (Throwable thrown) {
         failure = thrown;
         throw thrown;
      } finally {
         if (event != null) {
            if (failure != null) {
               try {
                  event.close();
               } catch (Throwable closeFailure) {
                  failure.addSuppressed(closeFailure);
               }
            } else {
               event.close();
            }
         }

      }

   }

   public final void observeContents(AwContents contents) {
      this.navigationClient.observe(contents);
   }

   /**
    * Silent after destroy. The URL goes to the active contents' client when there are active
    * contents, and to the bridge host otherwise.
    */
   public final void informPageFinished(String url) {
      TraceEvent event = TraceEvent.c("WebViewNavigationManager.informPageFinished", url);
      Throwable failure = null;

      try {
         if (this.destroyed) {
            return;
         }

         if (this.getActiveContents() != null) {
            this.getActiveContents().d().g(url);
            return;
         }

         this.webViewHost.getBridgeHost().g(url);
      } catch (Throwable thrown) {
         failure = thrown;
         throw thrown;
      } finally {
         if (event != null) {
            if (failure != null) {
               try {
                  event.close();
               } catch (Throwable closeFailure) {
                  failure.addSuppressed(closeFailure);
               }
            } else {
               event.close();
            }
         }

      }

   }

   /**
    * Used as an assertion: a false condition throws a RuntimeException with no message.
    */
   private static void require(boolean condition) {
      if (!condition) {
         throw new RuntimeException();
      }
   }

   /**
    * Logs the active contents and their client, then passes the item on through d().c(). Apart
    * from after destroy, active contents are required.
    */
   private void informNewHistoryItem(HistoryItem item) {
      TraceEvent event = TraceEvent.c("WebViewNavigationManager.informNewHistoryItem", (String) null);
      Throwable failure = null;

      try {
         if (this.destroyed) {
            return;
         }

         org.chromium.base.o0_2.c("bfcache", "#informNewHistoryItem, Awcontents:" + this.getActiveContents() + ", client:" + this.getActiveContents().d());
         this.getActiveContents().d().c().a(item);
      } catch (Throwable thrown) {
         failure = thrown;
         throw thrown;
      } finally {
         if (event != null) {
            if (failure != null) {
               try {
                  event.close();
               } catch (Throwable closeFailure) {
                  failure.addSuppressed(closeFailure);
               }
            } else {
               event.close();
            }
         }

      }

   }

   /**
    * Like the height update, this goes straight to the chain and must not be called after destroy.
    */
   public final void onTopControlsUpdated(View topControls) {
      TraceEvent event = TraceEvent.c("WebViewNavigationManager.onUpdatedTopControls", (String) null);
      Throwable failure = null;

      try {
         this.navigationHistory.setTopControls(topControls);
      } catch (Throwable thrown) {
         failure = thrown;
         throw thrown;
      } finally {
         if (event != null) {
            if (failure != null) {
               try {
                  event.close();
               } catch (Throwable closeFailure) {
                  failure.addSuppressed(closeFailure);
               }
            } else {
               event.close();
            }
         }

      }

   }

   static {
      // The settings flag is read only here, so later changes to the setting have no effect until
      // the process restarts.
      bfCacheDisabledBySettings = org.chromium.base.global_settings.e_2.j();
      bfCacheDisabledLogged = false;
      managers = new LinkedHashMap(5);
      pruningScheduled = false;
      // A StaticInit is constructed and not stored, so only the work done by its constructor
      // matters.
      new StaticInit();
   }
}
