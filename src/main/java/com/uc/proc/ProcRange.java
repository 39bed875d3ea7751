/*
 * Holds start and end IntPair references; both constructors leave them null, so they stay null
 * until assigned directly.
 */
package com.uc.proc;

final class ProcRange {
    IntPair start;
    IntPair end;

    public ProcRange(int unused) {
        this();
    }

    private ProcRange() {}
}
