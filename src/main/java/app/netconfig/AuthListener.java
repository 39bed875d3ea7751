/*
 * Callback that receives an authentication result for a responder.
 */
package app.netconfig;

public interface AuthListener {
    void auth(BaseResponder responder, AuthResult result);
}
