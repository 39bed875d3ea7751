/*
 * Holds an ArrayMap cache and an AtomicReference per instance, plus a single static LoadPath
 * shared by all instances, built for Object data, resource and transcode classes from one
 * DecodePath that has no decoders.
 */
package app.registry;

import androidx.collection.ArrayMap;

import com.bumptech.glide.load.engine.DecodePath;
import com.bumptech.glide.load.engine.LoadPath;

import app.bridge.BridgeResult;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public final class LoadPathFactory {
    public final ArrayMap pathCache = new ArrayMap();
    public static final LoadPath emptyPath;

    static {
        final Class dataClass = Object.class;
        final Class resourceClass = Object.class;
        final Class transcodeClass = Object.class;
        final BridgeResult emptyCallback = new BridgeResult();
        // This DecodePath gets an empty decoder list; it is still needed because Glide's LoadPath
        // requires a non-empty list of decode paths.
        final DecodePath badDecoder = new DecodePath(dataClass, resourceClass, transcodeClass,
                Collections.emptyList(), emptyCallback,
                null);
        final List<DecodePath> splitDecoders = Collections.singletonList(badDecoder);

        emptyPath = new LoadPath(dataClass, resourceClass, transcodeClass, splitDecoders,
                null);
    }

    public final AtomicReference keyReference = new AtomicReference();
}
