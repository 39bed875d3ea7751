/*
 * Posts deferred work as a single Runnable type, with kind choosing one of twelve actions: kinds 0
 * to 10 plus a default for every other value. run casts target separately in each branch, so
 * pairing a kind with the wrong target type throws ClassCastException. The actions include
 * delivering a task cancel callback and continuing a bottom sheet settle. Others show an in-app
 * message overlay window, send an IPC connect broadcast, close gRPC transport streams, refresh
 * TextViews and initialize push messaging services.
 */
package tasks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.view.q0_2;

import app.bridge.MenuData;
import bridge.OverlayManager;
import bridge.SceneContext;
import bridge.TouchCallback;
import bridge.WindowDragListener;
import database.MessageDbHelper;
import display.MessageDisplay;
import display.ShowMessageTask;
import drag.DragHelper;
import ipc.IpcLog;
import logging.DisplayLog;
import app.menu.MenuItemViewRenderer;
import sheet.SettleTracker;
import swipe.SwipeableRenderer;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.inappmessaging.display.internal.FiamAnimator$Position;
import com.beldalix.boost.widget.IGFTabLayout;
import com.taobao.accs.client.AdapterGlobalClientInfo;
import com.taobao.accs.utl.ALog;
import com.taobao.aranger.ARanger;
import com.taobao.aranger.core.ipc.provider.ARangerProvider;
import com.taobao.aranger.utils.IPCUtils;

import io.grpc.okhttp.q_2;

import java.io.IOException;
import java.util.HashMap;

import org.android.agoo.control.AgooFactory;
import org.android.agoo.control.BaseIntentService;
import org.android.agoo.control.NotifManager;
import org.android.agoo.message.MessageService;

// Runs one of several unrelated deferred actions on target, selected by kind.
public final class TaskActionRunnable implements Runnable {
    /**
     * Selects the branch in run; any value outside 0 to 10 falls through to the service
     * initialization default.
     */
    public final int kind;
    /**
     * Object the chosen action works on; its required type differs per kind.
     */
    public final Object target;

