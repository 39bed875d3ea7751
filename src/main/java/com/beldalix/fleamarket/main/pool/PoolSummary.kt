/*
 * Base pool identity whose equals and hashCode are final and use only poolId, logo and name.
 * Subclasses with extra fields such as joinedStatus therefore still compare equal when these three
 * match.
 */
package com.beldalix.fleamarket.main.pool

abstract class PoolSummary(
    val poolId: String,
    val logo: String,
    val name: String,
) {
    final override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PoolSummary) return false

        if (poolId != other.poolId) return false
        if (logo != other.logo) return false
        if (name != other.name) return false

        return true
    }

    final override fun hashCode(): Int {
        var result = poolId.hashCode()
        result = 31 * result + logo.hashCode()
        result = 31 * result + name.hashCode()
        return result
    }
}
