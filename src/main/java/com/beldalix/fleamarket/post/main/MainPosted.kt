/*
 * Serializable navigation payload holding the posted item plus an edit flag defaulting to false.
 */
package com.beldalix.fleamarket.post.main

import com.beldalix.core.base.Navigation
import com.beldalix.fleamarket.dto.RecommendItemVO
import java.io.Serializable

class MainPosted(
    val item: RecommendItemVO,
    val edit: Boolean = false
) : Navigation, Serializable
