// Stand-in for the web engine's sandboxed render/GPU process service
// (com.uc.webview.export.multiprocess): the system WebView runs its own renderer, so the service
// binds nothing.
package com.uc.webview.export.multiprocess;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class SandboxedProcessService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
