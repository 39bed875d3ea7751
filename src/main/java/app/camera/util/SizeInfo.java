/*
 * Pairs an optional Size with a status flag: 1 when built from a Size, 0 for the no-argument form
 * and for EMPTY.
 */
package app.camera.util;

import android.util.Size;

public final class SizeInfo {
    public static final SizeInfo EMPTY;
    public Size size = null;
    public int status = 0;

    static {
        SizeInfo empty = new SizeInfo();
        empty.size = null;
        empty.status = 0;
        EMPTY = empty;
    }

    public SizeInfo(Size size) {
        this.size = size;
        this.status = 1;
    }

    public SizeInfo() {}
}
