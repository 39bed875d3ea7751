/*
 * Shared scratch arrays and static helpers for a one-dimensional ZXing reader. The counter and
 * weight arrays are instance fields, so each reader reuses them between calls and one instance
 * must not be used by two threads at once. The static helpers adjust one counter by its weight or
 * test whether four counters form an acceptable pattern.
 */
package app.barcode;

import com.google.zxing.oned.OneDReader;

public abstract class OneDReaderBase extends OneDReader {
    public final int[] startCounters = new int[4];
    public final int[] endCounters = new int[8];
    public final float[] startWeights = new float[4];
    public final float[] endWeights = new float[4];
    /**
     * Both pattern arrays are half the length of endCounters, giving 4 slots each.
     */
    public final int[] startPatterns = new int[this.endCounters.length / 2];
    public final int[] endPatterns = new int[this.endCounters.length / 2];

    /**
     * Lowers the counter whose weight is smallest; on ties the earliest index wins. The loop runs
     * to counters.length, so weights must be at least that long.
     */
    public static void decrementMinimum(float[] weights, int[] counters) {
        int minIndex = 0;
        float minWeight = weights[0];
        for (int i = 1; i < counters.length; i++) {
            float weight = weights[i];
            if (weight < minWeight) {
                minWeight = weight;
                minIndex = i;
            }
        }
        counters[minIndex] = counters[minIndex] - 1;
    }

    /**
     * Mirror of decrementMinimum: raises the counter with the largest weight, keeping the earliest
     * index on ties.
     */
    public static void incrementMaximum(float[] weights, int[] counters) {
        int maxIndex = 0;
        float maxWeight = weights[0];
        for (int i = 1; i < counters.length; i++) {
            float weight = weights[i];
            if (weight > maxWeight) {
                maxWeight = weight;
                maxIndex = i;
            }
        }
        counters[maxIndex] = counters[maxIndex] + 1;
    }

    public static boolean isRatioValid(int[] counters) {
        int firstTwo = counters[0] + counters[1];
        // Share of the first two counters in the total of all four; for example {5,5,1,1} gives
        // 10/12, about 0.833, which lies inside the bounds.
        float ratio = (float) firstTwo / (counters[2] + firstTwo + counters[3]);
        if (ratio < 0.7916667f || ratio > 0.89285713f) {
            return false;
        }
        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;
        for (int counter : counters) {
            if (counter > max) {
                max = counter;
            }
            if (counter < min) {
                min = counter;
            }
        }
        // Largest counter must be under ten times the smallest: min 1 with max 9 passes and max 10
        // fails. A zero counter fails whenever max is not negative.
        return max < min * 10;
    }
}
