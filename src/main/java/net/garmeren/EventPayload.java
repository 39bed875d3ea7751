/*
 * Mutable pair of an integer code and a message, passed along with connection events.
 */
package net.garmeren;

public final class EventPayload {

    public int code;

    public String message;

    public EventPayload(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public EventPayload() {}

}
