/*
 * Rebuilds the set of event names to watch each time a new name set arrives. Each name must pass
 * the identifier checks, may be translated through NameMapper, and at most 50 are kept in
 * seenNames, which EventForwarder reads for type 0.
 */
package app.analytics;

import app.text.NameMapper;
import app.wrapper.TaggedHolder;

import com.google.android.gms.measurement.internal.o2_2;
import com.google.common.collect.ImmutableSet;

import java.util.HashSet;
import java.util.Set;

public final class EventNameFilter implements EventSetListener {
    public HashSet seenNames;
    public TaggedHolder owner;

    @Override
    public final void onEventSet(Set eventNames) {
        HashSet seen = this.seenNames;
        // The set is cleared first, so it reflects only the latest call; names from earlier calls
        // never carry over.
        seen.clear();
        HashSet accepted = new HashSet();
        // Keep at most 50 names that are valid identifiers
        outer:
        for (String str : (Set<String>) eventNames) {
            // The cap counts accepted names, so rejected ones do not use up a slot; which 50
            // survive depends on the set's iteration order.
            if (accepted.size() >= 50) {
                break;
            }
            ImmutableSet immutableSet = AnalyticsConstants.excludedEvents;
            if (str == null || str.length() == 0) {
                continue;
            }
            int first = str.codePointAt(0);
            if (!Character.isLetter(first) && first != 95) {
                continue;
            }
            int length = str.length();
            // Steps by code point width, so a surrogate pair is checked as a single character.
            for (int index = Character.charCount(first); index < length; ) {
                int codePoint = str.codePointAt(index);
                if (codePoint != 95 && !Character.isLetterOrDigit(codePoint)) {
                    continue outer;
                }
                index += Character.charCount(codePoint);
            }
            if (str.length() == 0) {
                continue;
            }
            int firstAgain = str.codePointAt(0);
            // Unlike the first pass, this one rejects a leading underscore: "_foo" passes the
            // check above but fails here, while "a-b" fails at '-'.
            if (!Character.isLetter(firstAgain)) {
                continue;
            }
            int lengthAgain = str.length();
            for (int index = Character.charCount(firstAgain); index < lengthAgain; ) {
                int codePoint = str.codePointAt(index);
                if (codePoint != 95 && !Character.isLetterOrDigit(codePoint)) {
                    continue outer;
                }
                index += Character.charCount(codePoint);
            }
            // Translation runs with the table arguments in the opposite order from EventForwarder,
            // which maps names back when emitting.
            String mapped = NameMapper.translate(str, o2_2.e, o2_2.g);
            if (mapped != null) {
                str = mapped;
            }
            accepted.add(str);
        }
        seen.addAll(accepted);
    }
}
