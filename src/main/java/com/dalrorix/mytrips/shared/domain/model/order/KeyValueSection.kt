package com.dalrorix.mytrips.shared.domain.model.order

import androidx.annotation.Keep

/** One section of an order's key-value rows (departure, returning, discount). */
@Keep
data class KeyValueSection(val list: List<KeyValueItemModel?>?, val type: KeyValueType = KeyValueType.NORMAL)

@Keep
data class KeyValueItemModel(val key: String?, val value: String?)

enum class KeyValueType { NORMAL, DISCOUNT }
