/*
 * One Runnable type that carries a target (q), an int code (o) and a payload (p), and performs one
 * of several actions chosen by n when run. The casts in run() depend on n, so each constructor
 * call must pair its kind with matching target and payload types. The actions deliver activity and
 * receiver results, record one finished future into a combined result, report permission states,
 * notify init callbacks, wait for a list item change to settle, and register or notify connection
 * event listeners. Kind 7 reposts the same instance until its conditions hold, so its fields must
 * not change between runs.
 */
package android.support.v4.os;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.activity.h_2;
import androidx.recyclerview.widget.I0_2;
import androidx.recyclerview.widget.J_2;
import androidx.recyclerview.widget.O_2;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.m0_2;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.common.util.concurrent.L_2;

import net.garmeren.ConnEventListener;
import net.garmeren.EventPayload;

import futures.FutureCombiner;
import futures.FutureUtils;

import init.InitCallback;

import logging.Logger2;

import menu.MenuDialogCallback;

import color.appearance.ResultObserver;

import permission.PermissionResultListener;

import registry.ActivityResultCallback;
import registry.ActivityResultRegistry;
import registry.ResultCallbackEntry;

import results.ResultHolder;

import app.netconfig.AuthInfo;

import util.Preconditions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

public final class c_2 implements Runnable {

    /**
     * Cast per kind in run(); the kind-6 constructors store a Throwable here instead.
     */
    public final Object q;

    /**
     * Means a result code, list index, request code, bit mask or event code, depending on the
     * kind.
     */
    public final int o;

    // Selects which action run() performs
    public int n;

    public final Object p;

    /**
     * Argument order is target, code, payload, kind; the constructor at 421 takes payload before
     * code.
     */
    public c_2(Object target, int i, Object payload, int kind) {
        this.n = kind;
        this.q = target;
        this.o = i;
        this.p = payload;
    }

