/*
 * Buffers text written through the PrintWriter API in a 256-char array and hands it to a
 * StringWriter when the buffer fills or on flush, close or checkError. Every write path goes
 * through writeString, writeChars or a single-char append, each while holding lock. The superclass
 * target is a ThrowingWriter, so any inherited path that writes to it directly throws. Because
 * PrintWriter takes its lock from that writer and nullWriter is static, every instance
 * synchronizes on one shared object.
 */
package com.uc.media.util;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;

final class LogWriter extends PrintWriter {

    private static Writer nullWriter = new ThrowingWriter();
    private int bufferLength;
    private boolean autoFlush;
    private int bufferSize;
    private char[] buffer;
    private Writer out;
    private CharsetEncoder encoder;
    private String lineSeparator;
    /**
     * print(String), println(), flush and close set this on IOException, while the write methods,
     * print(char[]) and print(char) drop the exception without setting it.
     */
    private boolean hasError;

    private void writeString(String chars, int charOffset, int charCount) throws IOException {
        int bufferSize = this.bufferSize;
        // Input longer than the buffer is cut into bufferSize pieces, each handled by the else
        // branch; e.g. 600 chars with a size of 256 go as 256, 256 and 88.
        if (charCount > bufferSize) {
            int charEnd = charOffset + charCount;
            int index = charOffset;
            while (index < charEnd) {
                int pieceEnd = bufferSize + index;
                int pieceLength = pieceEnd < charEnd ? bufferSize : charEnd - index;
                writeString(chars, index, pieceLength);
                index = pieceEnd;
            }
        } else {
            // A piece that would overflow flushes first, so the buffer never holds more than
            // bufferSize chars; a piece that fills it exactly stays buffered.
            if (bufferLength + charCount > bufferSize) {
                flushBuffer();
            }
            chars.getChars(charOffset, charOffset + charCount, buffer, bufferLength);
            bufferLength += charCount;
        }
    }

    private void flushBuffer() throws IOException {
        if (bufferLength > 0) {
            if (out == null) {
                // without a target writer the buffer cannot be flushed
                int trimLen = lineSeparator.length() >= bufferLength ? bufferLength : lineSeparator.length();
                int padCount;
                for (padCount = 0; padCount < trimLen; padCount++) {
                    char c = buffer[(bufferLength - 1) - padCount];
                    String lineSep = lineSeparator;
                    if (c != lineSep.charAt((lineSep.length() - 1) - padCount)) {
                        break;
                    }
                }
                if (padCount >= bufferLength) {
                    throw null;
                }
                new String(buffer, 0, bufferLength - padCount);
                throw null;
            } else {
                // bufferLength is reset only after the write and flush both succeed, so a failing
                // target keeps the chars buffered.
                out.write(buffer, 0, bufferLength);
                out.flush();
            }
            bufferLength = 0;
        }
    }

    private final void initEncoder() {
        // Builds a default-charset encoder that replaces malformed or unmappable input instead of
        // failing.
        encoder = Charset.defaultCharset().newEncoder();
        CodingErrorAction codingErrorAction = CodingErrorAction.REPLACE;
        encoder.onMalformedInput(codingErrorAction);
        encoder.onUnmappableCharacter(codingErrorAction);
    }

    public final boolean checkError() {
        // Flushes first so an error from text still in the buffer is recorded before hasError is
        // read.
        flush();
        synchronized (lock) {
            return hasError;
        }
    }

    public final void clearError() {
        synchronized (lock) {
            hasError = false;
        }
    }

    public final void close() {
        synchronized (lock) {
            try {
                // Buffered text goes out before the target is closed; an IOException from either
                // sets the error flag.
                flushBuffer();
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                setError();
            }
        }
    }

    public final void flush() {
        synchronized (lock) {
            try {
                flushBuffer();
                if (out != null) {
                    out.flush();
                }
            } catch (IOException e) {
                setError();
            }
        }
    }

    public final void print(char[] charArray) {
        synchronized (lock) {
            try {
                writeChars(charArray, 0, charArray.length);
            } catch (IOException ignored) {
            }
        }
    }

