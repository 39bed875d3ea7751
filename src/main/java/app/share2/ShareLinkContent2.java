/*
 * Concrete share content type with no members beyond the inherited ones.
 */
package app.share2;

public final class ShareLinkContent2 extends ShareContent2 {
}
