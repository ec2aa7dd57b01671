/*
 * One entry of the server's rating question list, with its attributes.
 */
package com.dalrorix.app.strapi.csatdetail.domain.model

import androidx.annotation.Keep

@Keep
data class CSatsResponseItemModel(
    val attributes: CSatAttributesModel?,
    val id: Int?,
)
