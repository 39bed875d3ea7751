/*
 * IntPair that also carries the BarcodeRange it belongs to and a mutable extra value.
 */
package app.barcode;

public final class ExtendedPair extends IntPair {
    public final BarcodeRange range;
    public int extra;

    public ExtendedPair(int i10, int i11, BarcodeRange barcode) {
        super(i10, i11);
        this.range = barcode;
    }
}
