package com.beldalix.boost.multimedia.camera;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

public abstract class CameraCaptureUtil {
    /**
     * Runs the EasyCamera takePicture block through withContext and returns its
     * result unchanged. It is tied to the caller's continuation.
     */
    public static Object takePicture(AppCompatActivity context, Continuation continuation) {
        CoroutineDispatcher dispatcher = Dispatchers.getIO();
        return BuildersKt.withContext(Dispatchers.getMain(), new EasyCamera$takePicture$2(context, null), continuation);
    }

}
