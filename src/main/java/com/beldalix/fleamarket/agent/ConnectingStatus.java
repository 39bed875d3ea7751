/*
 * Represents the connecting state of an agent task, with every instance equal to every other
 * instance.
 */
package com.beldalix.fleamarket.agent;


public final class ConnectingStatus extends AgentTaskStatus {
    public static final ConnectingStatus CONNECTING = new ConnectingStatus("Connecting");

    public ConnectingStatus(String s) {
        super(s);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            // Equality ignores the string given to the constructor; any ConnectingStatus matches.
            return (obj instanceof ConnectingStatus) && true;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // A fixed hash keeps hashing consistent with equals, which treats all instances as the
        // same.
        return 1701305254;
    }

    @Override
    public final String toString() {
        return "AgentTaskStatusConnecting";
    }
}
