/*
 * Keeps one channel per Uri so that concurrent callers share the same instance.
 */
package ipc.channel.cache;

import android.net.Uri;

import com.taobao.aranger.core.ipc.channel.a;
import com.taobao.aranger.core.ipc.channel.e_2;

import java.util.concurrent.ConcurrentHashMap;

public abstract class ChannelRegistry {
    public static final ConcurrentHashMap channelsByUri = new ConcurrentHashMap();
    public static final ConcurrentHashMap channelCache = new ConcurrentHashMap();

    public static a getChannel(Uri uri) {
        a channel = (a) channelsByUri.get(uri);
        if (channel == null) {
            e_2 newChannel;
            newChannel = new e_2(uri);
            channel = newChannel;
            // putIfAbsent settles races. If two threads both miss, each builds an e_2, but only
            // the first one stored is returned to both callers, and the other is dropped.
            a existing = (a) channelsByUri.putIfAbsent(uri, channel);
            if (existing != null) {
                channel = existing;
            }
        }
        return channel;
    }
}
