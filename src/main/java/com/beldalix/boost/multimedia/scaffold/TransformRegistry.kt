/*
 * Registers a compress component as a transform under ImageCompressCmp's qualified class name, so
 * a second registration into the same map throws. Each new transform is linked after the last one
 * that already has a node.
 */
package com.beldalix.boost.multimedia.scaffold

import com.beldalix.boost.multimedia.component.ImageCompressCmp

class TransformRegistry(val transformers: LinkedHashMap<String, SampleBatchHandler>) {

    fun registerTransform(cmp: ImageCompressCmp) {
        val id = ImageCompressCmp::class.qualifiedName ?: throw Exception("TransformComponent must have id")

        if (transformers.containsKey(id)) {
            throw Exception("Duplicate Transform Component:$id")
        }

        // 注册当前节点
        val node = ScaffoldNode(id, cmp)
        cmp.node = node

        // 🔥 自动建立DAG边：最后一个Transform -> 当前Transform
        val lastTransform = transformers.entries.lastOrNull { it.value.node != null }?.value
        if (lastTransform != null) {
            lastTransform.node.successors.add(cmp.node)
            cmp.node.predecessors.add(lastTransform.node)
        }

        transformers[id] = cmp
    }
}
