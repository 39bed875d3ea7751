/*
 * Declares an empty final class with no fields or methods.
 */
package org.chromium.android_webview.variations;

public final class VariationsUtils {
}
