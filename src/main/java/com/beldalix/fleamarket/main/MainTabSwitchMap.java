/*
 * Builds a table from each MainTab constant's ordinal to a fixed case number, Home 1 up to Agent
 * 5, so a switch can branch on stable numbers.
 */
package com.beldalix.fleamarket.main;

public abstract class MainTabSwitchMap {
    public static final int[] $SwitchMap$com$beldalix$fleamarket$main$MainTab;

    static {
        // Sized from values(), so every ordinal is a valid index; any slot left unset stays 0.
        int[] map = new int[MainTab.values().length];
        // A constant absent at runtime throws NoSuchFieldError, which is caught so the table still
        // loads with that slot at 0.
        try {
            map[MainTab.Home.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[MainTab.FishPool.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[MainTab.Message.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[MainTab.Mine.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            map[MainTab.Agent.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$beldalix$fleamarket$main$MainTab = map;
    }
}
