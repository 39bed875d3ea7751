package com.beldalix.boost;

public final class MessageEvent extends AppEvent2 {
    public final String message;

    public MessageEvent(String str, String str2) {
        // Only the first argument is kept, as message.
        this.message = str;
    }
}
