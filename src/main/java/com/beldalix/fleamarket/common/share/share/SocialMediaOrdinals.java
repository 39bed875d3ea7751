/*
 * Builds a table that turns a SocialMedia constant's ordinal into a fixed case number, 1 for
 * Facebook through 10 for Feedback, so branching code relies on these numbers and not on the
 * enum's declaration order. The static initializer fills the table once and then publishes it
 * through the final field.
 */
package com.beldalix.fleamarket.common.share.share;

import com.beldalix.boost.share.SocialMedia;

/**
 * SocialMediaOrdinals 保存 {@link SocialMedia} 枚举到 switch 分支编号的映射。
 */
public abstract class SocialMediaOrdinals {

    public static final int[] $SwitchMap$com$beldalix$boost$share$SocialMedia;

    static {
        // There is one slot per enum constant, so every ordinal is a valid index, and any constant
        // not named below reads 0, which no case uses.
        int[] is = new int[SocialMedia.values().length];
        try {
            // Each store has its own try block: a NoSuchFieldError for a constant absent at run
            // time is swallowed, and that slot stays 0. The stores after it still get their
            // literal numbers.
            is[SocialMedia.Facebook.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[SocialMedia.Instagram.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[SocialMedia.Whatsapp.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[SocialMedia.Messenger.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            is[SocialMedia.CopyLink.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            is[SocialMedia.SaveImage.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            is[SocialMedia.More.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            is[SocialMedia.Hide.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            is[SocialMedia.Report.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            is[SocialMedia.Feedback.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$beldalix$boost$share$SocialMedia = is;
    }
}
