/*
 * Runs a storage permission check and then dumps each image or file sample. Items of any other
 * type are skipped.
 */
package com.beldalix.boost.multimedia.component

import android.Manifest
import android.content.Context
import com.beldalix.boost.multimedia.sample.FileSample
import com.beldalix.boost.multimedia.sample.ImageSample
import com.beldalix.boost.multimedia.sample.dumpFile
import com.beldalix.boost.multimedia.sample.dumpImage
import com.beldalix.boost.multimedia.scaffold.NamedScaffoldItem
import com.beldalix.core.util.ifAllPermissionsGranted

suspend fun dumpSamples(context: Context, samples: List<NamedScaffoldItem>) {
    // The granted block is empty, so the loop below runs whether or not the permission is granted.
    context.ifAllPermissionsGranted(
        permissions = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
    ) {}
    samples.forEach { sample ->
        if (sample is ImageSample) sample.dumpImage(context, "")
        else if (sample is FileSample) dumpFile(context, sample)
    }
}
