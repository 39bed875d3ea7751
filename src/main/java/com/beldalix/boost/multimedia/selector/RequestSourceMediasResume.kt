/*
 * Resumes the source media request by calling requestSourceMedias with null.
 */
package com.beldalix.boost.multimedia.selector

internal suspend fun MediaSelectorModel.resumeRequestSourceMedias() = requestSourceMedias(null)
