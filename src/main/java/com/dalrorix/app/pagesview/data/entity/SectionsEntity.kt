/*
 * Groups the header, body and footer sections; each defaults to null when not supplied.
 */
package com.dalrorix.app.pagesview.data.entity

import androidx.annotation.Keep

@Keep
data class SectionsEntity(var header: SectionEntity? = null, var body: SectionEntity? = null, var footer: SectionEntity? = null)
