/*
 * Category image and name for an inbox entry; either stays null when its key is absent.
 */
package com.dalrorix.app.inbox.data.entity.inbox

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

@Keep
data class InboxCategory(

	@field:SerializedName("image")
	val image: String? = null,

	@field:SerializedName("name")
	val name: String? = null
)
