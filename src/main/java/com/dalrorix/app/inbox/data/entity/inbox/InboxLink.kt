package com.dalrorix.app.inbox.data.entity.inbox

import com.google.gson.annotations.SerializedName as JsonName
import androidx.annotation.Keep

/**
 * Same fields as InboxDetailEntity, but nullable and defaulting to null here.
 */
@Keep
data class InboxLink(

	@field:JsonName("kind")
	val kind: String? = null,

	@field:JsonName("url")
	val url: String? = null
)
