package com.beldalix.fleamarket.main.pool.domain

/**
 * DESC: 鱼塘Tab页内数据表当前的状态
 */
enum class PoolTabStatusEnum(val code: Int, val desc: String) {

    // 审核不通过
    UN_PASS(-2, "审核不通过"),

    // 已删除
    DELETE(-1, "已删除"),

    // 创建中
    CHECKING(0, "创建待审核"),

    // 正常时候
    NORMAL(1, "已发布"),

    // 编辑审核
    EDIT_CHECKING(2, "编辑待审核"),

    // 编辑审核不通过
    EDIT_UN_PASS(3, "编辑审核不通过"),

    // CRO处罚删除
    CRO_PUNISH(4, "CRO处罚删除"),
}
