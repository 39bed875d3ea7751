/*
 * Declares a suspending lookup of a stored setting object by key.
 */
package com.beldalix.core.ibasics

import com.beldalix.core.base.IModule

interface ISettings : IModule {

    /**
     * 泛型T 代表期望得到的实际类型
     * 泛型P 代表实现存储对象的类型
     */
    suspend fun <T, P : Base> get(key: SettingKey<*>): P?
}
