package com.beldalix.fleamarket.main.pool.domain

/**
 * desc   : 鱼塘管理员角色枚举
 *
 * 角色编码：
 * - MAIN_ADMIN (1)：塘主
 * - ASSIST_ADMIN (2)：副管理员
 */
enum class PoolAdminRoleEnum(
    val code: Int,
    val desc: String,
    val privilegeLevel: Int
) {
    /**
     * code identifies the role; privilegeLevel is a separate value, 100 versus 20.
     */
    MAIN_ADMIN(1, "塘主", 100),
    ASSIST_ADMIN(2, "副管理员", 20);
}
