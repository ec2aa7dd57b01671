/*
 * Nullable kind and URL pair, read from JSON keys of the same names.
 */
package com.dalrorix.app.inbox.data.entity.inbox

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

@Keep
data class InboxLink(

	@field:SerializedName("kind")
	val kind: String? = null,

	@field:SerializedName("url")
	val url: String? = null
)
