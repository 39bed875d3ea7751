/*
 * One-shot service connection that hands a stored Intent to a bound service and then disconnects.
 * Once binding succeeds, the Intent travels in the data bundle of a single Message sent through a
 * Messenger wrapped around the binder. The connection then unbinds itself.
 */
package app.netconfig;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import app.util.Logger2;

public final class SceneContext implements ServiceConnection {
    public final Intent intent;
    public final Context context;

    public SceneContext(Intent intent, Context context) {
        this.intent = intent;
        this.context = context;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        Context context = this.context;
        Logger2.debug("awcn.SessionRequest", "onServiceConnected", null);
        try {
            // A send failure, such as a dead remote process, is logged and not rethrown, so the
            // caller never sees it.
            Messenger messenger = new Messenger(service);
            Message message = new Message();
            message.getData().putParcelable("intent", this.intent);
            messenger.send(message);
        } catch (Exception e) {
            Logger2.error("awcn.SessionRequest", "onServiceConnected sendMessage error.", null, e);
        } finally {
            // Unbinding in finally releases the binding whether or not the send succeeded, because
            // the connection exists only for this one message.
            context.unbindService(this);
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        Logger2.debug("awcn.SessionRequest", "onServiceDisconnected", null);
        this.context.unbindService(this);
    }
}
