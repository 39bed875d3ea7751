package org.chromium.android_webview.services;

import java.io.File;
import java.io.FileFilter;

/**
 * Creates a name filter that only accepts directories with names of pattern like "\d+_.+".
 */
final class NumberedDirectoryFilter implements FileFilter {
    static final FileFilter FILTER = new NumberedDirectoryFilter();

    private NumberedDirectoryFilter() {
    }

    @Override
    public final boolean accept(final File file) {
        // Accepts only directories whose name is one or more digits, "_", then at least one
        // character, such as "12_x"; plain files fail whatever their name.
        return file.isDirectory() && file.getName().matches("[0-9]+_.+");
    }
}
