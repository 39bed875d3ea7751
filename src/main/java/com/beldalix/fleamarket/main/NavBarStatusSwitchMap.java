/*
 * Builds a table from each MainTabNavBarStatus ordinal to a fixed case number, VisibleNoAnim 1
 * through HiddenWithAnim 4, for switch statements to branch on.
 */
package com.beldalix.fleamarket.main;

public abstract class NavBarStatusSwitchMap {
    public static final int[] $SwitchMap$com$beldalix$fleamarket$main$MainTabNavBarStatus;

    static {
        // One slot per constant, so every ordinal indexes safely; slots never assigned keep the
        // default 0.
        int[] map = new int[MainTabNavBarStatus.values().length];
        // Catching NoSuchFieldError lets the table load even if a named constant no longer exists,
        // leaving its slot at 0.
        try {
            map[MainTabNavBarStatus.VisibleNoAnim.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[MainTabNavBarStatus.VisibleWithAnim.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[MainTabNavBarStatus.HiddenNoAnim.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[MainTabNavBarStatus.HiddenWithAnim.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$beldalix$fleamarket$main$MainTabNavBarStatus = map;
    }
}
