/*
 * Holds colour-appearance viewing parameters as public final fields, and builds one STANDARD
 * instance at class load from ResultObserver's white point, 3x3 matrix and adapting luminance. The
 * static block maps the white point into RGB through the matrix and derives the adaptation degree,
 * per-channel discount factors, the luminance factor fl and its fourth root, and the ratio n with
 * the z, nbb and ncb terms built from it. It then passes all of these to the constructor by
 * position.
 */
package color.appearance;

public final class ViewingConditions {
    public static final ViewingConditions STANDARD;
    public final float achromatic;
    public final float fl;
    public final float flRoot;
    public final float n;
    public final float nbb;
    public final float nc;
    public final float ncb;
    public final float[] rgbD;
    public final float surroundC;
    public final float z;

    // Default viewing conditions, derived from the white point and the adapting luminance.
    static {
        float[] whitePoint = ResultObserver.whitePoint;
        float adaptingLuminance = (float) ((ResultObserver.adaptingLuminance() * 63.66197723675813d) / 100.0d);
        float[][] matrix = ResultObserver.matrix;
        float whiteX = whitePoint[0];
        float[] rowR = matrix[0];
        // Each white channel is the dot product of one matrix row with the white point's three
        // components.
        float rW = (rowR[2] * whitePoint[2]) + ((rowR[1] * whitePoint[1]) + (rowR[0] * whiteX));
        float[] rowG = matrix[1];
        float gPartial = (rowG[0] * whiteX) + (rowG[1] * whitePoint[1]);
        float whiteZ = whitePoint[2];
        float gW = (rowG[2] * whiteZ) + gPartial;
        float[] rowB = matrix[2];
        float bPartial = (rowB[1] * whitePoint[1]) + (rowB[0] * whiteX);
        float blueWhiteZ = whitePoint[2];
        float bW = (rowB[2] * blueWhiteZ) + bPartial;
        float rWhite = rW;
        float gWhite = gW;
        float bWhite = bW;
        // The condition compares two constants and is always true, so surround is always 0.69.
        float surround = (1.0f >= 0.9f ? 0.69f : 0.655f);
        // Degree of adaptation: it falls as the adapting luminance rises, and it is clamped to the
        // range 0 to 1 below.
        float exp = (1.0f - (((float) Math.exp(((-adaptingLuminance) - 42.0f) / 92.0f)) * 0.2777778f)) * 1.0f;
        if (((double) exp) > 1.0d) {
            exp = 1.0f;
        } else if (((double) exp) < 0.0d) {
            exp = 0.0f;
        }
        // At exp 1 the factor is 100 divided by the white channel, so a channel of 50 gives 2; at
        // exp 0 every factor is 1.
        float rD = ((100.0f / rW) * exp) + 1.0f - exp;
        float gD = ((100.0f / gWhite) * exp) + 1.0f - exp;
        float bD = ((100.0f / bW) * exp) + 1.0f - exp;
        float[] rgbDiscount = {rD, gD, bD};
        float k = 1.0f / ((adaptingLuminance * 5.0f) + 1.0f);
        float k4 = k * k * k * k;
        float oneMinusK4 = 1.0f - k4;
        float fl = (k4 * adaptingLuminance) + (0.1f * oneMinusK4 * oneMinusK4 * ((float) Math.cbrt(adaptingLuminance * 5.0d)));
        // n is the raw adapting luminance over the white point's middle component; the unscaled
        // value is used here.
        float adaptingLuminance2 = ResultObserver.adaptingLuminance() / whitePoint[1];
        float sqrt = ((float) Math.sqrt(adaptingLuminance2)) + 1.48f;
        float pow = 0.725f / ((float) Math.pow((double) adaptingLuminance2, 0.2d));
        // Discounted white responses are compressed by F to the power 0.42, then mapped to
        // 400F/(F+27.13).
        float[] rgbAFactors = {(float) Math.pow((rgbDiscount[0] * fl * rWhite) / 100.0d, 0.42d), (float) Math.pow((rgbDiscount[1] * fl * gWhite) / 100.0d, 0.42d), (float) Math.pow((rgbDiscount[2] * fl * bWhite) / 100.0d, 0.42d)};
        float rF = rgbAFactors[0];
        float gF = rgbAFactors[1];
        float bF = rgbAFactors[2];
        float[] rgbA = {(400.0f * rF) / (rF + 27.13f), (400.0f * gF) / (gF + 27.13f), (400.0f * bF) / (bF + 27.13f)};
        // The arguments follow the constructor order; nbb and ncb get the same value, and
        // achromatic is nbb times (2R + G + 0.05B).
        STANDARD = new ViewingConditions(adaptingLuminance2, pow * ((rgbA[2] * 0.05f) + ((rgbA[0] * 2.0f) + rgbA[1])), pow, pow, surround, 1.0f, rgbDiscount, fl, (float) Math.pow((double) fl, 0.25d), sqrt);
    }

    /**
     * rgbD is stored by reference, so later writes to that array change this instance.
     */
    public ViewingConditions(float n, float achromatic, float nbb, float ncb, float surroundC, float nc, float[] rgbD, float fl, float flRoot, float z) {
        this.n = n;
        this.achromatic = achromatic;
        this.nbb = nbb;
        this.ncb = ncb;
        this.surroundC = surroundC;
        this.nc = nc;
        this.rgbD = rgbD;
        this.fl = fl;
        this.flRoot = flRoot;
        this.z = z;
    }
}
