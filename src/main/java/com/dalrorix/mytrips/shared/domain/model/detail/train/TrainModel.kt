/*
 * A train order's legs, one entry per direction.
 */
package com.dalrorix.mytrips.shared.domain.model.detail.train

import androidx.annotation.Keep

/** A current train order's legs. */
@Keep
data class TrainModel(val entries: List<TrainModelEntry>)

@Keep
data class TrainModelEntry(val direction: TrainDirection, val trainNumber: String?, val wagonName: String?)

/**
 * Marks a leg as outbound or return.
 */
enum class TrainDirection { DEPARTURE, RETURNING }
