/*
 * Decodes a MaxiCode symbol from a binary bit matrix without searching for a finder pattern. It
 * takes the bounding box of all set bits as the symbol, samples a 30x33 grid of modules inside it,
 * and packs modules into 144 six-bit codewords using the position table N7.a.a. The errorCorrector
 * corrects the first block, then the mode read from codeword 0 picks the layout of the remaining
 * blocks, the size of the data array and the text decoding. The shared errorCorrector instance is
 * used by every decode call.
 */
package barcode.maxicode;

import I7.b_2;
import app.bridge.h_2;

import com.google.android.gms.common.internal.o_2;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Map;

public final class MaxiCodeReader implements Reader {
    /**
     * Shared empty array, so every Result reports no result points.
     */
    public static final ResultPoint[] EMPTY_POINTS = new ResultPoint[0];
    public final o_2 errorCorrector = new o_2(9);

    @Override
    public final Result a(h_2 image, Map hints) throws NotFoundException, ChecksumException, FormatException {
        b_2 matrix = image.f();
        // left and top start at matrix.n and matrix.o, so any set bit lowers them; right and
        // bottom start at -1, so any set bit raises them.
        int left = matrix.n;
        int top = matrix.o;
        int right = -1;
        int bottom = -1;
        // Find the bounding box of all set bits.
        for (int y = 0; y < matrix.o; y++) {
            for (int word = 0; word < matrix.p; word++) {
                // matrix.q holds rows of packed 32-bit words, with p words per row, so row y, word
                // w sits at p*y+w.
                int bits = matrix.q[matrix.p * y + word];
                if (bits != 0) {
                    if (y < top) {
                        top = y;
                    }
                    if (y > bottom) {
                        bottom = y;
                    }
                    int wordStart = word * 32;
                    // The word is scanned for its lowest set bit only when it starts left of the
                    // current best.
                    if (wordStart < left) {
                        int bit = 0;
                        // Finds the lowest set bit; for bits=0b1000 the loop stops at bit=3, and
                        // it always ends because bits is nonzero.
                        while ((bits << (31 - bit)) == 0) {
                            bit++;
                        }
                        int candidate = bit + wordStart;
                        if (candidate < left) {
                            left = candidate;
                        }
                    }
                    if (wordStart + 31 > right) {
                        int bit = 31;
                        // Finds the highest set bit by walking down from 31; for bits=0b1000 it
                        // stops at 3.
                        while ((bits >>> bit) == 0) {
                            bit--;
                        }
                        int candidate = wordStart + bit;
                        if (candidate > right) {
                            right = candidate;
                        }
                    }
                }
            }
        }
        int[] rect = null;
        // With no set bit, right stays -1 below left, rect stays null and NotFoundException is
        // thrown.
        if (right >= left && bottom >= top) {
            rect = new int[]{left, top, right - left + 1, bottom - top + 1};
        }
        if (rect == null) {
            throw NotFoundException.getNotFoundInstance();
        }
        int rectLeft = rect[0];
        int rectTop = rect[1];
        int width = rect[2];
        int height = rect[3];
        // Sample the 30x33 grid; each row fits in one 32-bit word.
        int[] rows = new int[33];
        for (int y = 0; y < 33; y++) {
            // Samples the middle of cell y, floor((y+0.5)*height/33), clamped to the last row;
            // with height 66 and y=0 this is row 1.
            int sampleY = Math.min((height / 2 + y * height) / 33, height - 1) + rectTop;
            for (int x = 0; x < 30; x++) {
                int offset = width / 2 + x * width;
                // Odd rows are shifted half a cell right, matching the staggered grid: with width
                // 60 and x=0, even rows sample column 1 and odd rows column 2.
                if (matrix.b(Math.min(((y & 1) * width / 2 + offset) / 30, width - 1) + rectLeft, sampleY)) {
                    // Since x is below 32, x/32 is always 0 and row y's modules land in rows[y],
                    // bit x.
                    rows[x / 32 + y] |= 1 << (x & 0x1f);
                }
            }
        }
        o_2 corrector = this.errorCorrector;
        byte[] codewords = new byte[144];
        for (int y = 0; y < 33; y++) {
            // The table gives each module's bit position in the codeword stream; negative entries
            // mark modules that carry no data bit.
            int[] bitPositions = N7.a.a[y];
            for (int x = 0; x < 30; x++) {
                int position = bitPositions[x];
                if (position >= 0 && (rows[x / 32 + y] >>> (x & 0x1f) & 1) != 0) {
                    // Six bits per codeword, most significant first: position 13 sets bit 4 of
                    // codeword 2.
                    codewords[position / 6] |= (byte) (1 << (5 - position % 6));
                }
            }
        }
        // The first block is corrected before the mode is read, so mode comes from the corrected
        // codeword 0.
        int errorsCorrected = corrector.b(0, 10, 10, 0, codewords);
        int mode = codewords[0] & 15;
        byte[] data;
        // Modes 2 to 4 and mode 5 use different block sizes and data lengths; any other mode
        // rejects the symbol.
        if (mode == 2 || mode == 3 || mode == 4) {
            errorsCorrected += corrector.b(20, 84, 40, 1, codewords) + corrector.b(20, 84, 40, 2, codewords);
            data = new byte[94];
        } else if (mode == 5) {
            errorsCorrected += corrector.b(20, 68, 56, 1, codewords) + corrector.b(20, 68, 56, 2, codewords);
            data = new byte[78];
        } else {
            throw FormatException.getFormatInstance();
        }
        System.arraycopy(codewords, 0, data, 0, 10);
        // data keeps codewords 0 to 9, skips 10 to 19, then copies from 20 onward: 84 codewords
        // (20 to 103) for modes 2 to 4, 68 (20 to 87) for mode 5.
        System.arraycopy(codewords, 20, data, 10, data.length - 10);
        StringBuilder sb = new StringBuilder(144);
        if (mode == 2 || mode == 3) {
            String prefix;
            if (mode == 2) {
                int number = N7.a.a(data, N7.a.e);
                int digits = N7.a.a(data, N7.a.d);
                // More than 10 digits would run past the end of the ten-zero pattern, so such
                // input is rejected before substring.
                if (digits > 10) {
                    throw FormatException.getFormatInstance();
                }
                // A pattern of `digits` zeros pads the number: 5 digits and 123 give "00123".
                prefix = new DecimalFormat("0000000000".substring(0, digits)).format(number);
            } else {
                StringBuilder chars = new StringBuilder(6);
                byte[][] charPositions = N7.a.f;
                for (int index = 0; index < 6; index++) {
                    // Each of the six characters is read from data at its listed positions and
                    // looked up in table N7.a.g[0].
                    chars.append(N7.a.g[0].charAt(N7.a.a(data, charPositions[index])));
                }
                prefix = chars.toString();
            }
            NumberFormat numberFormat = new DecimalFormat("");
            String firstNumber = numberFormat.format(N7.a.a(data, N7.a.b));
            String secondNumber = numberFormat.format(N7.a.a(data, N7.a.c));
            sb.append(N7.a.b(10, 84, data));
            if (sb.toString().startsWith("")) {
                sb.insert(9, prefix + "" + firstNumber + "" + secondNumber + "");
            } else {
                sb.insert(0, prefix + "" + firstNumber + "" + secondNumber + "");
            }
        } else if (mode == 4) {
            // Modes 4 and 5 decode everything after byte 0: 93 of 94 bytes, or 77 of 78.
            sb.append(N7.a.b(1, 93, data));
        } else if (mode == 5) {
            sb.append(N7.a.b(1, 77, data));
        }
        String level = String.valueOf(mode);
        // The raw bytes are the corrected data array, without codewords 10 to 19.
        Result result = new Result(sb.toString(), data, EMPTY_POINTS, BarcodeFormat.MAXICODE);
        result.putMetadata(ResultMetadataType.ERRORS_CORRECTED, Integer.valueOf(errorsCorrected));
        if (level != null) {
            result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, level);
        }
        return result;
    }

    /**
     * Nothing is cleared between decodes.
     */
    @Override
    public final void reset() {
    }
}
