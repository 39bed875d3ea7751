/*
 * Gives each LoginErrorCode ordinal a stable case number from 1 to 11, from InvalidPhoneNumber
 * through NotBelongToSelectedCountry in the order listed, so branching code depends on these
 * numbers and not on the enum's declaration order. The static initializer builds the array once
 * before it is assigned to the final field.
 */
package com.beldalix.fleamarket.login;

import com.beldalix.core.ibasics.LoginErrorCode;

/**
 * LoginErrorOrdinals 保存 {@link LoginErrorCode} 枚举到 switch 分支编号的映射。
 */
public abstract class LoginErrorOrdinals {

    public static final int[] $SwitchMap$com$beldalix$core$ibasics$LoginErrorCode;

    static {
        // Sized to the number of constants, so any ordinal indexes safely; a constant not named
        // below keeps 0 and matches no case.
        int[] is = new int[LoginErrorCode.values().length];
        // Every constant is guarded on its own, so a NoSuchFieldError leaves only that slot at 0.
        // The numbers are literals and do not shift, so SendCodeRateLimit is 7 whatever happens to
        // the entries before it.
        try {
            is[LoginErrorCode.InvalidPhoneNumber.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[LoginErrorCode.InvalidContextActivity.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[LoginErrorCode.InvalidSavedToken.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[LoginErrorCode.RunTimeException.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            is[LoginErrorCode.Unknown.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            is[LoginErrorCode.SendCodeFail.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            is[LoginErrorCode.SendCodeRateLimit.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            is[LoginErrorCode.InvalidCredential.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            is[LoginErrorCode.CaptchaVerifyFail.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            is[LoginErrorCode.ServerException.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            is[LoginErrorCode.NotBelongToSelectedCountry.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$beldalix$core$ibasics$LoginErrorCode = is;
    }
}
