/*
 * Plain holder for a single mutable text string, null until set.
 */
package app.share2;

public final class ShareText {

    public String text;
}
