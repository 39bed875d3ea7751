/*
 * Callback that receives a whole set of event names at once.
 */
package app.analytics;

import java.util.Set;

public interface EventSetListener {
    void onEventSet(Set eventNames);
}
