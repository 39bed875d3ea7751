package com.beldalix.fleamarket.agent;

import androidx.lifecycle.Observer;

import com.beldalix.fleamarket.main.pool.PoolScene;

public final class SceneObserver implements Observer {
    public final int kind;

    public SceneObserver(int i) {
        this.kind = i;
    }

    @Override
    public final void onChanged(Object obj) {
        // Kind 0 casts to AgentTaskDesc, so a non-null value of another type throws; both branches
        // only read a flag.
        switch (this.kind) {
            case 0: {
                AgentTaskDesc agentTaskDesc = (AgentTaskDesc) obj;
                int stableFlags = AgentInputView.stableFlags;
                return;
            }
            default: {
                int stableFlags = PoolScene.stableFlags;
                return;
            }
        }
    }
}
