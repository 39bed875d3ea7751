/*
 * Maps each MainTabNavBarStatus ordinal to a case number, VisibleNoAnim 1, VisibleWithAnim 2,
 * HiddenNoAnim 3 and HiddenWithAnim 4, for use by switch statements.
 */
package com.beldalix.fleamarket.main;

public abstract class NavBarStatusSwitchMapCopy {
    public static final int[] $SwitchMap$com$beldalix$fleamarket$main$MainTabNavBarStatus;

    static {
        // values().length fixes the size, so any ordinal is in range; unset slots read as 0.
        int[] map = new int[MainTabNavBarStatus.values().length];
        // Each assignment sits in its own try so one missing constant, raising NoSuchFieldError,
        // does not stop the others from being mapped.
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
