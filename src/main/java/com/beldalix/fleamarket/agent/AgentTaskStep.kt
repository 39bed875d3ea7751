/*
 * Serializable step entry with display text, subtext, a numeric status and a running flag, all
 * nullable.
 */
package com.beldalix.fleamarket.agent

import com.beldalix.core.base.Navigation
import java.io.Serializable

class AgentTaskStep (
    var text: String? =null,
    var subText: String? =null,
    var stepStatus: Int? =null,
    var runningStep: Boolean? = null
): Serializable, Navigation
