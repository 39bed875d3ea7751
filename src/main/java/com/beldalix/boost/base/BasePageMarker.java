package com.beldalix.boost.base;

/* 页面基础标记接口 */
public interface BasePageMarker {
}
