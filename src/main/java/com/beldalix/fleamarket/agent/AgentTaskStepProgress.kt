/*
 * Serializable progress holder pairing a progress string with a mutable list of AgentTaskStep
 * entries.
 */
package com.beldalix.fleamarket.agent

import com.beldalix.core.base.Navigation
import java.io.Serializable

class AgentTaskStepProgress(
    var progress: String? = null,
    var steps: MutableList<AgentTaskStep>? = null,
):  Serializable, Navigation
