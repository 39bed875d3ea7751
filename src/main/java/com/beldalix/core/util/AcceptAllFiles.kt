/*
 * Always returns true, so it can be used as a file filter that excludes nothing.
 */
package com.beldalix.core.util

import java.io.File

/**
 * Accepts all files
 */
internal object AcceptAllFiles : (File) -> Boolean {

    override fun invoke(file: File): Boolean = true
}
