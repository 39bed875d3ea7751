/*
 * Hands out child process connections from a fixed ProcessGroup, keyed by child id. With
 * assertions on, each id is checked to sit in only one of two SparseArrays. An id starts in
 * available, moves to started when allocate creates its ChildConnection, and returns to available
 * through onProcessConnected. Runnables queued with post run in order at the next release.
 * allocate is asserted to run on the launcher thread.
 */
package com.uc.base.process_launcher;

import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;

import java.util.ArrayDeque;
import java.util.Iterator;

import com.uc.proc.ChildProcess;
import com.uc.proc.ProcessGroup;
import com.uc.proc.ProcessLog;

public final class ProcessAllocator extends BridgeResponse {
    static final boolean assertionsDisabled = !ProcessAllocator.class.desiredAssertionStatus();

    /**
     * Runnables queued by post, drained in insertion order when a slot is released.
     */
    private final ArrayDeque pendingTasks;
    private final String name;
    private SparseArray started;
    private SparseArray available;
    private ProcessAllocationCallback childCallback;

    private ProcessAllocator(ProcessGroup group) {
        super(group);
        this.pendingTasks = new ArrayDeque();
        this.name = group.getFsaName();
        this.init();
    }

    private void init() {
        // The group must contain at least one child.
        if (!assertionsDisabled && group.size <= 0) {
            throw new AssertionError();
        }
        this.started = new SparseArray(group.size);
        this.available = new SparseArray(group.size);
        for (ChildProcess process : group.children) {
            // Every child starts as available; SparseArray.append with an id already present
            // replaces the earlier entry.
            this.available.append(process.id, process);
        }
    }

    /**
     * Releases a slot: the id moves from started back to available, then queued tasks run;
     * ProcessAllocationCallback.onProcessDied calls this.
     */
    public final void onProcessConnected(ChildConnection process) {
        ChildProcess instance = process.getChildProcess();

        if (!assertionsDisabled && started.get(instance.id) == null) {
            throw new AssertionError();
        }
        started.remove(instance.id);

        if (!assertionsDisabled && available.get(instance.id) != null) {
            throw new AssertionError();
        }
        available.append(instance.id, instance);

        if (!pendingTasks.isEmpty()) {
            // The queue is copied and cleared first, so tasks that call post during the loop are
            // queued for the next release instead of altering the deque being iterated.
            ArrayDeque completed = new ArrayDeque(pendingTasks);
            pendingTasks.clear();
            Iterator iterator = completed.iterator();
            while (iterator.hasNext()) {
                Runnable task = (Runnable) iterator.next();
                task.run();
            }
        }

        if (!pendingTasks.isEmpty()) {

        }
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("[");
        builder.append(this.name).append(": ").append(group).append("]");
        return builder.toString();
    }

    @Override
    public final void post(Runnable runnable) {
        if (pendingTasks.isEmpty()) {

        }
        pendingTasks.add(runnable);
    }

    @Override
    public final ChildConnection allocate(Context context, Bundle extras, ChildProcessDeathCallback callback, ChildProcess child) {
        if (!assertionsDisabled && !this.isOnLauncherThread()) {
            throw new AssertionError();
        }
        ChildConnection process = null;
        // Only an available id yields a connection; an id that is already started or unknown
        // returns null with no callback.
        if (this.available.get(child.id) != null) {
            this.available.remove(child.id);
            if (!assertionsDisabled && this.started.get(child.id) != null) {
                throw new AssertionError();
            }
            String serviceClassName = child.name;
            // The service class is child.name inside the context's own package.
            ComponentName serviceAt = new ComponentName(context.getPackageName(), serviceClassName);
            process = new ChildConnection(context, serviceAt, extras, child);
            this.started.append(child.id, process);
        }
        if(null == process) {
            return null;
        }

        // A fresh wrapper is built for every allocation around the caller's callback.
        ProcessAllocationCallback allocationCallback = new ProcessAllocationCallback(this.name, this, callback);
        // Each allocation replaces childCallback. The fallback lambda captures the callback of
        // its own allocation.
        this.childCallback = allocationCallback;
        ProcessAllocationCallback childCallback = this.childCallback;
        // An unconnected child is started with the wrapper; a connected one skips start, and a
        // posted task reports it as allocated, which also schedules the slot release.
        if (!child.isConnected()) {
            process.start(childCallback);
        } else {
            ChildConnection finalProcess = process;
            handler.post(() -> {
                ProcessLog.warn(this.name, "allocate: fallback states, call onChildProcessDied directly");
                childCallback.onProcessAllocated(finalProcess);
            });
        }
        return process;
    }

    public static ProcessAllocator create(ProcessGroup group) {
        return new ProcessAllocator(group);
    }
}
