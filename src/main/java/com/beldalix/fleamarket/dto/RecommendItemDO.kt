/*
 * Carries one recommended item as a mutable, serializable bean of public var properties, most of
 * them nullable and null by default. Equality is layered on RecommendBaseDO: equals first asks the
 * superclass to agree and then compares this class's fields one by one, while hashCode and
 * toString cover the same fields but nothing from the superclass. Several raw strings sit beside
 * parsed forms of image, video and attribute data, and nothing here keeps each pair in step, so
 * setting one leaves the other unchanged.
 */
package com.beldalix.fleamarket.dto

import java.io.Serializable

/**
 * Declared open, and equals uses an is-check, so a subclass instance with matching fields can
 * compare equal to a plain RecommendItemDO whenever RecommendBaseDO.equals also accepts it.
 */
open class RecommendItemDO : RecommendBaseDO(), Serializable {
    /**
     * itemId and userId are the only non-nullable ids and use 0 as their unset value, so an unset
     * id still takes part in equals, hashCode and toString as 0.
     */
    var itemId: Long = 0

    var userId: Long = 0

    var gmtCreate: Long? = null

    var gmtModified: Long? = null

    var userModified: Long? = null

    var itemType: String? = null

    var userNick: String? = null

    var status: Int? = null

    var title: String? = null

    var description: String? = null

    var richDescription: String? = null

    var titleType: Int? = null

    /**
     * reservePrice, shipPrice and originPrice are bare Long values with no unit handling here. The
     * display strings further down are separate fields, so changing a price does not refresh its
     * display text.
     */
    var reservePrice: Long? = null

    var currency: String? = null

    var shipPrice: Long? = null

    /**
     * 原价
     */
    var originPrice: Long? = null

    /**
     * 物品状态
     */
    @Deprecated("")
    var stuffStatus: Int? = null

    var quantity: Int? = null

    var tradeType: Int? = null

    var category: Long? = null

    var catName: String? = null

    /**
     * 物品类型属性
     * catName : 物品类型名称
     * property : 物品属性
     */
    var property: String? = null

    /**
     * 用户自定义输入属性
     * name: 属性名
     * value: 属性值
     */
    var inputProperty: String? = null

    /**
     * 类目属性
     */
    var itemPVPairs: List<ItemPV?>? = null

    var mainPictUrl: String? = null

    var mainAbsolutePictUrl: String? = null

    /**
     * imageInfoJsonStr and imageInfos are independent fields that equals checks separately. Two
     * records with the same parsed images compare unequal if their raw JSON differs or if one
     * leaves it null.
     */
    var imageInfoJsonStr: String? = null

    var imageInfos: List<ItemImage?>? = null

    /**
     * videoInfoJsonStr and videoInfo follow the same rule: both must match for equals to succeed.
     */
    var videoInfoJsonStr: String? = null

    var videoInfo: ItemVideo? = null

    var skuItem: Int? = null

    /**
     * attributes and attributeMap are compared separately. attributeMap uses Map equality, so
     * entry order does not matter but every key and value must match.
     */
    var attributes: String? = null

    var attributeMap: Map<String, String>? = null

    var sourceFrom: Int? = null

    var gps: String? = null

    var placeId: String? = null

    var country: String? = null

    var provId: String? = null

    var provName: String? = null

    var cityId: String? = null

    var cityName: String? = null

    var areaId: String? = null

    var areaName: String? = null

    /**
     * 物品型号
     */
    var modelCategory: Long? = null

    /**
     * 物品型号属性
     * modelName : 型号名称
     * modelProperty : 型号属性
     */
    var modelProperty: String? = null

    /**
     * 类目型号属性列表
     */
    var modelItemPVPairs: List<ItemPV?>? = null

    var tenantId: String? = null

    /**
     * The category path is stored as four id/name pairs. Each id and each name is compared on its
     * own, and nothing requires a shallower level to be filled before a deeper one.
     */
    var l1CatId: Long? = null

    var l1CatName: String? = null

    var l2CatId: Long? = null

    var l2CatName: String? = null

    var l3CatId: Long? = null

    var l3CatName: String? = null

    var l4CatId: Long? = null

    var l4CatName: String? = null

    // 额外扩展参数
    var extraParams: String? = null

    /**
     * 是否无价
     */
    var noPrice = true

    /**
     * 原价展示字符串
     */
    var displayOriginPrice: String? = null

    /**
     * 运费展示字符串
     */
    var displayShipPrice: String? = null

    /**
     * fishPools and hashTags are compared with List equality, which is element-wise and
     * order-sensitive. A null list and an empty list are not equal.
     */
    var fishPools: List<RecommendItemPool?>? = null

    var hashTags: List<String?>? = null

