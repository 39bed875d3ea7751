/*
 * Classifies group numbers: 2 and 12 count as group A, 1 and 11 as group B, and isAnyGroup accepts
 * those four plus 0.
 */
package com.uc.proc;

public abstract class ProcGroups {
    public static boolean isAnyGroup(int i) {
        return i == 0 || isGroupB(i) || isGroupA(i);
    }

    public static boolean isGroupA(int i) {
        return i == 2 || i == 12;
    }

    public static boolean isGroupB(int i) {
        return i == 11 || i == 1;
    }
}
