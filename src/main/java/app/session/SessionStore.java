/*
 * Keeps one SessionStore per name in a process-wide static map. Callers fetch a store by name and
 * read or write its data map directly; that map starts null until someone assigns it.
 */
package app.session;

import java.util.HashMap;

public final class SessionStore {
    public static final HashMap sessions = new HashMap();
    public HashMap data;

    // Returns the store for the given session name, creating it on first use.
    public static SessionStore getSession(String name) {
        // A null name shares the store kept under the empty string.
        if (name == null) {
            name = "";
        }
        HashMap allSessions = sessions;
        SessionStore sessionStore;
        synchronized (SessionStore.class) {
            sessionStore = (SessionStore) allSessions.get(name);
        }
        if (sessionStore == null) {
            synchronized (SessionStore.class) {
                sessionStore = (SessionStore) allSessions.get(name);
                // This is re-checked inside the lock because another thread may have added the
                // name between the two synchronized blocks, so each name ends up with only one
                // store.
                if (sessionStore == null) {
                    sessionStore = new SessionStore();
                    allSessions.put(name, sessionStore);
                }
            }
        }
        return sessionStore;
    }
}
