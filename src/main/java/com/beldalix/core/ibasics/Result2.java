/*
 * Result contract giving a value and a ResultCode; FLAG_NONE is 0.
 */
package com.beldalix.core.ibasics;

/**
 * 可成功/失败结果接口
 */
public interface Result2 {

    int FLAG_NONE = 0;

    Object getValue();

    ResultCode getCode();
}
