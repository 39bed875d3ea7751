/*
 * Listens for login result broadcasts and forwards each one as a message. A non-null intent's
 * action is logged when error logging is enabled, then matched against three known actions. Each
 * match sends one empty message with its own code to the handler from LoginHandlers for
 * Mtop.instance(null); any other action sends nothing.
 */
package mtop.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.rules.StringBuilderHelper;
import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.intf.Mtop;

public final class LoginStatusReceiver extends BroadcastReceiver {

    /**
     * Each branch null-checks this dispatcher through getClass before it sends its message.
     */
    public final LoginDispatcher dispatcher;

    public LoginStatusReceiver(LoginDispatcher loginHandler) {
        this.dispatcher = loginHandler;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A null intent is ignored.
        if (intent != null) {
            String action = intent.getAction();
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.ErrorEnable)) {
                StringBuilderHelper.logError("[onReceive]Login Broadcast Received. action=", action, "mtopsdk.AbsRemoteLogin");
            }
            int i = -1;
            // Checks the hash first, then confirms with equals to rule out a collision; an
            // unmatched action leaves i at -1 and no message is sent.
            int hashCode = action.hashCode();
            if (hashCode != -1186442906) {
                if (hashCode != -1100695767) {
                    if (hashCode == -542410121 && action.equals("NOTIFY_LOGIN_SUCCESS")) {
                        i = 2;
                    }
                } else if (action.equals("NOTIFY_LOGIN_FAILED")) {
                    i = 1;
                }
            } else if (action.equals("NOTIFY_LOGIN_CANCEL")) {
                i = 0;
            }
            // Cancel (0) sends 911103, failed (1) sends 911102 and success (2) sends 911101.
            if (i != 0) {
                if (i != 1) {
                    if (i == 2) {
                        LoginDispatcher loginDispatcher = this.dispatcher;
                        loginDispatcher.getClass();
                        LoginHandlers.getHandler(Mtop.instance(null), null).sendEmptyMessage(911101);
                    }
                } else {
                    LoginDispatcher loginDispatcher = this.dispatcher;
                    loginDispatcher.getClass();
                    LoginHandlers.getHandler(Mtop.instance(null), null).sendEmptyMessage(911102);
                }
            } else {
                LoginDispatcher loginDispatcher = this.dispatcher;
                loginDispatcher.getClass();
                LoginHandlers.getHandler(Mtop.instance(null), null).sendEmptyMessage(911103);
            }
        }
    }
}