    /**
     * After the identity shortcut, every field declared here takes part except extraParams,
     * noPrice, displayOriginPrice and displayShipPrice, so two records that differ only in those
     * four compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The superclass check runs before the type check, so RecommendBaseDO decides first
        // whether other is acceptable. A false from it ends the comparison whatever this class's
        // fields hold.
        if (!super.equals(other)) return false
        // Smart-casts other, so the field reads below need no explicit cast.
        if (other !is RecommendItemDO) return false

        if (itemId != other.itemId) return false
        if (userId != other.userId) return false
        if (gmtCreate != other.gmtCreate) return false
        if (gmtModified != other.gmtModified) return false
        if (userModified != other.userModified) return false
        if (itemType != other.itemType) return false
        if (userNick != other.userNick) return false
        if (status != other.status) return false
        if (title != other.title) return false
        if (description != other.description) return false
        if (richDescription != other.richDescription) return false
        if (titleType != other.titleType) return false
        if (reservePrice != other.reservePrice) return false
        if (currency != other.currency) return false
        if (shipPrice != other.shipPrice) return false
        if (originPrice != other.originPrice) return false
        if (stuffStatus != other.stuffStatus) return false
        if (quantity != other.quantity) return false
        if (tradeType != other.tradeType) return false
        if (category != other.category) return false
        if (catName != other.catName) return false
        if (property != other.property) return false
        if (inputProperty != other.inputProperty) return false
        if (itemPVPairs != other.itemPVPairs) return false
        if (mainPictUrl != other.mainPictUrl) return false
        if (mainAbsolutePictUrl != other.mainAbsolutePictUrl) return false
        if (imageInfoJsonStr != other.imageInfoJsonStr) return false
        if (imageInfos != other.imageInfos) return false
        if (videoInfoJsonStr != other.videoInfoJsonStr) return false
        if (videoInfo != other.videoInfo) return false
        if (skuItem != other.skuItem) return false
        if (attributes != other.attributes) return false
        if (attributeMap != other.attributeMap) return false
        if (sourceFrom != other.sourceFrom) return false
        if (gps != other.gps) return false
        if (placeId != other.placeId) return false
        if (country != other.country) return false
        if (provId != other.provId) return false
        if (provName != other.provName) return false
        if (cityId != other.cityId) return false
        if (cityName != other.cityName) return false
        if (areaId != other.areaId) return false
        if (areaName != other.areaName) return false
        if (modelCategory != other.modelCategory) return false
        if (modelProperty != other.modelProperty) return false
        if (modelItemPVPairs != other.modelItemPVPairs) return false
        if (tenantId != other.tenantId) return false
        if (l1CatId != other.l1CatId) return false
        if (l1CatName != other.l1CatName) return false
        if (l2CatId != other.l2CatId) return false
        if (l2CatName != other.l2CatName) return false
        if (l3CatId != other.l3CatId) return false
        if (l3CatName != other.l3CatName) return false
        if (l4CatId != other.l4CatId) return false
        if (l4CatName != other.l4CatName) return false
        if (fishPools != other.fishPools) return false
        if (hashTags != other.hashTags) return false

        return true
    }

    /**
     * Folds the same fields that equals compares, starting from itemId and multiplying by 31
     * before each addition; Int arithmetic wraps on overflow. With itemId=1, userId=2 and
     * everything else null, the result goes 1 then 31*1+2=33, and each later step multiplies by 31
     * and adds 0. Because the superclass is left out, hashCode covers fewer fields than equals
     * checks, so equal objects always get equal hashes.
     */
    override fun hashCode(): Int {
        // A Long's hash is the XOR of its high and low 32 bits, so itemId=1 hashes to 1.
        var result = itemId.hashCode()
        result = 31 * result + userId.hashCode()
        result = 31 * result + (gmtCreate?.hashCode() ?: 0)
        result = 31 * result + (gmtModified?.hashCode() ?: 0)
        result = 31 * result + (userModified?.hashCode() ?: 0)
        result = 31 * result + (itemType?.hashCode() ?: 0)
        result = 31 * result + (userNick?.hashCode() ?: 0)
        // Int? fields add their own value, since an Int hashes to itself. A null status and a
        // status of 0 both add 0, but equals still tells them apart, so this only produces a hash
        // collision.
        result = 31 * result + (status ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (richDescription?.hashCode() ?: 0)
        result = 31 * result + (titleType ?: 0)
        result = 31 * result + (reservePrice?.hashCode() ?: 0)
        result = 31 * result + (currency?.hashCode() ?: 0)
        result = 31 * result + (shipPrice?.hashCode() ?: 0)
        result = 31 * result + (originPrice?.hashCode() ?: 0)
        result = 31 * result + (stuffStatus ?: 0)
        result = 31 * result + (quantity ?: 0)
        result = 31 * result + (tradeType ?: 0)
        result = 31 * result + (category?.hashCode() ?: 0)
        result = 31 * result + (catName?.hashCode() ?: 0)
        result = 31 * result + (property?.hashCode() ?: 0)
        result = 31 * result + (inputProperty?.hashCode() ?: 0)
        // List and map fields use their collection hashCode, which depends on element order for
        // lists and on element hashes that this class does not define.
        result = 31 * result + (itemPVPairs?.hashCode() ?: 0)
        result = 31 * result + (mainPictUrl?.hashCode() ?: 0)
        result = 31 * result + (mainAbsolutePictUrl?.hashCode() ?: 0)
        result = 31 * result + (imageInfoJsonStr?.hashCode() ?: 0)
        result = 31 * result + (imageInfos?.hashCode() ?: 0)
        result = 31 * result + (videoInfoJsonStr?.hashCode() ?: 0)
        result = 31 * result + (videoInfo?.hashCode() ?: 0)
        result = 31 * result + (skuItem ?: 0)
        result = 31 * result + (attributes?.hashCode() ?: 0)
        result = 31 * result + (attributeMap?.hashCode() ?: 0)
        result = 31 * result + (sourceFrom ?: 0)
        result = 31 * result + (gps?.hashCode() ?: 0)
        result = 31 * result + (placeId?.hashCode() ?: 0)
        result = 31 * result + (country?.hashCode() ?: 0)
        result = 31 * result + (provId?.hashCode() ?: 0)
        result = 31 * result + (provName?.hashCode() ?: 0)
        result = 31 * result + (cityId?.hashCode() ?: 0)
        result = 31 * result + (cityName?.hashCode() ?: 0)
        result = 31 * result + (areaId?.hashCode() ?: 0)
        result = 31 * result + (areaName?.hashCode() ?: 0)
        result = 31 * result + (modelCategory?.hashCode() ?: 0)
        result = 31 * result + (modelProperty?.hashCode() ?: 0)
        result = 31 * result + (modelItemPVPairs?.hashCode() ?: 0)
        result = 31 * result + (tenantId?.hashCode() ?: 0)
        result = 31 * result + (l1CatId?.hashCode() ?: 0)
        result = 31 * result + (l1CatName?.hashCode() ?: 0)
        result = 31 * result + (l2CatId?.hashCode() ?: 0)
        result = 31 * result + (l2CatName?.hashCode() ?: 0)
        result = 31 * result + (l3CatId?.hashCode() ?: 0)
        result = 31 * result + (l3CatName?.hashCode() ?: 0)
        result = 31 * result + (l4CatId?.hashCode() ?: 0)
        result = 31 * result + (l4CatName?.hashCode() ?: 0)
        result = 31 * result + (fishPools?.hashCode() ?: 0)
        result = 31 * result + (hashTags?.hashCode() ?: 0)
        return result
    }

    /**
     * Prints the same fields that equals compares, in declaration order, with no superclass fields
     * and none of the four excluded ones. Null values print as null, and nested lists and the map
     * print through their own toString. description and richDescription appear in full, so the
     * output can be long.
     */
    override fun toString(): String {
        return "RecommendItemDO(itemId=$itemId, userId=$userId, gmtCreate=$gmtCreate, gmtModified=$gmtModified, userModified=$userModified, itemType=$itemType, userNick=$userNick, status=$status, title=$title, description=$description, richDescription=$richDescription, titleType=$titleType, reservePrice=$reservePrice, currency=$currency, shipPrice=$shipPrice, originPrice=$originPrice, stuffStatus=$stuffStatus, quantity=$quantity, tradeType=$tradeType, category=$category, catName=$catName, property=$property, inputProperty=$inputProperty, itemPVPairs=$itemPVPairs, mainPictUrl=$mainPictUrl, mainAbsolutePictUrl=$mainAbsolutePictUrl, imageInfoJsonStr=$imageInfoJsonStr, imageInfos=$imageInfos, videoInfoJsonStr=$videoInfoJsonStr, videoInfo=$videoInfo, skuItem=$skuItem, attributes=$attributes, attributeMap=$attributeMap, sourceFrom=$sourceFrom, gps=$gps, placeId=$placeId, country=$country, provId=$provId, provName=$provName, cityId=$cityId, cityName=$cityName, areaId=$areaId, areaName=$areaName, modelCategory=$modelCategory, modelProperty=$modelProperty, modelItemPVPairs=$modelItemPVPairs, tenantId=$tenantId, l1CatId=$l1CatId, l1CatName=$l1CatName, l2CatId=$l2CatId, l2CatName=$l2CatName, l3CatId=$l3CatId, l3CatName=$l3CatName, l4CatId=$l4CatId, l4CatName=$l4CatName, fishPools=$fishPools, hashTags=$hashTags)"
    }
}
