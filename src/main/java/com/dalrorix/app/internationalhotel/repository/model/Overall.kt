/*
 * Gson fills the nullable en, fa and wc fields from the JSON keys of the same names, so a key that
 * is absent stays null.
 */
package com.dalrorix.app.internationalhotel.repository.model

import com.google.gson.annotations.SerializedName

data class Overall(@field:SerializedName("en") val en: String?, @field:SerializedName("fa") val fa: String?, @field:SerializedName("wc") val wc: Int?)
