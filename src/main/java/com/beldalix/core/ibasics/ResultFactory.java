/*
 * emptySuccess returns a new SuccessResult whose value is null.
 */
package com.beldalix.core.ibasics;

public final class ResultFactory {
    public static SuccessResult emptySuccess() { return new SuccessResult(null); }
}
