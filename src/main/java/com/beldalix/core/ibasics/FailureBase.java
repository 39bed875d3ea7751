/*
 * Base for failures; it keeps the ErrorMessage given at construction.
 */
package com.beldalix.core.ibasics;

/**
 * 失败基类
 */
public abstract class FailureBase {

    public final ErrorMessage error;

    public FailureBase(ErrorMessage error) {
        this.error = error;
    }
}
