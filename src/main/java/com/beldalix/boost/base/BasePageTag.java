package com.beldalix.boost.base;

/* 页面 tag 标记接口 */
public interface BasePageTag {
}
