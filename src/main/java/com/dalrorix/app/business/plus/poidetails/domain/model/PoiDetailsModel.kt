/*
 * Holds the details of a point of interest as one immutable data class. Its nested classes mirror
 * the sub-objects: category with parent, city, province, country, contact data, gallery, opening
 * hours and ratings. Two mapping methods turn parts of it into presentation models: contact data
 * becomes a list of info entries, and ratings become a Rating with per-star counts.
 * getnavigationList builds the name path of place, city and province. Every class carries @Keep,
 * so code shrinking neither removes nor renames it.
 */
package com.dalrorix.app.business.plus.poidetails.domain.model

import androidx.annotation.Keep

@Keep
data class PoiDetailsModel(
    val attributes: List<Attribute>,
    val bracket_ids: List<Any>,
    val category: Category,
    val category_detail: CategoryDetail,
    val city: City?,
    val contact_detail: ContactDetail,
    val content: String,
    val country: Country,
    val gallery: List<Gallery>,
    val home_page_list: String,
    val id: String,
    val is_in_city_page_category: Boolean,
    val is_in_review_create_page: Boolean,
    val location: Location,
    val name: String,
    val open_hours: List<OpenHour>,
    val persuading_title: String,
    val province: Province,
    val ratings: Ratings,
    val share_url: String,
    val slug: String,
    val tags: List<Any>
) {
    @Keep
    data class Attribute(
        val attribute: AttributeItem,
        val description: String
    ) {
        @Keep
        data class AttributeItem(
            val icon: String,
            val id: String,
            val name: String,
            val slug: String
        )
    }

    @Keep
    data class Category(
        val default_phrase: String,
        val icon: String,
        val id: String,
        val name: String,
        val parent: Parent,
        val slug: String
    ) {
        @Keep
        data class Parent(
            val default_phrase: String,
            val icon: String,
            val id: String,
            val name: String,
            val parent_id: String,
            val slug: String
        )
    }

    @Keep
    data class CategoryDetail(
        val menu: List<Any>
    )

    /**
     * City has its own nested Gallery type, which is distinct from the outer Gallery even though
     * both have the same two fields.
     */
    @Keep
    data class City(
        val area: String?,
        val content: String,
        val gallery: List<Gallery>,
        val id: String,
        val name: String,
        val persuading_title: String,
        val province_id: String,
        val slug: String
    ) {
        @Keep
        data class Gallery(
            val is_cover: Boolean,
            val large_url: String
        )
    }

    @Keep
    data class ContactDetail(
        val address: String,
        val email: String,
        val phone: String,
        val web_page: String
    ) {
        /**
         * Always returns four entries in fixed order (address, email, phone, web page), each
         * paired with its display label. Empty fields are not filtered out, so a blank email still
         * produces an entry.
         */
        fun toInfoModel() = listOf(
            InfoModel(ContactType.ADDRESS, address, "آدرس"),
            InfoModel(ContactType.EMAIL, email, "ایمیل"),
            InfoModel(ContactType.PHONE, phone, "تلفن"),
            InfoModel(ContactType.WEBPAGE, web_page, "وبسایت")
        )
    }

    @Keep
    data class Country(
        val area: String?,
        val id: String,
        val name: String,
        val slug: String
    )

    @Keep
    data class Gallery(
        val is_cover: Boolean,
        val large_url: String
    )

    @Keep
    data class Location(
        val coordinates: List<Double>,
        val type: String
    )

    @Keep
    data class OpenHour(
        val day_of_week: String,
        val end: End,
        val start: Start
    ) {
        @Keep
        data class End(
            val hour: Int,
            val min: Int
        )

        @Keep
        data class Start(
            val hour: Int,
            val min: Int
        )
    }

    @Keep
    data class Province(
        val area: String?,
        val country_id: String,
        val id: String,
        val name: String,
        val slug: String
    )

    @Keep
    data class Ratings(
        val average: Float,
        val count: Int,
        val specifics: Specifics
    ) {
        /**
         * Backtick names hold the review count for each star level from 1 to 5.
         */
        @Keep
        data class Specifics(
            val `1`: Int,
            val `2`: Int,
            val `3`: Int,
            val `4`: Int,
            val `5`: Int
        ) {
            /**
             * Emits one StarCount per level from ONE to FIVE, all sharing the same total. For
             * example, with `5` = 30 and total 100, the five-star entry carries 30 of 100.
             */
            fun toModel(total: Int) = listOf(
                PoiDetailItem.Rating.StarCount(StarLevel.ONE, `1`, total),
                PoiDetailItem.Rating.StarCount(StarLevel.TWO, `2`, total),
                PoiDetailItem.Rating.StarCount(StarLevel.THREE, `3`, total),
                PoiDetailItem.Rating.StarCount(StarLevel.FOUR, `4`, total),
                PoiDetailItem.Rating.StarCount(StarLevel.FIVE, `5`, total),
            )
        }

        /**
         * The total comes from the caller, not from count. The caller decides what the per-star
         * counts are measured against, and count is passed through unchanged.
         */
        fun toModel(total: Int) = PoiDetailItem.Rating(
            average,
            count,
            specifics.toModel(total)
        )
    }

    /**
     * Returns a mutable list of the place, city and province names in that order. The city must be
     * non-null here, because the !! assertion throws when city is null.
     */
    fun getnavigationList() = mutableListOf(name, city!!.name, province.name)
}
