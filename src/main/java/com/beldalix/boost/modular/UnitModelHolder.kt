/*
 * Interface exposing one read-only unitModel property that implementers supply.
 */
package com.beldalix.boost.modular

/* 模块模型持有者，统一宿主对外暴露的模型入口 */
interface UnitModelHolder {
    val unitModel: UnitModel
}
