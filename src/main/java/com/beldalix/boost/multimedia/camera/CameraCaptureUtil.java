package com.beldalix.boost.multimedia.camera;

import androidx.appcompat.app.n_2;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.O_2;
import kotlinx.coroutines.internal.p_2;

import async.CoroutineRunner;
import dispatch.CoroutineDispatcher;

public abstract class CameraCaptureUtil {
    /**
     * Runs the EasyCamera takePicture block through CoroutineRunner.runWithContext and returns its
     * result unchanged. It is tied to the caller's continuation.
     */
    public static Object takePicture(n_2 context, Continuation continuation) {
        CoroutineDispatcher dispatcher = O_2.a;
        return CoroutineRunner.runWithContext(continuation, p_2.a_4, new EasyCamera$takePicture$2(context, null));
    }

}
