package com.beldalix.fleamarket.main.pool.domain

import com.beldalix.core.base.Navigation

import java.io.Serializable

/**
 @Description：咸鱼池顶部的公告信息
 key 明细：
 announcementRedPoint 有没有新的公告信息，true/false
 items 公告信息列表
 per item：
 dataType        类型
 data             扩展信息
 pin                是否置顶
 hasMoreButton 是否有更多按钮
 pinOperatorNick 操作者昵称
 */
data class  FishPoolHeadAnnouncementVO @JvmOverloads constructor(
    var announcementRedPoint: Boolean = false,
    var items: List<FishPoolTabFeedsItemData> = emptyList()
): Navigation, Serializable
