/*
 * Failed Result2 whose value is the error. With a Throwable the code is Failed; without one it is
 * Denied and getValue returns null.
 */
package com.beldalix.core.ibasics;

public final class FailureResult implements Result2 {
    public final ResultCode code;
    public Throwable error;

    public FailureResult(Throwable error) {
        this.code = ResultCode.Failed;
        this.error = error;
    }

    public FailureResult() {
        this.code = ResultCode.Denied;
    }

    @Override
    public final Object getValue() {
        return error;
    }

    @Override
    public final ResultCode getCode() {
        return code;
    }
}
