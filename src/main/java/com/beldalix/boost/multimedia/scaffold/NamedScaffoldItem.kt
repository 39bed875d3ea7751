package com.beldalix.boost.multimedia.scaffold

/**
 * A sample that goes through a scaffold: its id and the values the components attach to it
 * (its process handle, processing flags).
 */
open class NamedScaffoldItem(open val id: String) {
    val props = LinkedHashMap<String, Any?>()
}
