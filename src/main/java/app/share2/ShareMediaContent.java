/*
 * Abstract ShareContent2 subtype that adds no members of its own.
 */
package app.share2;

public abstract class ShareMediaContent extends ShareContent2 {

    public ShareMediaContent() {
    }
}
