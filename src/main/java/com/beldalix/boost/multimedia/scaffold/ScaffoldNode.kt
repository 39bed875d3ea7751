package com.beldalix.boost.multimedia.scaffold

/**
 * A component's place in its scaffold's graph: samples it dispatches go to its successors.
 */
class ScaffoldNode(val id: String, val cmp: Scaffold) {
    val successors = ArrayList<ScaffoldNode>()
    val predecessors = ArrayList<ScaffoldNode>()
}
