/*
 * Gives an upload component a ScaffoldNode and stores it as a sink in the shared map. The key is
 * ImageUploadCmp's qualified class name, so any second registration into the same map throws.
 */
package com.beldalix.boost.multimedia.scaffold

import com.beldalix.boost.multimedia.component.ImageUploadCmp

class SinkRegistry(val sinks: LinkedHashMap<String, ImageUploadCmp>) {

    fun registerSink(cmp: ImageUploadCmp) {
        val id = ImageUploadCmp::class.qualifiedName ?: throw Exception("SinkComponent must have id")

        if (sinks.containsKey(id)) {
            throw Exception("Duplicate Sink Component:$id")
        }

        cmp.node = ScaffoldNode(id, cmp)

        sinks[id] = cmp
    }

}
