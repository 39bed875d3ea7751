package com.beldalix.fleamarket.agent;

/**
 * Takes the task that the screen shows (AgentChatContentView).
 */
public interface AgentListener {
    void setAgentTask(AgentViewModel model, AgentTaskDesc task);
}
