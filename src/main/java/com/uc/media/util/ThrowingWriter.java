/*
 * A Writer whose close, flush and write all throw UnsupportedOperationException, with flush and
 * write doing so by calling close.
 */
package com.uc.media.util;

import java.io.Writer;

final class ThrowingWriter extends Writer {
    ThrowingWriter() {
    }

    public final void close() {
        throw new UnsupportedOperationException("Shouldn't be here");
    }

    public final void flush() {
        close();
    }

    public final void write(char[] buffer, int offset, int count) {
        close();
    }
}
