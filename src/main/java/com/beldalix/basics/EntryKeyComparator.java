package com.beldalix.basics;

import java.util.Comparator;
import java.util.Map;

import kotlin.comparisons.ComparisonsKt;

public final class EntryKeyComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        String str = (String) ((Map.Entry) obj).getKey();
        String str2 = (String) ((Map.Entry) obj2).getKey();
        return ComparisonsKt.compareValues(str, str2);
    }
}
