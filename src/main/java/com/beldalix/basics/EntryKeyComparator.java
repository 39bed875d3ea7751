/*
 * Orders Map entries by their String keys using Kotlin's compareValues, which puts a null key
 * before any non-null key.
 */
package com.beldalix.basics;

import java.util.Comparator;
import java.util.Map;

import kotlin.comparisons.ComparisonsKt;

public final class EntryKeyComparator implements Comparator {
    @Override
    public final int compare(Object entry, Object otherEntry) {
        // The casts throw ClassCastException for a non-entry or a non-String key.
        String key = (String) ((Map.Entry) entry).getKey();
        String otherKey = (String) ((Map.Entry) otherEntry).getKey();
        return ComparisonsKt.compareValues(key, otherKey);
    }
}
