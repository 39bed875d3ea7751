package com.beldalix.core.ibasics;

/**
 * 状态码常量
 */
public interface StatusCodes {

    int CODE_OK = 0;
}
