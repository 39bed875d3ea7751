/*
 * Builds the ChildProcess objects of one process kind, or one unnamed child at index 0 when size
 * is 0, and otherwise size children named by ServiceNameUtils.getIndexedName. The group's mode,
 * count and sandbox become each child's type, requested mode and initial error cause. All children
 * share one lazily created Handler.
 */
package com.uc.proc;

import android.os.Handler;
import android.text.TextUtils;

import com.uc.base.process_launcher.ServiceNameUtils;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

public final class ProcessGroup {
    /**
     * Shared by all groups, so child ids are unique within this process.
     */
    private static AtomicInteger counter = new AtomicInteger(0);
    public final int count;
    public final int mode;
    public final int sandbox;
    public final int size;
    public final boolean multiProcess;
    public final String name;
    public final ChildProcess[] children;

    private volatile Handler handler;

    public ProcessGroup(int mode, int count, int sandbox, String name, int size, int opts) {
        assert size >= 0;
        assert size == 0 && name == null || !TextUtils.isEmpty(name);

        this.mode = mode;
        this.count = count;
        this.sandbox = sandbox;
        this.name = name;
        this.size = size;
        this.multiProcess = false;

        // With size 0, name must be null, and count must be 0 for mode 0, or else 0 or 1.
        if (size <= 0) {
            if (mode == 0)
                assert count == 0;
            else
                assert count == 0 || count == 1;
            this.children = new ChildProcess[1];
            this.children[0] = create(
                    this, mode, count, sandbox);
        } else {
            this.children = new ChildProcess[size];
            for (int i = 0; i < size; i++) {
                String procName = ServiceNameUtils.getIndexedName(name, i);
                int id = counter.getAndIncrement();
                this.children[i] = new ChildProcess(this, id, i, mode, count, sandbox, procName);
                // Every child after the first has its health counts reset.
                if (i != 0) this.children[i].connection.resetCounts();
            }
        }
    }

    public final Handler getHandler() {
        // Double-checked lazy creation; handler is volatile so the unlocked read sees a fully set
        // value, and the lock is held on the class.
        if (this.handler == null) {
            synchronized (ProcessGroup.class) {
                if (this.handler == null) {
                    this.handler = ServiceConfig.getSettingsProvider()
                            .getHandler(this.mode, this.count);
                }
            }
        }
        return this.handler;
    }

    @Override
    public final String toString() {
        return String.format(Locale.getDefault(), "%s process: %d %s%s",
                ProcessTypeNames.getName(this.mode), this.count,
                TextUtils.isEmpty(this.name) ? "" :
                        this.name + "[" + this.size + "] ",
                ProcessErrorNames.getName(this.sandbox));
    }

    public final String getFsaName() {
        // Both branches produce "<type name>.FSA".
        return mode == 1 ? ProcessTypeNames.getName(mode) + ".FSA" :
                String.format(Locale.getDefault(), "%s.FSA",
                        ProcessTypeNames.getName(mode));
    }

    public static ChildProcess create(ProcessGroup group, int type, int mode, int error) {
        // Draws a fresh id from the shared counter; index 0 and a null name mark the single
        // unnamed child.
        int id = ProcessGroup.counter.getAndIncrement();
        return new ChildProcess(group, id, 0, type, mode, error, null);
    }
}
