/*
 * Mutable holder for login inputs: an auto-login flag plus six identity and session strings.
 */
package mtop.login;

public final class LoginParams {
    public boolean autoLogin;
    public String nick;
    public String phone;
    public String region;
    public String sessionId;
    public String token;
    public String userId;
}
