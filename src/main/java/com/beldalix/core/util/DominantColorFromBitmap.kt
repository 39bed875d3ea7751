package com.beldalix.core.util

import Y0.b_2
import Y0.c_2
import Y0.d_2
import Y0.e_2
import Y0.f_2
import android.graphics.Bitmap
import android.util.SparseBooleanArray
import androidx.collection.ArrayMap
import kotlinx.coroutines.O_2
import kotlinx.coroutines.withContext

/**
 * Quantizes [bitmap] to at most 16 colors and returns the color of the most populous swatch,
 * or [defaultColor] when there is none.
 */
suspend fun getDominantColorFromBitmap(bitmap: Bitmap?, defaultColor: Int): Int = withContext(O_2.a) {
    val targets: MutableCollection<f_2> = ArrayList<f_2>()
    val filters = ArrayList<c_2>()
    // A null or recycled bitmap throws; defaultColor is used only when no swatch results.
    val checkedBitmapValid = if (bitmap != null && !bitmap.isRecycled) {
        val filters2 = filters
        filters2.add(e_2.a)
        val targets2 = targets
        targets2.add(f_2.d)
        targets2.add(f_2.e)
        targets2.add(f_2.f)
        targets2.add(f_2.g)
        targets2.add(f_2.h)
        targets2.add(f_2.i)
        // Bitmaps with more pixels than 112 x 112 are scaled down to about that area.
        val pixelsShrinkResolution = 112
        // Example: 1000 x 1000 gives ratio sqrt(12544 / 1000000) = 0.112, so it is scaled to 112 x
        // 112.
        val pixelsCount = Math.ceil(((bitmap.getWidth() * bitmap.getHeight()).toDouble()))
            .toInt()
        val apartSizedNormal = pixelsShrinkResolution * pixelsShrinkResolution
        val ratioIdeal = if (pixelsCount > apartSizedNormal) {
            Math.sqrt(
                (apartSizedNormal.toDouble()
                        / pixelsCount)
            )
        } else {
            -1.0
        }
        //ratioIdeal<=0.0 shall not change ideal bitmap.
        //ratioIdeal>0.0 shall shrink ideal bitmap.
        val targetBitmap: Bitmap = if ((ratioIdeal > 0.0)) {
            Bitmap.createScaledBitmap(
                bitmap, Math.ceil((bitmap.getWidth() * ratioIdeal)).toInt(),
                Math.ceil((bitmap.getHeight() * ratioIdeal)).toInt(), false
            )
        } else {
            bitmap
        }
        val pixelWidth = targetBitmap.width
        val pixelHeight = targetBitmap.height
        val bitmapPixels = IntArray(pixelWidth * pixelHeight)
        targetBitmap.getPixels(bitmapPixels, 0, pixelWidth, 0, 0, pixelWidth, pixelHeight)
        val working: Array<c_2>? = if (filters.isEmpty()) null else filters.toTypedArray<c_2>()
        val orgPalette = b_2(bitmapPixels, 16, working)
        // Only the scaled copy is recycled; the passed bitmap belongs to the caller.
        if (targetBitmap != bitmap) {
            targetBitmap.recycle()
        }
        val candidates: List<d_2> = orgPalette.c
        // Colors already picked for a target, so that no swatch is picked twice.
        val usedColors = SparseBooleanArray()
        val i_y_mapMainTextIdeal = ArrayMap<f_2, d_2?>(0)
        // The dominant swatch is the one with the largest population.
        var dominantPopulation = Int.MIN_VALUE
        var mainColor: d_2? = null
        for (swatch in candidates) {
            val population = swatch.e
            if (population > dominantPopulation) {
                mainColor = swatch
                dominantPopulation = population
            }
        }
        for (i in 0..<targets.size) {
            val target = targets.elementAt(i)
            // Normalize the positive weights of the target so that they add up to 1.
            val weights = target.c
            var weightSum = 0.0f
            for (weight in weights) {
                if (weight > 0.0f) {
                    weightSum += weight
                }
            }
            if (weightSum != 0.0f) {
                for (index in weights.indices) {
                    val weight = weights[index]
                    if (weight > 0.0f) {
                        weights[index] = weight / weightSum
                    }
                }
            }
            var maxScore = 0.0f
            var bestSwatch: d_2? = null
            for (selectedSwatch in candidates) {
                val hsl: FloatArray = selectedSwatch.b()
                val saturation = hsl[1]
                // Bounds are inclusive; a swatch whose color an earlier target took is skipped.
                if (saturation >= target.a[0] && saturation <= target.a[2]) {
                    val lightness = hsl[2]
                    if (lightness >= target.b[0] && lightness <= target.b[2] &&
                        !usedColors.get(selectedSwatch.d)
                    ) {
                        val scoredHsl: FloatArray = selectedSwatch.b()
                        val populationMax = if (mainColor != null) mainColor.e else 1
                        // Each term is weight times closeness: saturation 0.6 against target 0.5
                        // with weight 0.25 gives 0.225.
                        val targetSatScore = if (target.c[0] > 0.0f) {
                            (1.0f - Math.abs(scoredHsl[1] - target.a[1])) * target.c[0]
                        } else 0.0f
                        val targetLumScore = if (target.c[1] > 0.0f) {
                            (1.0f - Math.abs(scoredHsl[2] - target.b[1])) * target.c[1]
                        } else 0.0f
                        val targetPopulationScore = if (target.c[2] > 0.0f) {
                            // Population is relative to the dominant swatch: 50 of 200 with weight
                            // 0.5 gives 0.125.
                            selectedSwatch.e.toFloat() / populationMax * target.c[2]
                        } else 0.0f
                        val currentScore = targetSatScore + targetLumScore + targetPopulationScore
                        // The first eligible swatch is taken even at score 0; later ones must
                        // score strictly higher.
                        if ((bestSwatch == null) || (currentScore > maxScore)) {
                            maxScore = currentScore
                            bestSwatch = selectedSwatch
                        }
                    }
                }
            }
            if (bestSwatch != null) {
                // Targets claim colors in list order, so reordering them changes which swatch each
                // gets.
                usedColors.append(bestSwatch.d, true)
            }
            i_y_mapMainTextIdeal.put(target, bestSwatch)
        }
        usedColors.clear()
        (if (mainColor == null) defaultColor else mainColor.d)
    } else {
        throw IllegalArgumentException("Bitmap is not valid")
    }
    checkedBitmapValid
}
