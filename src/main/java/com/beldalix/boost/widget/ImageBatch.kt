/*
 * Holds a list of images of any type together with an index.
 */
package com.beldalix.boost.widget

class ImageBatch (val images: List<Any>, val index: Int)
