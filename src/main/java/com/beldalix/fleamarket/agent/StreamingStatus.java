/*
 * Represents the streaming state of an agent task, with every instance equal to every other
 * instance.
 */
package com.beldalix.fleamarket.agent;


public final class StreamingStatus extends AgentTaskStatus {
    public static final StreamingStatus STREAMING = new StreamingStatus("Streaming");

    public StreamingStatus(String s) {
        super(s);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            // The constructor string plays no part in equality; any StreamingStatus matches.
            return (obj instanceof StreamingStatus) && true;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // A fixed hash stays consistent with equals, which treats all instances as one value.
        return 2119591348;
    }

    @Override
    public final String toString() {
        return "AgentTaskStatusStreaming";
    }
}
