/*
 * Base for error messages; holds one message string set at construction.
 */
package com.beldalix.core.ibasics;

/**
 * 错误信息
 */
public abstract class ErrorMessage {

    public final String message;

    public ErrorMessage(String message) {
        this.message = message;
    }
}
