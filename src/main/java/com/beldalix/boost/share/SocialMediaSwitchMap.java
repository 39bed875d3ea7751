/*
 * Maps SocialMedia ordinals to case numbers (Facebook 1, Messenger 2, Instagram 3, Whatsapp 4), so
 * switches look up a stable number.
 */
package com.beldalix.boost.share;

public abstract class SocialMediaSwitchMap {
    public static final int[] $SwitchMap$com$beldalix$boost$share$SocialMedia;

    static {
        int[] is = new int[SocialMedia.values().length];
        // Each lookup sits in its own try, so a constant absent at runtime leaves 0 without
        // stopping the rest.
        try {
            is[SocialMedia.Facebook.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[SocialMedia.Messenger.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[SocialMedia.Instagram.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[SocialMedia.Whatsapp.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$beldalix$boost$share$SocialMedia = is;
    }
}
