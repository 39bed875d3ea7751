/*
 * Holds one constant, FLAGS, which is the bitwise OR of 1 and 2, giving 3.
 */
package net.garmeren;

public abstract class ConnFlags {
    public static final int FLAGS = 1 | 2;

}
