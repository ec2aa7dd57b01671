/*
 * Holds the parsed details of a point of interest as a tree of nested data classes and turns it
 * into the domain PoiDetailsModel. toModels on the root calls a converter on each nested class,
 * which converts its own children in turn, so the whole tree is copied in one pass with lists
 * mapped element by element. Icons keep only their PNG URL, and the seo block has no converter and
 * does not reach the model. Every class is marked @Keep so R8 or ProGuard keeps its name and
 * fields.
 */
package com.dalrorix.app.business.plus.poidetails.data.entity

import androidx.annotation.Keep
import com.dalrorix.app.business.plus.poidetails.domain.model.PoiDetailsModel

/**
 * Property names are snake_case and kept as written, so renaming one changes the name that any
 * reflection-based parser or serializer sees.
 */
@Keep
data class PoiDetailsEntity(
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
    val seo: Seo,
    val slug: String,
    val share_url:String,
    val tags: List<Any>
) {
    /**
     * Arguments are positional, so they must follow the PoiDetailsModel constructor order rather
     * than the field order above: share_url is passed before slug here, and since both are strings
     * a swap would still compile. city yields null when absent, while every other child is
     * required and converted eagerly. bracket_ids and tags are passed through unconverted.
     */
    fun toModels(): PoiDetailsModel {
        return PoiDetailsModel(
            attributes.map { attribute -> attribute.tomodel() },
            bracket_ids,
            category.tomodel(),
            category_detail.toModel(),
            city?.toModel(),
            contact_detail.toModel(),
            content,
            country.toModel(),
            gallery.map { it.toModel() },
            home_page_list,
            id,
            is_in_city_page_category,
            is_in_review_create_page,
            location.toModel(),
            name,
            open_hours.map { it.Model() },
            persuading_title,
            province.toModel(),
            ratings.toModel(),
            share_url,
            slug,
            tags
        )
    }

    /**
     * Pairs an attribute definition with its description, and tomodel nests the converted detail
     * inside the model attribute.
     */
    @Keep
    data class Attribute(
        val attribute: AttributeDetail,
        val description: String
    ) {
        @Keep
        data class AttributeDetail(
            val icon: Icon,
            val id: String,
            val name: String,
            val slug: String
        ) {
            @Keep
            data class Icon(
                val png_url: String,
                val svg: String
            )
            /**
             * The svg field is dropped, so only the PNG URL reaches the AttributeItem.
             */
            fun tomodel(): PoiDetailsModel.Attribute.AttributeItem{
                return PoiDetailsModel.Attribute.AttributeItem(
                    this.icon.png_url,
                    this.id,
                    this.name,
                    this.slug
                )
            }

            /**
             * Replaces the generated toString with the same four fields, but labels the output
             * Attribute rather than AttributeDetail.
             */
            override fun toString(): String {
                return "Attribute(icon=$icon, id=$id, name=$name, slug=$slug)"
            }
        }

        fun tomodel(): PoiDetailsModel.Attribute {
            return PoiDetailsModel.Attribute(attribute.tomodel(),description)
        }
    }

    @Keep
    data class Category(
        val default_phrase: String,
        val icon: Icon,
        val id: String,
        val name: String,
        val parent: Parent,
        val slug: String
    ) {
        @Keep
        data class Icon(
            val png_url: String,
            val svg: String
        )

        @Keep
        data class Parent(
            val default_phrase: String,
            val icon: Icon,
            val id: String,
            val name: String,
            val parent_id: String,
            val slug: String
        ) {
            /**
             * Category and Parent each declare their own Icon with identical fields, and the two
             * are distinct types that cannot be swapped.
             */
            @Keep
            data class Icon(
                val png_url: String,
                val svg: String
            )

            /**
             * Parent has no parent object of its own, only parent_id as a string, so the converted
             * hierarchy stops at two levels.
             */
            fun toModel(): PoiDetailsModel.Category.Parent {
                return PoiDetailsModel.Category.Parent(
                    this.default_phrase,
                    this.icon.png_url,
                    this.id,
                    this.name,
                    this.parent_id,
                    this.slug
                )
            }
        }

        fun tomodel(): PoiDetailsModel.Category{
            return PoiDetailsModel.Category(
              default_phrase,
                icon.png_url,
                this.id,
                this.name,
                parent.toModel(),
                this.slug
            )
        }
    }

    /**
     * menu is untyped and reaches the model unchanged.
     */
    @Keep
    data class CategoryDetail(
        val menu: List<Any>
    ) {
        fun toModel(): PoiDetailsModel.CategoryDetail{
            return PoiDetailsModel.CategoryDetail(menu)
        }
    }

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
        /**
         * Mirrors the top-level Gallery but converts to PoiDetailsModel.City.Gallery, a different
         * model type, so the two galleries stay separate.
         */
        @Keep
        data class Gallery(
            val is_cover: Boolean,
            val large_url: String
        ){
            fun toModel(): PoiDetailsModel.City.Gallery {
                return PoiDetailsModel.City.Gallery(
                    is_cover,large_url
                )
            }
        }

        /**
         * area is nullable and is passed on as null when missing.
         */
        fun toModel(): PoiDetailsModel.City{
            return PoiDetailsModel.City(
               area ,
                content ,
               gallery.map { g -> g.toModel() },
                id ,
              name  ,
               persuading_title ,
               province_id ,
            slug)
        }
    }

    @Keep
    data class ContactDetail(
        val address: String,
        val email: String,
        val phone: String,
        val web_page: String
    ) {
        fun toModel(): PoiDetailsModel.ContactDetail{
            return PoiDetailsModel.ContactDetail(address,email, phone,web_page)
        }
    }

    /**
     * As with City and Province, a missing area stays null in the model.
     */
    @Keep
    data class Country(
        val area: String?,
        val id: String,
        val name: String,
        val slug: String
    ) {
        fun toModel(): PoiDetailsModel.Country{
            return PoiDetailsModel.Country(
               area,
                id,
               name,
               slug)
        }
    }

    @Keep
    data class Gallery(
        val is_cover: Boolean,
        val large_url: String
    ) {
        fun toModel(): PoiDetailsModel.Gallery {
            return PoiDetailsModel.Gallery(is_cover,large_url)
        }
    }

    /**
     * coordinates are copied with no length or order check, so an empty list also passes through.
     */
    @Keep
    data class Location(
        val coordinates: List<Double>,
        val type: String
    ) {
        fun toModel(): PoiDetailsModel.Location{
            return PoiDetailsModel.Location(coordinates,type)
        }
    }

    /**
     * start and end are plain hour and minute integers with no range check; for example start hour
     * 9, min 30 becomes Start(9, 30).
     */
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
        ){
            fun toModel(): PoiDetailsModel.OpenHour.End {
                return PoiDetailsModel.OpenHour.End(hour, min)
            }
        }

        @Keep
        data class Start(
            val hour: Int,
            val min: Int
        ){
            fun toModel(): PoiDetailsModel.OpenHour.Start {
                return PoiDetailsModel.OpenHour.Start(hour, min)
            }
        }

        /**
         * This converter is named Model rather than toModel, and toModels calls it as it.Model(),
         * so renaming it means updating that call.
         */
        fun Model(): PoiDetailsModel.OpenHour{
            return PoiDetailsModel.OpenHour(
                day_of_week,
                end.toModel(),
                start.toModel()
            )
        }
    }

    @Keep
    data class Province(
        val area: String?,
        val country_id: String,
        val id: String,
        val name: String,
        val slug: String
    ) {
        fun toModel(): PoiDetailsModel.Province {
           return PoiDetailsModel.Province(
               area ,
               country_id ,
               id ,
               name ,
               slug 
           )
        }
    }

    /**
     * average and count are copied as given and are not recomputed from specifics.
     */
    @Keep
    data class Ratings(
        val average: Float,
        val count: Int,
        val specifics: Specifics
    ) {
        // Field names match the JSON keys "1".."5"
        @Keep
        data class Specifics(
            val `1` : Int,
            val `2` : Int,
            val `3` : Int,
            val `4` : Int,
            val `5` : Int,
        ){
            /**
             * The counts are passed in order 1 to 5, so the model's parameters must keep that
             * order; for example counts 2, 0, 1, 4, 10 become Specifics(2, 0, 1, 4, 10).
             */
            fun toModel(): PoiDetailsModel.Ratings.Specifics {
                return PoiDetailsModel.Ratings.Specifics(
                    this.`1`,
                    this.`2`,
                    this.`3`,
                    this.`4`,
                    this.`5`
                )
            }
        }

        fun toModel(): PoiDetailsModel.Ratings{
            return PoiDetailsModel.Ratings(
                average,count,specifics.toModel()
            )
        }
    }

    /**
     * Seo has no converter and toModels never reads it, so these values exist only in the entity.
     */
    @Keep
    data class Seo(
        val canonical: String,
        val index_status: String,
        val meta_description: String,
        val meta_title: String
    )
}
