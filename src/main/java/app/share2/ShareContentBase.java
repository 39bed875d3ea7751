/*
 * Abstract ShareContent2 subtype that adds no fields or behavior of its own.
 */
package app.share2;

public abstract class ShareContentBase extends ShareContent2 {

    public ShareContentBase() {
    }
}
