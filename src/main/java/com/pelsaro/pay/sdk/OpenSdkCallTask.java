/*
 * Runnable that, when run, passes its stored owner and callback to one of the static notify
 * methods on OpenSdkDispatcher, chosen by caseIndex, so that notification happens on whatever
 * thread executes the task.
 */
package com.pelsaro.pay.sdk;

import com.pelsaro.pay.sdk.interfaces.OpenSdkInterfaces;

public final class OpenSdkCallTask implements Runnable {

    public final int caseIndex;
    public final OpenSdkDispatcher owner;
    public final OpenSdkInterfaces callback;

    public OpenSdkCallTask(OpenSdkDispatcher owner,OpenSdkInterfaces callback,int caseIndex) {
        this.caseIndex=caseIndex;
        this.owner=owner;
        this.callback=callback;
    }

    @Override
    public final void run() {
        // Values 0 to 3 each select one specific notice; any other value, negative ones included,
        // falls through to the pay launch error notice.
        switch (caseIndex){
            case 0:
                OpenSdkDispatcher.notifyNetworkError(owner,callback);
                break;
            case 1:
                OpenSdkDispatcher.notifyResponseParseError(owner,callback);
                break;
            case 2:
                OpenSdkDispatcher.notifyAlipayPlusLaunchFailed(owner,callback);
                break;
            case 3:
                OpenSdkDispatcher.notifyUnsupportedPayChannel(owner,callback);
                break;
            default:
                OpenSdkDispatcher.notifyPayLaunchError(owner,callback);
                break;
        }

    }
}
