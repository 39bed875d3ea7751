/*
 * Five static int arrays of ids with lengths 5, 7, 10, 12 and 2, filled once in the static
 * initializer.
 */
package resource.styleable;

public abstract class Styleables {
    public static final int[] firstAttrIds;
    public static final int[] fourthAttrIds;
    public static final int[] secondAttrIds;
    public static final int[] thirdAttrIds;
    public static final int[] fifthAttrIds;



    static {
         // Each array is public and shared, so an element written by one caller is seen by every
         // other. The first value here is also the first value of fifthAttrIds.
         firstAttrIds = new int[] { 16843173, 16843551, 16844359, 2130968622, 2130969218 };
         secondAttrIds = new int[] { 2130969111, 2130969112, 2130969113, 2130969114, 2130969115, 2130969116, 2130969117 };
         thirdAttrIds = new int[] { 16844082, 16844083, 16844095, 16844143, 16844144, 2130969109, 2130969118, 2130969119, 2130969120, 2130969849 };
         fourthAttrIds = new int[] { 16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051 };
         fifthAttrIds = new int[] { 16843173, 16844052 };
    }
}
