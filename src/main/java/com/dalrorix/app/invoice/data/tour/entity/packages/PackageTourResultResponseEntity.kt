/*
 * Optional basket id; its null default gives the class a no-argument JVM constructor.
 */
package com.dalrorix.app.invoice.data.tour.entity.packages

import androidx.annotation.Keep

@Keep
data class PackageTourResultResponseEntity(
  val basketId: String? = null,
)
