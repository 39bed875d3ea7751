/*
 * Maps integer join-status codes to named states.
 */
package com.beldalix.fleamarket.main.pool.domain

enum class PoolJoinStatusEnum(
    val code: Int,
    val desc: String
) {
    /**
     * 未加入
     */
    NOT_JOINED(0, "未加入"),

    /**
     * 已加入
     */
    JOINED(1, "已加入"),

    /**
     * 待审核
     */
    REVIEWING(3, "待审核"),

    /**
     * 自己退出
     */
    QUIT(4, "自己退出"),

    /**
     * 审核不通过
     */
    REJECTED(5, "审核不通过"),
    ;

    companion object {
        /**
         * Linear search over entries; returns null for any unmatched code, for example 2, which no
         * entry uses.
         */
        fun codeOf(code: Int): PoolJoinStatusEnum? {
            return PoolJoinStatusEnum.entries.find { it.code == code }
        }
    }
}
