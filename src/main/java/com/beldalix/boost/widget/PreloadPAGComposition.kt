package com.beldalix.boost.widget

import org.libpag.PAGFile

/** A PAG file loaded ahead of its first play, with the asset path it came from. */
class PreloadPAGComposition(val composition: PAGFile, val path: String)
