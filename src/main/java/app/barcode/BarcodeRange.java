/*
 * One barcode pattern found on a row: it keeps its element counts and its start and end x
 * positions as two points on line y.
 */
package app.barcode;

import com.google.zxing.ResultPoint;

public final class BarcodeRange {
    public final int[] counts;
    public final ResultPoint[] points;
    public final int key;

    public BarcodeRange(int key, int startX, int endX, int y, int[] counts) {
        this.key = key;
        this.counts = counts;
        this.points = new ResultPoint[]{new ResultPoint(startX, y), new ResultPoint(endX, y)};
    }

    @Override
    public final boolean equals(Object object) {
        // Identity rests on key alone, so ranges with different counts or points but the same key
        // are equal and hash alike.
        return (object instanceof BarcodeRange) && this.key == ((BarcodeRange) object).key;
    }

    @Override
    public final int hashCode() {
        return this.key;
    }
}