    public TaskActionRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // Rechecks listener under the registration's lock because it may have been cleared
                // after onComplete posted this runnable; onCanceled runs while the lock is held.
                synchronized (((ListenerRegistration) target).lock) {
                    if (((ListenerRegistration) target).listener != null) {
                        ((OnCanceledListener) ((ListenerRegistration) target).listener).onCanceled();
                    }
                }
                return;
            case 1:
                SettleTracker tracker = (SettleTracker) target;
                // Reset before any reschedule below, marking that this tracker is no longer
                // posted.
                tracker.posted = false;
                DragHelper dragHelper = ((BottomSheetBehavior) tracker.behavior).M;
                // While the drag helper still reports settling, the same target state is scheduled
                // again, so the settle loop continues on a later run.
                if (dragHelper != null && dragHelper.continueSettling()) {
                    tracker.schedule(tracker.targetState);
                    return;
                }
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) tracker.behavior;
                // Once settling stops, the behavior is moved to the target state only if L still
                // equals 2; any other value leaves it untouched.
                if (bottomSheetBehavior.L == 2) {
                    bottomSheetBehavior.I(tracker.targetState);
                    return;
                }
                return;
            case 2:
                // Clicks the view held in p.t, then jumps its drawables to their current state so
                // the change shows without a state transition animation.
                View view = ((TextInputLayout) target).p.t;
                view.performClick();
                view.jumpDrawablesToCurrentState();
                return;
            case 3:
                ShowMessageTask showTask = (ShowMessageTask) target;
                OverlayManager overlayManager = showTask.messageDisplay.overlayManager;
                MenuItemViewRenderer menuItemViewRenderer = showTask.renderer;
                Activity activity = showTask.activity;
                MenuItemViewRenderer current = overlayManager.current;
                // Only one overlay is shown at a time: a new one is added when none is recorded or
                // the recorded one's container is no longer shown.
                if (current == null || !current.getContainer().isShown()) {
                    // A finishing or destroyed activity lacks a usable window, so the request is
                    // logged and nothing is added.
                    if (activity.isFinishing() || activity.isDestroyed()) {
                        DisplayLog.logMessage("Activity is finishing or does not have valid window token. Cannot show FIAM.");
                    } else {
                        MenuData menuData = menuItemViewRenderer.getMenuData();
                        // Width, height and flags come from the menu data; 1003 and -3 are passed
                        // as the window type and pixel format.
                        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(menuData.width.intValue(), menuData.height.intValue(), 1003, menuData.windowFlags.intValue(), -3);
                        Rect rect = OverlayManager.getInsets(activity);
                        // The window is pushed down by the top inset only when gravity contains
                        // every bit of 48, e.g. gravity 49 gives 49 & 48 = 48 and y = rect.top,
                        // while 17 gives 16 and y stays 0.
                        if ((menuData.gravity.intValue() & 48) == 48) {
                            layoutParams.y = rect.top;
                        }
                        // dimAmount only has a visible effect when the window flags taken from the
                        // menu data request dimming behind.
                        layoutParams.dimAmount = 0.3f;
                        layoutParams.gravity = menuData.gravity;
                        // Zero selects no window animation style, leaving entry motion to the view
                        // animation further down.
                        layoutParams.windowAnimations = 0;
                        WindowManager wm = (WindowManager) activity.getSystemService("window");
                        wm.addView(menuItemViewRenderer.getContainer(), layoutParams);
                        Rect rect2 = OverlayManager.getInsets(activity);
                        DisplayLog.logPair("Inset (top, bottom)", rect2.top, rect2.bottom);
                        DisplayLog.logPair("Inset (left, right)", rect2.left, rect2.right);
                        // Only swipeable renderers get touch handling; width -1 selects a
                        // SceneContext, any other width a WindowDragListener that also receives
                        // the layout params and window manager.
                        if (menuItemViewRenderer instanceof SwipeableRenderer) {
                            TouchCallback touchCallback = new TouchCallback(0, overlayManager, menuItemViewRenderer);
                            SceneContext listener = menuData.width.intValue() == -1 ? new SceneContext(menuItemViewRenderer.createView(), touchCallback) : new WindowDragListener(menuItemViewRenderer.createView(), touchCallback, layoutParams, wm, menuItemViewRenderer);
                            menuItemViewRenderer.createView().setOnTouchListener(listener);
                        }
                        // Recorded so later show requests see this overlay as active and refuse to
                        // add another.
                        overlayManager.current = menuItemViewRenderer;
                    }
                } else {
                    DisplayLog.logMessage("Fiam already active. Cannot show new Fiam.");
                }
                // Checked whether or not the window was added above, so the animation also applies
                // when this request was refused.
                if (showTask.renderer.getMenuData().animate) {
                    MessageDisplay messageDisplay = showTask.messageDisplay;
                    // getClass is called only to throw NullPointerException early when the
                    // animator is null.
                    messageDisplay.animator.getClass();
                    ViewGroup container = showTask.renderer.getContainer();
                    // The container starts fully transparent and is translated to the point
                    // computed for the TOP position over 1 ms, with a listener built from the
                    // container and the application.
                    container.setAlpha(0.0f);
                    Point point = FiamAnimator$Position.getPoint(FiamAnimator$Position.TOP, container);
                    container.animate().translationX(point.x).translationY(point.y).setDuration(1).setListener(new q0_2(container, messageDisplay.application));
                }
                return;
            case 4:
                // Delegates the whole action to a static helper that takes the tab layout.
                com.facebook.appevents.cloudbridge.d_2.e((IGFTabLayout) target);
                return;
            case 5:
                try {
                    Intent intent = new Intent();
                    // Broadcasts a connect request tagged with the current process name; any
                    // Throwable is logged, so this branch never propagates an error.
                    intent.setAction("com.taobao.aranger.CONNECT");
                    intent.putExtra("processName", IPCUtils.getCurrentProcessName());
                    ARanger.getContext().sendBroadcast(intent);
                    return;
                } catch (Throwable th) {
                    IpcLog.error(ARangerProvider.TAG, "[connect][sendBroadcast]", th);
                    return;
                }
            case 6:
                try {
                    // Writes pending data only when v exists and o.o is positive. An IOException
                    // is passed to p on q instead of stopping the close steps below.
                    if (((io.grpc.okhttp.c_2) target).v != null && ((io.grpc.okhttp.c_2) target).o.o > 0) {
                        ((io.grpc.okhttp.c_2) target).v.p(((io.grpc.okhttp.c_2) target).o, ((io.grpc.okhttp.c_2) target).o.o);
                    }
                } catch (IOException e) {
                    ((q_2) ((io.grpc.okhttp.c_2) target).q).p(e);
                }
                ((io.grpc.okhttp.c_2) target).o.getClass();
                // Each close has its own try, so a failure closing v still lets w be closed.
                try {
                    if (((io.grpc.okhttp.c_2) target).v != null) {
                        ((io.grpc.okhttp.c_2) target).v.close();
                    }
                } catch (IOException e) {
                    ((q_2) ((io.grpc.okhttp.c_2) target).q).p(e);
                }
                try {
                    if (((io.grpc.okhttp.c_2) target).w != null) {
                        ((io.grpc.okhttp.c_2) target).w.close();
                        return;
                    }
                    return;
                } catch (IOException e) {
                    ((q_2) ((io.grpc.okhttp.c_2) target).q).p(e);
                    return;
                }
            case 7:
                ((q_2) target).o.execute(((q_2) target).t);
                // The execute call above runs outside the k lock; only setting D and calling t()
                // happen while k is held.
                synchronized (((q_2) target).k) {
                    ((q_2) target).D = Integer.MAX_VALUE;
                    ((q_2) target).t();
                }
                return;
            case 8:
                // Setting the text to its current value makes the TextView process its text again
                // without changing the content.
                TextView textView = (TextView) ((g7.c_2) target).c;
                textView.setText(textView.getText());
                return;
            case 9:
                // Same refresh as the previous case, but target is the TextView itself.
                TextView textView2 = (TextView) target;
                textView2.setText(textView2.getText());
                return;
            case 10:
                try {
                    // The thread id is logged to show which thread runs the connected callback.
                    ALog.d("AgooFactory", "onConnected running tid:" + Thread.currentThread().getId());
                    ((org.android.agoo.control.e_2) target).o.L(((org.android.agoo.control.e_2) target).n);
                } catch (RemoteException e) {
                    ALog.e("AgooFactory", "send error", e, new Object[0]);
                } finally {
                    // Runs whether the remote call succeeds or throws, so o is cleared and
                    // connection p unbound after every attempt.
                    ALog.d("AgooFactory", "send finish. close this connection");
                    ((org.android.agoo.control.e_2) target).o = null;
                    AgooFactory.mContext.unbindService(((org.android.agoo.control.e_2) target).p);
                }
                return;
            default:
                // Counts each service start, then builds the notify manager and message service
                // before the factory, because the factory's init takes both.
                AdapterGlobalClientInfo.mStartServiceTimes.incrementAndGet();
                ((BaseIntentService) target).notifyManager = new NotifManager();
                ((BaseIntentService) target).notifyManager.init(((BaseIntentService) target).getApplicationContext());
                ((BaseIntentService) target).messageService = new MessageService();
                MessageService messageService = ((BaseIntentService) target).messageService;
                Context applicationContext = ((BaseIntentService) target).getApplicationContext();
                // Replaces the static fields c and b, shared by all MessageService instances, with
                // a new map and this application context.
                MessageService.c = new HashMap<>();
                MessageService.b = applicationContext;
                messageService.a = new MessageDbHelper(applicationContext, "message_accs_db", null, 3);
                ((BaseIntentService) target).agooFactory = new AgooFactory();
                ((BaseIntentService) target).agooFactory.init(((BaseIntentService) target).getApplicationContext(), ((BaseIntentService) target).notifyManager, ((BaseIntentService) target).messageService);
                return;
        }
    }
}
