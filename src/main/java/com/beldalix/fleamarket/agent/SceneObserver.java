package com.beldalix.fleamarket.agent;

import androidx.lifecycle.Observer;

public final class SceneObserver implements Observer {
    public final int kind;

    public SceneObserver(int i) {
        this.kind = i;
    }

    @Override
    public final void onChanged(Object value) {
        // Kind 0 casts to AgentTaskDesc, so a non-null value of another type throws; neither kind
        // does more.
        switch (this.kind) {
            case 0: {
                AgentTaskDesc agentTaskDesc = (AgentTaskDesc) value;
                return;
            }
            default: {
                return;
            }
        }
    }
}
