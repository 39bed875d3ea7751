/*
 * Successful Result2: its code is always Success, and its value is whatever was passed to the
 * constructor, null included.
 */
package com.beldalix.core.ibasics;

public final class SuccessResult implements Result2 {
    public final ResultCode code = ResultCode.Success;

    public final Object value;

    public SuccessResult(Object data) {
        this.value = data;
    }
    @Override
    public final Object getValue() {
        return value;
    }

    @Override
    public final ResultCode getCode() {
        return code;
    }
}
