/*
 * Maps log priorities to the levels 0 to 3 that ProcessLog forwards with each entry.
 */
package com.uc.proc;

abstract class LogLevelMap {
    // Indexed by android.util.Log priority
    private static final int[] levels = new int[]{
            0,
            0,
            0,
            0,
            1,
            2,
            3,
            3,
            3
    };

    public static int[] getLevels() {
        return levels;
    }
}
