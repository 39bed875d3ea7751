/*
 * Immutable pair of ints with value equality and a text form built from both values.
 */
package app.barcode;

import app.rules.StringBuilderHelper;

public class IntPair {
    public final int first;
    public final int second;

    public IntPair(int i10, int i11) {
        this.first = i10;
        this.second = i11;
    }

    @Override
    public final boolean equals(Object other) {
        return (other instanceof IntPair) && this.first == ((IntPair) other).first && this.second == ((IntPair) other).second;
    }

    @Override
    public final int hashCode() {
        // XOR hashing lets swapped pairs collide: (3,5) and (5,3) both hash to 6, though they are
        // not equal.
        return this.first ^ this.second;
    }

    @Override
    public final String toString() {
        // Appends first and "(" here, then hands second and ')' to the helper to finish the text.
        return StringBuilderHelper.appendToString(new StringBuilder().append(this.first).append("("), this.second, ')');
    }
}