    @Override
    public final void run() {
        int kind = this.n;
        Object target = this.q;
        int code = this.o;
        Object payload = this.p;
        switch (kind) {
            case 0:
                ((ResultReceiver) target).onReceiveResult(code, (Bundle) payload);
                return;
            case 1: {
                // Delivers a result only if a callback is registered and the key is still in
                // launchedKeys. Removing the key there makes a repeat delivery a no-op. With no
                // entry or no callback, the result is parked in pendingResults for later pickup,
                // replacing any parsed pending copy. An unknown request code is ignored.
                ActivityResultRegistry registry = (h_2) target;
                Object result = ((ResultHolder) payload).result;
                String key = (String) registry.requestCodeToKey.get(code);
                if (key != null) {
                    ResultCallbackEntry entry = (ResultCallbackEntry) registry.keyToCallback.get(key);
                    if (entry != null) {
                        ActivityResultCallback callback = entry.callback;
                        if (callback != null) {
                            if (registry.launchedKeys.remove(key)) {
                                callback.onResult(result);
                            }
                            return;
                        }
                    }
                    registry.parsedPendingResults.remove(key);
                    registry.pendingResults.put(key, result);
                }
                return;
            }
            case 2: {
                h_2 dispatcher = (h_2) target;
                // Reports the send failure as result code 0, with the exception carried in an
                // intent extra.
                dispatcher.a(code, 0, new Intent("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST").putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", (IntentSender.SendIntentException) payload));
                return;
            }
            case 3: {
                // Stores the value of one finished input future at index code. Cancellation,
                // execution failure and runtime exceptions cancel or fail the combined result only
                // when allMustSucceed is true; an Error always fails it. The finally block counts
                // down even on failure. For example, with three inputs, remaining goes 3 to 2 to 1
                // to 0, and only the third call completes the result with a copy of values.
                FutureCombiner combiner = (FutureCombiner) target;
                Future future = (L_2) payload;
                AtomicInteger atomicInteger = combiner.remaining;
                ArrayList list = combiner.values;
                Future resultFuture = combiner.resultFuture;
                boolean cancel = combiner.allMustSucceed;
                if (!resultFuture.isDone() && list != null) {
                    try {
                        Preconditions.checkState("Tried to set value from future which is not done", future.isDone());
                        list.set(code, FutureUtils.getDone(future));
                    } catch (CancellationException unused) {
                        if (cancel) {
                            combiner.cancel(false);
                        }
                    } catch (ExecutionException e) {
                        if (cancel) {
                            combiner.completer.b(e.getCause());
                        }
                    } catch (RuntimeException e2) {
                        if (cancel) {
                            combiner.completer.b(e2);
                        }
                    } catch (Error e3) {
                        combiner.completer.b(e3);
                    } finally {
                        int decrementAndGet = atomicInteger.decrementAndGet();
                        Preconditions.checkState("Less than 0 remaining futures", decrementAndGet >= 0);
                        if (decrementAndGet == 0) {
                            ArrayList list2 = combiner.values;
                            if (list2 != null) {
                                combiner.completer.a(new ArrayList(list2));
                            } else {
                                Preconditions.checkState(null, resultFuture.isDone());
                            }
                        }
                    }
                } else {
                    // Reaching here with the result already done, or with no value list, passes
                    // only when allMustSucceed is true.
                    Preconditions.checkState("Future was done before all dependencies completed", cancel);
                }
                return;
            }
            case 4: {
                // Builds grant results by asking the package manager about each permission, then
                // hands them back. The activity must implement PermissionResultListener, or the
                // cast throws.
                String[] permissions = (String[]) payload;
                int[] grantResults = new int[permissions.length];
                Activity activity = (Activity) target;
                PackageManager packageManager = activity.getPackageManager();
                String s = activity.getPackageName();
                int index2 = 0;
                int length = permissions.length;
                while (index2 < length) {
                    grantResults[index2] = packageManager.checkPermission(permissions[index2], s);
                    index2++;
                }
                ((PermissionResultListener) activity).onRequestPermissionsResult(code, permissions, grantResults);
                return;
            }
            case 5: {
                // A null listener on the payload means nothing is notified.
                ResultObserver scanListener = (ResultObserver) ((MenuDialogCallback) payload).listener;
                if (scanListener != null) {
                    scanListener.onResultCode(code);
                }
                return;
            }
            case 6: {
                List callbacks = (List) payload;
                int size = callbacks.size();
                // Code 1 selects onInitialized; any other code calls onFailed on every callback,
                // in list order.
                if (code != 1) {
                    int index = 0;
                    while (index < size) {
                        ((InitCallback) callbacks.get(index)).onFailed();
                        index++;
                    }
                } else {
                    int index3 = 0;
                    while (index3 < size) {
                        ((InitCallback) callbacks.get(index3)).onInitialized();
                        index3++;
                    }
                }
                return;
            }
            case 7: {
                // Gives up when the recycler view is null, F is false, the change info has x set,
                // or the holder's c() is -1.
                O_2 changeHandler = (O_2) target;
                RecyclerView recyclerView = changeHandler.r;
                if (recyclerView == null || !recyclerView.F) {
                    return;
                }
                J_2 changeInfo = (J_2) payload;
                if (changeInfo.x) {
                    return;
                }
                I0_2 holder = changeInfo.r;
                if (holder.c() == -1) {
                    return;
                }
                m0_2 animator = changeHandler.r.getItemAnimator();
                if (animator == null || !animator.f()) {
                    ArrayList list3 = changeHandler.p;
                    int size2 = list3.size();
                    // The loop stops at the first entry whose y is false, so index4 reaches size2
                    // only when all are set; an empty list passes at once.
                    int index4 = 0;
                    while (index4 < size2) {
                        J_2 info = (J_2) list3.get(index4);
                        if (!info.y) {
                            break;
                        }
                        index4++;
                    }
                    // Only proceed once every pending entry has finished
                    if (index4 >= size2) {
                        changeHandler.m.g(holder);
                        return;
                    }
                }
                // Otherwise the same runnable is reposted to the view and the checks repeat later.
                changeHandler.r.post(this);
                return;
            }
            case 8: {
                // Registers the listener with its event bit mask; a second call for the same
                // listener replaces the mask, and a null map drops the call.
                AuthInfo session = (AuthInfo) target;
                Map map = session.eventListeners;
                if (map != null) {
                    map.put((ConnEventListener) payload, code);
                }
                return;
            }
            case 9: {
                // Notifies each non-null listener whose mask shares a bit with the event code. For
                // example, mask 6 AND event 2 is non-zero, so that listener is called, while event
                // 8 skips it. A listener's exception is logged with logId and the loop goes on. A
                // failure outside that inner try, such as a null mask being unboxed, is caught by
                // the outer catch and ends the loop.
                AuthInfo session = (AuthInfo) target;
                try {
                    if (session.eventListeners != null) {
                        Map map2 = session.eventListeners;
                        for (ConnEventListener next : (Set<ConnEventListener>) map2.keySet()) {
                            if (next != null && (((Integer) map2.get(next)).intValue() & code) != 0) {
                                try {
                                    next.onEvent(session, code, (EventPayload) payload);
                                } catch (Exception e5) {
                                    Logger2.log("awcn.Session", e5.toString(), session.logId);
                                }
                            }
                        }
                    }
                } catch (Exception e6) {
                    Logger2.error("awcn.Session", "handleCallbacks", session.logId, e6);
                }
                return;
            }
            default:
                ((BottomSheetBehavior) target).K((View) payload, code, false);
                return;
        }
    }

    public c_2(Object target, Object payload, int code, int kind) {
        this.n = kind;
        this.q = target;
        this.p = payload;
        this.o = code;
    }

    /**
     * The callback is wrapped before the null check, so a null callback passes the list check and
     * fails only on the check below.
     */
    public c_2(InitCallback initCallback, int i) {
        this((List) Arrays.asList(new InitCallback[]{initCallback}), i, null);
        this.n = 6;
        Preconditions.checkNotNull(initCallback, "initCallback cannot be null");
    }

    public c_2(ArrayList list, int i) {
        this((List) list, i, (Throwable) null);
        this.n = 6;
    }

    /**
     * Copies the list, so later changes to the caller's list do not change which callbacks run.
     */
    public c_2(List list, int i, Throwable th) {
        this.n = 6;
        Preconditions.checkNotNull(list, "initCallbacks cannot be null");
        this.p = new ArrayList(list);
        this.o = i;
        this.q = th;
    }
}
