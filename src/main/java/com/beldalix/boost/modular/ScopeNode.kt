/*
 * Tree node linking a weakly held owner to its parent node and its ordered child nodes.
 */
package com.beldalix.boost.modular

import java.lang.ref.WeakReference
import java.util.LinkedHashSet

class ScopeNode(companion: Any) {
    val owner : WeakReference<Any> = WeakReference(companion)

    var parent : ScopeNode? = null

    val children = LinkedHashSet<ScopeNode>()
}
