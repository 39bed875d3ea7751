package app.barcode;

import com.google.zxing.h_2;

/**
 * Equality and hash use only key, so ranges with the same key collapse in sets and maps.
 */
public final class BarcodeRange {
    public final int[] counts;
    public final h_2[] points;
    public final int key;

    public BarcodeRange(int key, int startX, int endX, int y, int[] counts) {
        this.key = key;
        // counts is stored as given, so later changes to the caller's array show here.
        this.counts = counts;
        this.points = new h_2[]{new h_2(startX, y), new h_2(endX, y)};
    }

    @Override
    public final boolean equals(Object object) {
        return (object instanceof BarcodeRange) && this.key == ((BarcodeRange) object).key;
    }

    @Override
    public final int hashCode() {
        return this.key;
    }
}
