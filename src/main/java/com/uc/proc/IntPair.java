/*
 * Mutable pair of ints, stored exactly as passed to the constructor with no ordering or range
 * check.
 */
package com.uc.proc;

final class IntPair {
    int first;
    int second;

    public IntPair(int rangeBegin, int rangeEnd) {
        this.first = rangeBegin;
        this.second = rangeEnd;
    }
}
