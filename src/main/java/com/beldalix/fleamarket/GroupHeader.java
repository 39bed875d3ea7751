/*
 * Represents a list header whose contents are fixed. Every instance compares equal to every other
 * instance and shares the same hash and text.
 */
package com.beldalix.fleamarket;

public final class GroupHeader extends ListItem {
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GroupHeader)) {
            return false;
        }
        GroupHeader groupHeader = (GroupHeader) obj;
        // The header has no state of its own, so any two GroupHeader objects count as equal.
        return true;
    }

    @Override
    public final int hashCode() {
        // The result is 12 plus 31 times the resource id, the same for every instance, which keeps
        // it consistent with equals.
        return Integer.hashCode(12) + (Integer.hashCode(R.string.aw) * 31);
    }

    @Override
    public final String toString() {
        return "GroupHeader(titleRes=2131820648, marginTop=12)";
    }
}
