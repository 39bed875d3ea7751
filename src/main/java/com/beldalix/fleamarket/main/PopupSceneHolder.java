package com.beldalix.fleamarket.main;

public abstract class PopupSceneHolder {
    private final PopupScene scene;

    /**
     * The scene is set once here and has no accessor in this class.
     */
    public PopupSceneHolder(PopupScene scene) {
        this.scene = scene;
    }
}
