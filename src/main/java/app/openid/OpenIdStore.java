/*
 * Holds one ComponentState created once when the class loads.
 */
package app.openid;

import app.runtime.ComponentState;

public abstract class OpenIdStore {

    public static final ComponentState instance = new ComponentState();
}
