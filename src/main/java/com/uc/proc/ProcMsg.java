/*
 * Immutable record of a message received from native code. `create` keeps the priority, message
 * id, bids string, two int arguments and the extras map, and drops `port` and `senderMessage`.
 * `describe` turns the record into one log line that uses the id's registered name.
 */
package com.uc.proc;

import com.uc.media.LogMessages;

import java.util.HashMap;
import java.util.Locale;

import org.chromium.base.annotations.CalledByNativeUnchecked;

public class ProcMsg {
    public final int priority;
    public final int msgId;
    public final String bids;
    public final int arg2;
    public final int arg3;
    public final HashMap extras;

    private ProcMsg(int priority, int msgId, String bids, int arg2, int arg3, HashMap extras) {
        this.priority = priority;
        this.msgId = msgId;
        this.bids = bids;
        this.arg2 = arg2;
        this.arg3 = arg3;
        this.extras = extras;
    }

    @CalledByNativeUnchecked
    public static ProcMsg create(int port, int priority, int msgId, String bids,
                                 String senderMessage, int arg2, int arg3, HashMap extras) {
        // The `port` and `senderMessage` arguments are read from the call but never stored, so no
        // instance can report them later.
        return new ProcMsg(priority, msgId, bids, arg2, arg3, extras);
    }

    @CalledByNativeUnchecked
    public  static String msgIdDesc(int msgId) {
        return ProcMessageNames.nameOf(msgId);
    }

    public final String describe() {
        String result = String.format(Locale.getDefault(),
                "msgId: %s, arg2: %d, arg3: %d", msgIdDesc(msgId), arg2, arg3);

        // Only message id 7 appends its bids, and only when they are non-null, giving for example
        // "msgId: <name>, arg2: 1, arg3: 0, bids: abc"; any other id leaves the text unchanged.
        if (msgId == 7 && bids != null) {
            result = LogMessages.buildMessage(result, ", bids: ")
                    .append(bids)
                    .toString();
        }

        return result;
    }
}
