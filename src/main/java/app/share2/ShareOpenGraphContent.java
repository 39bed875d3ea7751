/*
 * Abstract ShareContent2 subtype that likewise adds no members of its own.
 */
package app.share2;

public abstract class ShareOpenGraphContent extends ShareContent2 {

    public ShareOpenGraphContent() {
    }
}
