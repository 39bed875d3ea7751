/*
 * Declares a visitor that resolves key paths into an accumulator and sets property values.
 */
package app.animation;

import rpc.RpcResponse;

import java.util.ArrayList;

public interface KeyPathVisitor {
    void resolveKeyPath(animation.AppSettings keyPath, int depth, ArrayList accumulator, animation.AppSettings currentPartialKeyPath);

    void setValue(RpcResponse property, Object value);
}
