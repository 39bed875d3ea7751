/*
 * Gives a media selector a ScaffoldNode and stores it as a source in the shared map. The key is
 * MediaSelectorCmp's qualified class name, so any second registration into the same map throws.
 */
package com.beldalix.boost.multimedia.scaffold

import com.beldalix.boost.multimedia.component.MediaSelectorCmp

class SourceRegistry(val sources: LinkedHashMap<String, MediaSelectorCmp>) {

    fun registerSource(cmp: MediaSelectorCmp) {
        val id = MediaSelectorCmp::class.qualifiedName ?: throw Exception("SourceComponent must have id")

        if (sources.containsKey(id)) {
            throw Exception("Duplicate SourceComponent:$id")
        }

        cmp.node = ScaffoldNode(id, cmp)

        sources[id] = cmp
    }

}
