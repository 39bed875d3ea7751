/*
 * Carries a pool's join settings as mutable fields, each nullable but starting from a non-null
 * default.
 */
package com.beldalix.fleamarket.main.pool.domain

import com.beldalix.core.base.Navigation
import java.io.Serializable

class JoinRule : Navigation, Serializable {
    var requiredVerification: Boolean? = false
    var joinQuestionHint: String? = ""
    var verificationType: Int? = 0
    var invitationCode: String? = ""
}
