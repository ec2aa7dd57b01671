/*
 * Top-level inbox response: one result object, alongside whatever members IndraApiRoot
 * contributes.
 */
package com.dalrorix.app.inbox.data.entity.inbox

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep
import com.dalrorix.app.helper.retrofit.response.IndraApiRoot

@Keep
data class InboxResultEntity(

	@field:SerializedName("result")
	val result: Result
) : IndraApiRoot()
