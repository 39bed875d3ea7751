/*
 * ResultBase subtype that carries the Throwable it was built with, plus extras.
 */
package com.beldalix.core.ibasics;

public final class ErrorResult extends ResultBase {
    public final Throwable error;

    public ErrorResult(Throwable e) {
        super();
        this.error = e;
    }
}
