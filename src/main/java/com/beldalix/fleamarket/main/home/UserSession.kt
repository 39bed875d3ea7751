/*
 * Holds a user id and the wall-clock milliseconds taken when the object was constructed.
 */
package com.beldalix.fleamarket.main.home

class UserSession(
    val userId: String,
) {
    val createdAt: Long = System.currentTimeMillis()
}
