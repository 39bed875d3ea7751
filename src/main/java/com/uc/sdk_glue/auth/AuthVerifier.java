/*
 * Wraps a new AuthSession for one app and key. verify returns the session's local check, which
 * passes while no cached result exists and leaves the network check for later.
 */
package com.uc.sdk_glue.auth;

final class AuthVerifier {

    /**
     * 校验session逻辑
     */
    private final AuthSession session;

    public AuthVerifier(AppInfo appInfo, AuthKey authKey) {
        this.session = new AuthSession(appInfo, authKey);
    }

    /**
     * 校验
     * 先从本地缓存进行校验
     * 如果过期了并发起服务端校验
     *
     * @return true: 校验通过
     * false：校验失败
     */
    public final boolean verify() {
        return this.session.check();
    }

}
