/*
 * One page of inbox entries; next is a raw string kept beside the list, with no meaning given to
 * it here.
 */
package com.dalrorix.app.inbox.data.entity.inbox

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep
import java.util.ArrayList

@Keep
data class Result(

	@field:SerializedName("items")
	val items: ArrayList<InboxResultEntityItem>,

	@field:SerializedName("next")
	val next: String
)
