package com.beldalix.fleamarket.main.pool.domain

/**
 * DESC: 鱼塘类型
 */
enum class PoolTypeEnum(val code: Int, val desc: String) {

    // 发现鱼塘
    DISCOVERY(0, "发现鱼塘"),

    // 本地鱼塘
    LOCAL(1, "本地鱼塘"),

    // 校园鱼塘
    SCHOOL(2, "校园鱼塘"),

    // 兴趣鱼塘
    INTEREST(3, "兴趣鱼塘"),

    // 行业鱼塘
    INDUSTRY(4, "行业鱼塘"),

    // 社会团体鱼塘
    SOCIAL_GROUP(5, "社会团体鱼塘"),
}
