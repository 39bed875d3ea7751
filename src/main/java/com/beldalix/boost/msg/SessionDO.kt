/*
 * Identifies a session by id and type, optionally carrying its digest, and orders sessions through
 * the digest's own comparison.
 */
package com.beldalix.boost.msg

import com.beldalix.core.base.Navigation
import java.io.Serializable

class SessionDO(val sessionId: Long, val sessionType: Int) : Serializable, Comparable<SessionDO>, Navigation {
    var digest: SessionDigestDO? = null
    /**
     * Throws NullPointerException if the digest lacks a sessionId or sessionType, because of the
     * !! assertions.
     */
    constructor(digest: SessionDigestDO) : this(digest.sessionId!!, digest.sessionType!!) {
        this.digest = digest
    }


    /**
     * Equality compares sessionId and digest but not sessionType, so equal ids and digests with
     * different types count as equal.
     */
    override fun equals(obj: Any?) : Boolean {
        if (this === obj) return true

        if (obj !is SessionDO) {
            return false
        }

        if (sessionId != obj.sessionId) return false
        if (digest != obj.digest) return false

        return true
    }

    /**
     * Combines the same two fields that equals compares, so equal objects hash equally.
     */
    override fun hashCode(): Int {
        var result = sessionId.hashCode()
        result = 31 * result + (digest?.hashCode() ?: 0)
        return result
    }


    override fun toString(): String {
        return "SessionDO(id=$sessionId, digest=$digest)"
    }

    override fun compareTo(other: SessionDO): Int {
        // Sessions without a digest sort last; two without digests are ordered by sessionId.
        val digest = digest ?: return if (other.digest == null) sessionId.compareTo(other.sessionId) else 1
        digest.let {
            return if (other.digest == null) {
                -1
            } else {
                digest.compareTo(other.digest!!)
            }
        }
    }
}
