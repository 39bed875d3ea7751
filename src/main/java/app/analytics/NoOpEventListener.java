/*
 * EventSetListener that ignores every name set; its owner field is set by callers.
 */
package app.analytics;

import app.wrapper.TaggedHolder;

import java.util.Set;

public final class NoOpEventListener implements EventSetListener {
    public TaggedHolder owner;

    @Override
    public final void onEventSet(Set eventNames) {
    }
}
