package com.beldalix.boost.modular

/**
 * @param remove: 移除函数
 * @param unregister: 注销函数
 *
 * @return Function0<Unit>
 */
private fun UnitHubDetachAction(remove: Function0<Unit>?, unregister: Function0<Unit>) = {
    remove?.invoke()
    unregister.invoke()
}
