/*
 * Value holder pairing ids with names, compared and hashed over the first size entries only. Both
 * arrays must hold at least size elements, or equals and hashCode throw.
 */
package com.uc.proc;

public final class ScanModel {
    final int size;
    final boolean isValid = true;
    final int ids[];
    final String names[];

    public ScanModel(int size, int ids[], String names[]) {
        assert size >= 0;
        this.size = size;
        this.ids = ids;
        this.names = names;
    }


    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ScanModel)) return false;

        ScanModel another = (ScanModel) o;
        if (this.size != another.size) return false;
        for (int i = 0; i < size; i++) {
            if (this.ids[i] != another.ids[i]) return false;
            final String myName = this.names[i];
            // Names are compared null-safely, so two null names at the same index match.
            if (myName == null) {
                if (another.names[i] != null) return false;
            } else {
                if (!myName.equals(another.names[i])) return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Example: size 1, ids {5}, names {null} gives 31*1+5=36, then 31*36+0=1116.
        int h = size;
        for (int i = 0; i < size; i++) {
            h = 31 * h + ids[i];
            final String name = names[i];
            h = 31 * h + (name == null ? 0 : name.hashCode());
        }
        return h;
    }
}
