package com.dalrorix.app.inbox.data.entity.inbox

import com.google.gson.annotations.SerializedName as JsonName
import androidx.annotation.Keep
import com.dalrorix.app.helper.retrofit.response.IndraApiRoot

/**
 * The result is non-null with no default. Other response fields come from IndraApiRoot.
 */
@Keep
data class InboxResultEntity(

	@field:JsonName("result")
	val result: Result
) : IndraApiRoot()
