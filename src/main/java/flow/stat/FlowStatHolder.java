/*
 * Keeps one shared CompositeHolder in a volatile field, built at class load.
 */
package flow.stat;

import app.media.fetch.CompositeHolder;

public abstract class FlowStatHolder {
    public static volatile CompositeHolder instance = new CompositeHolder((Object) null,18);
}
