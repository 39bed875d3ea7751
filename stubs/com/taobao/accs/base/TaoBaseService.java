// Stand-in for the push SDK's service base (com.taobao.accs.base): the push channel (ACCSClient) calls the
// service registered for a service id with what the server pushes.
package com.taobao.accs.base;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class TaoBaseService extends Service {
    public static class ExtraInfo {
        @Override
        public String toString() {
            return "ExtraInfo";
        }
    }

    public static class ConnectInfo {
        public final String host;

        public ConnectInfo(String host) {
            this.host = host;
        }
    }

    public abstract void onData(String serviceId, String userId, String dataId, byte[] data, ExtraInfo extraInfo);

    public abstract void onBind(String serviceId, int errorCode, ExtraInfo extraInfo);

    public abstract void onUnbind(String serviceId, int errorCode, ExtraInfo extraInfo);

    public abstract void onSendData(String serviceId, String dataId, int errorCode, ExtraInfo extraInfo);

    public abstract void onResponse(String serviceId, String dataId, int errorCode, byte[] response, ExtraInfo extraInfo);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
