package com.beldalix.boost.base;

/* 业务协调器 tag 标记接口 */
public interface BaseCoordinatorTag {
}
