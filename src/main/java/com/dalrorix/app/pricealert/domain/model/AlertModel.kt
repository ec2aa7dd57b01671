/*
 * Wraps the list of alert result entries as one domain object.
 */
package com.dalrorix.app.pricealert.domain.model

import androidx.annotation.Keep

@Keep
data class AlertModel(
    val result: List<AlertResultModel>
)
