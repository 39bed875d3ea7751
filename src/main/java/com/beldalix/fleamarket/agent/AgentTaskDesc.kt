package com.beldalix.fleamarket.agent

import com.beldalix.core.base.Navigation
import java.io.Serializable

/**
 * 任务状态数据类
 */
class AgentTaskDesc(
    val containerId: String? =null,
    val taskId: String? =null,
    val sessionId: String? =null,
    val taskState: String? =null,
    var taskName: String? =null,
    val taskError: String? = null,
    val progress: AgentTaskStepProgress? = null,

    val initImages: List<QueryImg>? = null,
    val initText: String? = null,
) : Serializable, Navigation
