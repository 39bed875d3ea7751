package com.beldalix.fleamarket.login

/**
 * Login flow screens; reordering entries changes their ordinal values.
 */
enum class LoginPhase {
    /** 初始 **/
    Poster,
    /** Google登录 **/
    GoogleWebAuth,
    /** 填写手机号 **/
    PhoneInput,
    /** 填写验证码 **/
    PhoneCodeAuth,
    /** 信息确认 **/
    Profile
}
