/*
 * Maps a LoginPhase ordinal to case 1 through 5 in the order Poster, GoogleWebAuth, PhoneInput,
 * PhoneCodeAuth, Profile, and unlisted constants read 0. Each store is guarded on its own, so a
 * constant missing at run time only leaves its own slot at 0.
 */
package com.beldalix.fleamarket.login;

/**
 * LoginPhaseOrdinals 保存 {@link LoginPhase} 枚举到 switch 分支编号的映射。
 */
public abstract class LoginPhaseOrdinals {

    public static final int[] $SwitchMap$com$beldalix$fleamarket$login$LoginPhase;

    static {
        int[] is = new int[LoginPhase.values().length];
        try {
            is[LoginPhase.Poster.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[LoginPhase.GoogleWebAuth.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[LoginPhase.PhoneInput.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[LoginPhase.PhoneCodeAuth.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            is[LoginPhase.Profile.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$beldalix$fleamarket$login$LoginPhase = is;
    }
}
