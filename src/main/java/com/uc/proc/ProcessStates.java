/*
 * Accepts only the state values 0, 1 and 2; any other int is invalid.
 */
package com.uc.proc;

public abstract class ProcessStates {
    public static boolean isValidState(int state) {
        return state == 0 || state == 1 || state == 2;
    }
}
