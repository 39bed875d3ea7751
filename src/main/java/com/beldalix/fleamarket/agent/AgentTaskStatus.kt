package com.beldalix.fleamarket.agent

/** A task status of the agent page, known by its key ("Connecting", "Streaming", ...). */
open class AgentTaskStatus(val key: String)
