/*
 * Serializable navigation target holding a RecommendItemVO and an edit flag defaulting to false.
 */
package com.beldalix.fleamarket.post.anno

import com.beldalix.core.base.Navigation
import com.beldalix.fleamarket.dto.RecommendItemVO

import java.io.Serializable

class AnnoPosted(val item: RecommendItemVO, val edit: Boolean = false) : Navigation, Serializable
