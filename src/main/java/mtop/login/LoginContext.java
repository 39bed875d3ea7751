/*
 * Mutable holder for four strings about the logged-in user.
 */
package mtop.login;

public final class LoginContext {
    public String userId;
    public String sessionId;
    public String nickname;
    public String token;
}
