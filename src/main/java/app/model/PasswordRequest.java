/*
 * Plain holder pairing a request id with a SignInPassword.
 */
package app.model;

import com.google.android.gms.auth.api.identity.SignInPassword;

public final class PasswordRequest {
    public int requestId;
    public SignInPassword password;
}
