package com.beldalix.fleamarket.main.pool.modal;

import io.grpc.internal.GrpcUtil;
import io.grpc.internal.SharedResourceHolder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import text.SegmentConverter;

public final class DefaultExecutorPool implements SharedResourceHolder.Resource<Object> {
    // Selects the toString() text; 4 names the default executor.
    public int variant;

    public DefaultExecutorPool(int variant) {
        this.variant = variant;
    }

    public DefaultExecutorPool() {
        // With variant 5, toString falls back to Object's default text.
        variant = 5;
    }

    /**
     * The argument is unused, and this behaves like the no-arg constructor.
     */
    public DefaultExecutorPool(Object ignored) {
        this();
    }

    // A leading backslash marks a segment that is appended literally.
    public final void appendSegment(String segment, StringBuilder builder) {
        // An empty segment throws here. For example, "\abc" appends "abc".
        if (segment.charAt(0) == '\\') {
            builder.append(segment, 1, segment.length());
        } else {
            builder.append(SegmentConverter.convert(segment));
        }
    }

    @Override
    public final Object create() {
        // A cached pool creates threads on demand and reuses idle ones.
        return Executors.newCachedThreadPool(
                GrpcUtil.getThreadFactory("grpc-default-executor-%d", true));
    }

    /**
     * executor must be an ExecutorService, such as one from create(). Tasks already queued still run after
     * shutdown.
     */
    @Override
    public final void close(Object executor) {
        ((ExecutorService) executor).shutdown();
    }

    @Override
    public final String toString() {
        switch (variant) {
            case 4:
                return "grpc-default-executor";
            default:
                return super.toString();
        }
    }
}