    public final void println() {
        synchronized (lock) {
            try {
                // autoFlush is false, so a line stays buffered until the buffer fills or flush is
                // called.
                writeString(lineSeparator, 0, lineSeparator.length());
                if (autoFlush) {
                    flushBuffer();
                }
            } catch (IOException e) {
                setError();
            }
        }
    }

    public final void setError() {
        synchronized (lock) {
            hasError = true;
        }
    }

    public final void write(char[] charArray, int offset, int count) {
        synchronized (lock) {
            try {
                writeChars(charArray, offset, count);
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    public final PrintWriter append(CharSequence csq, int start, int end) {
        // A null sequence becomes the text "null", and start and end then index into that text.
        if (csq == null) {
            csq = "null";
        }

        CharSequence piece = csq.subSequence(start, end);
        String s = piece.toString();

        // Goes through write(String, int, int), so an IOException is dropped without setting the
        // error flag.
        write(s, 0, s.length());
        return this;
    }

    public final void print(char ch) {
        synchronized (lock) {
            try {
                // Single chars flush once bufferLength reaches bufferSize - 1, so this path fills
                // at most 255 slots; e.g. at 255 chars the next char flushes and lands at index 0.
                if (bufferLength >= bufferSize - 1) {
                    flushBuffer();
                }
                buffer[bufferLength++] = ch;
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    public final void write(int oneChar) {
        synchronized (lock) {
            char c = (char) oneChar;
            try {
                if (bufferLength >= bufferSize - 1) {
                    flushBuffer();
                }
                buffer[bufferLength++] = c;
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    public final void println(int value) {
        // Zero is written as the literal "0"; other values are left to PrintWriter.println.
        if (value == 0) {
            println("0");
        } else {
            super.println(value);
        }
    }

    private void writeChars(char[] chars, int charOffset, int charCount) throws IOException {
        int bufferSize = this.bufferSize;
        // Same chunking and overflow rule as writeString, copying from an array with
        // System.arraycopy.
        if (charCount > bufferSize) {
            int charEnd = charOffset + charCount;
            int index = charOffset;
            while (index < charEnd) {
                int pieceEnd = bufferSize + index;
                int pieceLength = pieceEnd < charEnd ? bufferSize : charEnd - index;
                writeChars(chars, index, pieceLength);
                index = pieceEnd;
            }
        } else {
            if (bufferLength + charCount > bufferSize) {
                flushBuffer();
            }
            System.arraycopy(chars, charOffset, buffer, bufferLength, charCount);
            bufferLength += charCount;
        }
    }

    @Override
    public final void println(long value) {
        if (value == 0) {
            println("0");
        } else {
            super.println(value);
        }
    }

    @Override
    public final void println(char[] value) {
        print(value);
        println();
    }

    @Override
    public final void print(String str) {
        // null prints as "null"; unlike the write methods, an IOException here sets the error
        // flag.
        if (str == null) {
            str = "null";
        }
        synchronized (lock) {
            try {
                writeString(str, 0, str.length());
            } catch (IOException e) {
                setError();
            }
        }
    }

    @Override
    public final void write(String str) {
        synchronized (lock) {
            try {
                writeString(str, 0, str.length());
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    public final void println(char value) {
        print(value);
        println();
    }

    @Override
    public final void write(String str, int strOffset, int strCount) {
        synchronized (lock) {
            try {
                writeString(str, strOffset, strCount);
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    public final void print(int value) {
        if (value == 0) {
            print("0");
        } else {
            super.print(value);
        }
    }

    @Override
    public final void print(long value) {
        if (value == 0) {
            print("0");
        } else {
            super.print(value);
        }
    }

    public LogWriter(StringWriter writer) {
        super(nullWriter, false);
        // 256-char buffer, the given target, no auto-flush and "\n" as the line separator; the
        // superclass receives the shared nullWriter.
        bufferSize = 256;
        buffer = new char[bufferSize];
        out = writer;
        autoFlush = false;
        lineSeparator = "\n";
        initEncoder();
    }
}
