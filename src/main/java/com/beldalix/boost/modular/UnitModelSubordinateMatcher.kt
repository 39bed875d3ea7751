/*
 * Returns the node's owner when it has exactly the model's class and its parent's owner equals
 * superior; otherwise returns null.
 */
package com.beldalix.boost.modular

class UnitModelSubordinateMatcher(
    private val model: UnitModel,
    private val superior: UnitModel
) : (ScopeNode)-> Any? {
    override fun invoke(node: ScopeNode): Any? {
        return if(node.owner.get()?.javaClass == model.javaClass && node.parent?.owner?.get() == superior) node.owner
            .get() else null
    }
}
