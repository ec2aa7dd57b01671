package com.dalrorix.app.business.plus.poidetails.domain.model

/** Which contact detail of a point of interest a row shows. */
enum class ContactType {
    ADDRESS,
    EMAIL,
    PHONE,
    WEBPAGE
}
