/*
 * Resolves a store's on-disk preferences file from the context and the store name, which is read
 * at each call.
 */
package com.beldalix.core.util

import android.content.Context
import androidx.datastore.preferences.preferencesDataStoreFile
import java.io.File

internal class StoreFileProvider(
    private val context: Context,
    private val easyStore: EasyStore
) : () -> File {
    override fun invoke(): File =
        context.preferencesDataStoreFile(easyStore.storeName)
}
