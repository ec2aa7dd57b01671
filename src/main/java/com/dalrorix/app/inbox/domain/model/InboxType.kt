/*
 * Maps inbox type strings to enum constants and back, falling back to GENERAL when no constant
 * matches.
 */
package com.dalrorix.app.inbox.domain.model

import androidx.annotation.Keep

@Keep
enum class InboxType(val type: String) {
    GENERAL("general"),
    PROMOTION("promotion");

    companion object TypeLookup {
        @JvmStatic
        fun get(type: String) = findByType(type)

        @JvmStatic
        fun getValue(enumInboxType: InboxType) : String{
            InboxType.values().forEach { type ->
                if (type.type == enumInboxType.type){
                    // Returns the argument's own string, so PROMOTION gives "promotion".
                    return enumInboxType.type
                }
            }
            return GENERAL.type
        }

        /**
         * Compares exactly against each constant in turn, so an unknown or differently cased
         * string such as "Promotion" yields GENERAL.
         */
        private fun findByType(value: String): InboxType {
            InboxType.values().forEach { type ->
                if (type.type == value) {
                    return type
                }
            }
            return GENERAL
        }
    }

}
