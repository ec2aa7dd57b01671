/*
 * Holds a nullable list of provider item id strings, kept intact during code shrinking.
 */
package com.dalrorix.app.invoice.data.tour.entity.packages

import androidx.annotation.Keep

@Keep
data class PackageTourRequestEntity(
  val providerItemIds: List<String>?,
)
