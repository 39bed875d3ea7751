/*
 * Sorts directory Files by the integer before the first underscore in each name, highest first;
 * comparing "12_a" with "3_b" gives 3 - 12 = -9, so "12_a" comes first.
 */
package org.chromium.android_webview.services;

import java.io.File;
import java.util.Comparator;

/**
 * Orders numbered directories by the number before "_", highest first.
 */
final class DirectoryIdComparator implements Comparator {
    static final Comparator COMPARATOR = new DirectoryIdComparator();

    private DirectoryIdComparator() {
    }

    @Override
    public final int compare(final Object file1, final Object file2) {
        final String secondName = ((File)file2).getName();
        // A name with no "_" makes substring throw, and a non-numeric prefix makes parseInt throw.
        final int secondId = Integer.parseInt(secondName.substring(0, secondName.indexOf("_")));
        final String firstName = ((File)file1).getName();
        return secondId - Integer.parseInt(firstName.substring(0, firstName.indexOf("_")));
    }
}
