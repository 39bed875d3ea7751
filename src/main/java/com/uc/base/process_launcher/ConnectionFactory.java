/*
 * Chooses the connection object used to bind a child process. The first child (index 0) may get a
 * pre-started connection when its ChildProcess asks for pre-setup. Otherwise the factory returns a
 * ChildServiceConnectionImpl that runs on a shared handler thread.
 */
package com.uc.base.process_launcher;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;

import com.uc.proc.ChildProcess;

import java.util.concurrent.Executor;

abstract class ConnectionFactory {
    /**
     * Created on first use and shared by every ChildServiceConnectionImpl built afterward.
     */
    private static Handler handler;

    public static ChildServiceConnection obtainConnection(Handler handler, Context context, Intent intent, ConnectionDelegate delegate, ChildProcess process) {
        PreStartupChildProcessConnection connection;
        if(process.shouldCallPreSetupConnection() && 0 == process.index) {
            // Only the first child process may reuse a pre-started connection.
            connection = PreStartupChildProcessConnection.create(intent, delegate, process);
            // If create returns null, the code falls through to a normal connection.
            if(null != connection) {
                return connection;
            }
        }

        if (null == ConnectionFactory.handler) {
            HandlerThread thread = new HandlerThread("u4proc.binder");
            thread.start();
            ConnectionFactory.handler = new Handler(thread.getLooper());
        }

        // Inside the lambda, handler is the method parameter, which shadows the static field, so
        // the executor posts to the caller's handler while ConnectionFactory.handler is passed as
        // a separate argument.
        Executor executor = (l) -> handler.post(l);
        return new ChildServiceConnectionImpl(context, intent,
                ConnectionFactory.handler, executor,
                delegate, process);
    }

}
