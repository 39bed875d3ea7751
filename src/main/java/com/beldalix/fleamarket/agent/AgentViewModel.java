/*
 * Holds the observable state of the agent screen and builds the request parameters for the current
 * task. Two task descriptions are held: descLive is preferred and fallbackLive fills in gaps.
 * buildTaskParams resolves each field separately against both, so a result can mix values taken
 * from the two descriptions.
 */
package com.beldalix.fleamarket.agent;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.beldalix.boost.base.BaseModel;

import java.util.LinkedHashMap;

public final class AgentViewModel extends BaseModel {
    /**
     * Plain mutable field with no LiveData wrapper, so changing it notifies no observers.
     */
    public AgentWebViewModel currentTask;
    public final MutableLiveData<AgentTaskDesc> descLive;
    public final MutableLiveData<AgentTaskDesc> fallbackLive;
    public final MutableLiveData<Boolean> visibleLive;
    public final MutableLiveData taskLive = new MutableLiveData();
    /**
     * Starts at AgentScene.Main, so observers get a scene on first attach; taskLive and statusLive
     * start with no value.
     */
    public final MutableLiveData<AgentScene> sceneLive = new MutableLiveData<>(AgentScene.Main);
    public final MutableLiveData<PageQuery> statusLive = new MutableLiveData<>();

    public AgentViewModel() {
        MutableLiveData<AgentTaskDesc> mutableLiveData = new MutableLiveData<>();
        this.descLive = mutableLiveData;
        // Visible from the start; fallbackLive, like descLive, has no value until one is set.
        this.visibleLive = new MutableLiveData<>(Boolean.TRUE);
        this.fallbackLive = new MutableLiveData<>();
    }

    /**
     * Builds the parameters in insertion order: taskId, sessionId, taskName, then version. For
     * example, if descLive has taskId "a" and no sessionId while fallbackLive has sessionId "s",
     * and neither has a taskName, the result is {taskId=a, sessionId=s, version=v2}.
     */
    public final LinkedHashMap<String, String> buildTaskParams() {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        LiveData liveData = this.descLive;
        AgentTaskDesc agentTaskDesc = (AgentTaskDesc) liveData.getValue();
        String taskId = agentTaskDesc != null ? agentTaskDesc.getTaskId() : null;
        if (taskId == null) {
            MutableLiveData mutableLiveData = this.fallbackLive;
            AgentTaskDesc agentTaskDesc2 = (AgentTaskDesc) mutableLiveData.getValue();
            taskId = agentTaskDesc2 != null ? agentTaskDesc2.getTaskId() : null;
        }
        // A field that is null in both descriptions is left out of the map entirely, not put in as
        // a null value.
        if (taskId != null) {
            linkedHashMap.put("taskId", taskId);
        }
        AgentTaskDesc agentTaskDesc3 = (AgentTaskDesc) liveData.getValue();
        String sessionId = agentTaskDesc3 != null ? agentTaskDesc3.getSessionId() : null;
        if (sessionId == null) {
            MutableLiveData mutableLiveData2 = this.fallbackLive;
            AgentTaskDesc agentTaskDesc4 = (AgentTaskDesc) mutableLiveData2.getValue();
            sessionId = agentTaskDesc4 != null ? agentTaskDesc4.getSessionId() : null;
        }
        if (sessionId != null) {
            linkedHashMap.put("sessionId", sessionId);
        }
        AgentTaskDesc agentTaskDesc5 = (AgentTaskDesc) liveData.getValue();
        String taskName = agentTaskDesc5 != null ? agentTaskDesc5.getTaskName() : null;
        if (taskName == null) {
            MutableLiveData mutableLiveData3 = this.fallbackLive;
            AgentTaskDesc agentTaskDesc6 = (AgentTaskDesc) mutableLiveData3.getValue();
            taskName = agentTaskDesc6 != null ? agentTaskDesc6.getTaskName() : null;
        }
        if (taskName != null) {
            linkedHashMap.put("taskName", taskName);
        }
        // Added on every call, so the map is never empty, even when both descriptions are null.
        linkedHashMap.put("version", "v2");
        return linkedHashMap;
    }
}
