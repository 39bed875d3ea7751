/*
 * Static, process-wide state code and detail value; state starts at -2, which isIdle reports as
 * idle until set is first called.
 */
package com.uc.proc;

public abstract class ProcState {
    private static int state = -2;
    private static int detail;

    private static final boolean assertionsOff;

    static {
        assertionsOff = true;
    }

    public static void set(int state, int detail) {
        // assertionsOff is fixed true, so any state is stored, not only 0 or 1.
        if (!assertionsOff && state != 0 && state != 1) {
            throw new AssertionError();
        }
        ProcState.state = state;
        ProcState.detail = detail;
    }

    public static int getState() {
        return ProcState.state;
    }

    public static boolean isIdle() {
        return ProcState.state == -2;
    }

    public static int getDetail() {
        return ProcState.detail;
    }
}
