/*
 * Maps AgentScene ordinals to switch case numbers, where only MediaSelect is given a case (1).
 * Every other scene maps to 0, which means no case matches.
 */
package com.beldalix.fleamarket.agent;

public abstract class AgentSceneSwitchMap {
    public static final int[] $SwitchMap$com$beldalix$fleamarket$agent$AgentScene;

    static {
        int[] ordinals = new int[AgentScene.values().length];
        try {
            // The catch leaves the entry at 0 if MediaSelect is absent from the enum at runtime.
            ordinals[AgentScene.MediaSelect.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$beldalix$fleamarket$agent$AgentScene = ordinals;
    }
}
