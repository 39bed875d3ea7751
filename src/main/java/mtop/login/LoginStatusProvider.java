/*
 * Contract for reading login state and starting a login request.
 */
package mtop.login;

public interface LoginStatusProvider {
    LoginContext getLoginContext();

    boolean isLogining();

    boolean isSessionValid();

    void login(LoginRequest loginRequest, boolean z);
}
