/*
 * Adds a sections result, null by default, to the IndraApiRoot base response.
 */
package com.dalrorix.app.pagesview.data.entity

import androidx.annotation.Keep
import com.dalrorix.app.helper.retrofit.response.IndraApiRoot

@Keep
data class PagesViewResponseEntity(val result: SectionsEntity? = null): IndraApiRoot()
