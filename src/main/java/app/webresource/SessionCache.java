/*
 * Process-wide concurrent map of sessions, reached through one static field.
 */
package app.webresource;

import java.util.concurrent.ConcurrentHashMap;

public abstract class SessionCache  {
    public static final ConcurrentHashMap sessions = new ConcurrentHashMap();
}
