/*
 * Abstract key holding a post id as a boxed Long, which may be null.
 */
package com.beldalix.fleamarket.post;

public abstract class PostKey {
    public final Long postId;
    public PostKey(Long postId) {
        this.postId = postId;
    }
}
