/*
 * Holds a mutable title and value string pair; either may be null.
 */
package com.dalrorix.app.pagesview.data.entity.items

import androidx.annotation.Keep

@Keep
data class CopyEntity(var title: String?, var value: String?)
