package com.dalrorix.app.utils

import androidx.annotation.ColorRes
import ir.jalvetix.R

/**
 * Colours of a hotel room's meal-plan badge (RO room only, BB breakfast, HB half board, FB full
 * board, AI all inclusive): a background and a text colour for each.
 */
object CommonUtils {

    @JvmStatic
    @ColorRes
    fun mealBadgeBackgroundColor(mealBadge: String?): Int = when (mealBadge?.uppercase()) {
        "BB" -> R.color.hotel_meal_breakfast_background
        "HB", "FB", "AI" -> R.color.hotel_meal_board_background
        else -> R.color.hotel_meal_room_only_background
    }

    @JvmStatic
    @ColorRes
    fun mealBadgeTitleColor(mealBadge: String?): Int = when (mealBadge?.uppercase()) {
        "BB" -> R.color.hotel_meal_breakfast_title
        "HB", "FB", "AI" -> R.color.hotel_meal_board_title
        else -> R.color.hotel_meal_room_only_title
    }
}
