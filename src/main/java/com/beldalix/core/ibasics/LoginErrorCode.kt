/*
 * Lists login failure codes, each with a shouldToast flag. Only UserCancelled,
 * UnsupportedCredential and CROPunishedError have it set to false.
 */
package com.beldalix.core.ibasics

enum class LoginErrorCode(val shouldToast: Boolean) {
    Unknown(true),
    ServerException(true),
    RunTimeException(true),
    CaptchaVerifyFail(true),
    /**
     * SendCodeFail and SendCodeRateLimit are separate constants, so callers can tell a rate limit
     * apart from other send failures.
     */
    SendCodeFail(true),
    SendCodeRateLimit(true),

    /**
     * 验证回执无效,需要重新认证
     */
    InvalidCredential(true),

    /**
     * 没找到要本地校验的会话
     */
    InvalidSavedToken(true),

    /**
     * 当前上下文不在android Activity环境中
     */
    InvalidContextActivity(true),

    /**
     * 手机号码无效
     */
    InvalidPhoneNumber(true),

    /**
     * 用户取消了登录
     */
    UserCancelled(false),

    /**
     * 不受支持的登录认证器
     */
    UnsupportedCredential(false),
    /**
     *	所选国家地区中没有找到电话号码。
     */
    NotBelongToSelectedCountry(true),

    CROPunishedError(false),
}
