// Stand-in for the push SDK's message service base (com.taobao.agoo): the service named by
// TaobaoRegister.setAgooMsgReceiveService gets each notification push in onMessage (extras "id", "body").
package com.taobao.agoo;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public abstract class TaobaoBaseIntentService extends Service {
    public abstract void onMessage(Context context, Intent intent);

    public abstract void onRegistered(Context context, String deviceToken);

    public abstract void onUnregistered(Context context, String deviceToken);

    public abstract void onError(Context context, String error);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
