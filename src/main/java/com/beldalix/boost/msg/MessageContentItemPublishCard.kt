/*
 * Carries the fields of an item-publishing card in a message: title, text, category, price, images
 * and a list of ItemPVPair entries, plus suggested maximum and minimum ItemPrice values, all null
 * by default.
 */
package com.beldalix.boost.msg

import com.beldalix.core.base.Navigation
import java.io.Serializable

public class MessageContentItemPublishCard : Serializable, Navigation {
    public var title: String? = null

    public var description: String? = null

    public var cateName: String? = null

    public var category: Long? = null

    public var itemPrice: ItemPrice? = null

    public var imageInfos: List<ItemImage>? = null

    public var richDescription: String? = null

    public var itemPVPairs: List<ItemPVPair>? = null

    public var suggestMaxPrice: ItemPrice? = null

    public var suggestMinPrice: ItemPrice? = null
}
