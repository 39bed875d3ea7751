/*
 * Named pool states with integer codes; only DELETE and CHECK_WAITING use negative codes.
 */
package com.beldalix.fleamarket.main.pool.domain

enum class PoolStatusEnum(
    val code: Int,
    val desc: String
) {
    DELETE(-1, "已删除"),
    CHECK_WAITING(-2, "待审核"),
    NORMAL(1, "已发布"),
    PENDING(0, "未发布"),
    OFFLINE(2, "已下架");
}
