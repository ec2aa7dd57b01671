package com.dalrorix.mytrips.shared.domain.model.detail.bus

import androidx.annotation.Keep

/** A current bus order's detail; its entity maps none of its fields. */
@Keep
class BusModel
