/*
 * Response extending IndraApiRoot whose nullable result nests the basket id; @Keep stops shrinking
 * from renaming it.
 */
package com.dalrorix.app.invoice.data.tour.entity.packages

import androidx.annotation.Keep
import com.dalrorix.core.network.entity.IndraApiRoot

@Keep
data class PackageTourResponseEntity(
    val result: PackageTourResultResponseEntity?,
): IndraApiRoot()
