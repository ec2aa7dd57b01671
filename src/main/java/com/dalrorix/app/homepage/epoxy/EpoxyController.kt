/*
 * Turns a list of landing-page sections into Epoxy models for the homepage. Each buildModels pass
 * stores the incoming list in dataModel, then walks the sections in order, picks a branch from the
 * class simple name held in item.first, and adds one or more models for that section. A single
 * running index, reset on each pass, supplies every id, so a section's ids depend on how many
 * models the sections before it produced. Most item models share the clickListener field, while
 * USP and main-product items each get a fresh HomepageListeners.
 */
package com.dalrorix.app.homepage.epoxy

import com.airbnb.epoxy.EpoxyModelGroup
import com.airbnb.epoxy.TypedEpoxyController
import com.airbnb.epoxy.carousel
import com.dalrorix.app.ActionCardModel
import com.dalrorix.app.AdapterBannerItem1BindingModel_
import com.dalrorix.app.AdapterBannerItem2BindingModel_
import com.dalrorix.app.AdapterCardItemBindingModel_
import com.dalrorix.app.BannerCollectionModel
import com.dalrorix.app.CardCollectionModel
import com.dalrorix.app.GridCollectionModel
import com.dalrorix.app.GridItemModel
import com.dalrorix.app.MainProductItemModel
import com.dalrorix.app.SecondaryProductModel
import com.dalrorix.app.SkeletonModel
import com.dalrorix.app.UspItemModel
import com.dalrorix.app.global.model.landing.ActionCard
import com.dalrorix.app.global.model.landing.BannerCollection
import com.dalrorix.app.global.model.landing.BaseModel
import com.dalrorix.app.global.model.landing.CardCollection
import com.dalrorix.app.global.model.landing.GridCollection
import com.dalrorix.app.global.model.landing.MainProducts
import com.dalrorix.app.global.model.landing.SecondaryProductItem
import com.dalrorix.app.global.model.landing.Skeleton
import com.dalrorix.app.global.model.landing.SliderCollection
import com.dalrorix.app.global.model.landing.UspCollection
import ir.jalvetix.R

object EpoxyController : TypedEpoxyController<List<BaseModel>>() {

    /**
     * Set only inside buildModels, so reading it through getData before the first build throws
     * UninitializedPropertyAccessException.
     */
    lateinit var dataModel: List<BaseModel>
    /**
     * Returns the same list object that was last built from, or the empty ArrayList stored for
     * null input, not a copy.
     */
    fun getData(): MutableList<BaseModel>? = dataModel as MutableList<BaseModel>
    private val clickListener = HomepageListeners()

    override fun buildModels(data: List<BaseModel>?) {

        // Null input still leaves dataModel set, but nothing is built because the let below is
        // skipped.
        dataModel = data ?: ArrayList()

        data?.let {

            // Running id shared by every model built in this pass
            var index: Long = 0

            // Sections whose item is null, or whose name matches no branch, add no model and
            // consume no index.
            it.forEach { model ->

                when(model.item?.first) {

                    // Added even when sliderCollection is null; autoPlay falls back to false.
                    SliderCollection::class.simpleName -> {
                        add(SliderModel(
                                model.sliderCollection?.sliderItem,
                                model.sliderCollection?.autoPlay ?: false
                            )
                        )
                    }
                    UspCollection::class.simpleName -> {
                        // Missing or empty USP lists skip the group. Each child takes the current
                        // index before it is incremented, then the group takes the next one as a
                        // string. For example, from index 3 with two items the children get 3 and
                        // 4, the group gets "uspCollection5", and index ends at 6.
                        model.uspCollection?.uspItem?.takeIf { it.isNotEmpty() }?.let {item->
                            EpoxyModelGroup(R.layout.adapter_usp_collection_item, item.map {
                                UspItemModel()
                                    .id(index)
                                    .item(it)
                                    .clickListener(HomepageListeners())
                                    .apply { index++ }
                            }).apply {
                                id("uspCollection${index++}")
                            }.addTo(this@EpoxyController)
                        }
                    }
                    BannerCollection::class.simpleName -> {
                        // The header model is added even when bannerCollection is null, followed
                        // by a carousel for its items.
                        BannerCollectionModel()
                            .id(index++)
                            .bannerCollection(model.bannerCollection)
                            .addTo(this@EpoxyController)

                        carousel {
                            id("bannerCollection${index++}")
                            numViewsToShowOnScreen(1.2f)
                            // bannerItem1 wins whenever it is non-null, even if empty. Only when
                            // it is null does bannerItem2 fill the carousel at 1.8 views per
                            // screen. If both are null, the carousel gets no models.
                            model.bannerCollection?.bannerItem1.apply {
                                if(this != null) {
                                    numViewsToShowOnScreen(1.2f)
                                    models(this.map { AdapterBannerItem1BindingModel_().id(index++).item(it).clickListener(clickListener) })
                                }
                                else {
                                    model.bannerCollection?.bannerItem2?.apply {
                                        numViewsToShowOnScreen(1.8f)
                                        models(this.map { AdapterBannerItem2BindingModel_().id(index++).item(it).clickListener(clickListener) })
                                    }
                                }
                            }
                        }
                    }
                    Skeleton::class.simpleName -> {
                        // A skeleton placeholder appears only when the section carries a skeleton
                        // whose show flag is true.
                        if(model.skeleton != null) {
                            if(model.skeleton.show) {
                                SkeletonModel()
                                    .id(index++)
                                    .addTo(this@EpoxyController)
                            }
                        }
                    }
                    CardCollection::class.simpleName -> {

                        CardCollectionModel()
                            .id(index++)
                            .cardCollection(model.cardCollection)
                            .addTo(this@EpoxyController)

                        carousel {
                            id("cardCollection${index++}")
                            numViewsToShowOnScreen(1.5f)
                            // A missing cardItem list yields an empty carousel rather than
                            // skipping it.
                            models((model.cardCollection?.cardItem ?: ArrayList()).map {
                                AdapterCardItemBindingModel_()
                                    .id(index++)
                                    .item(it)
                                    .clickListener(clickListener)
                            })
                        }
                    }
                    GridCollection::class.simpleName -> {

                        GridCollectionModel()
                            .id("gridCollection${index++}")
                            .gridCollection(model.gridCollection)
                            .addTo(this@EpoxyController)

                        // Item ids are taken before the carousel's. For example, at index 10 with
                        // three items, the items get 10, 11 and 12 and the carousel gets 13. With
                        // no gridItem list, only the header above is shown.
                        model.gridCollection?.gridItem?.let { gridItems ->
                            val gridModels = gridItems.map {
                                GridItemModel()
                                    .id(index++)
                                    .item(it)
                                    .clickListener(clickListener)
                            }
                            GridCarouselModel_()
                                .apply { paddingDp(16) }
                                .numViewsToShowOnScreen(2f)
                                .id(index++)
                                .models(gridModels)
                                .addTo(this@EpoxyController)
                        }
                    }
                    SecondaryProductItem::class.simpleName -> {
                        SecondaryProductModel()
                            .id(index++)
                            .secondaryProductItem(model.secondaryProductItem)
                            .clickListener(clickListener)
                            .addTo(this@EpoxyController)
                    }
                    MainProducts::class.simpleName -> {
                        // mainProductItem is read as rows. Row 0 fills the first-row layout and
                        // row 1 the second-row layout. Any further rows are ignored, and an empty
                        // row adds no group.
                        model.mainProducts?.mainProductItem?.takeIf { it.isNotEmpty() }?.let { it2 ->

                            it2[0].takeIf { it.isNotEmpty() }?.apply {
                                EpoxyModelGroup(R.layout.adapter_main_product_first_row, this.map { MainProductItemModel().id(index).item(it).clickListener(HomepageListeners()).apply { index++ } })
                                    .id("mainProductRow1${index++}")
                                    .addTo(this@EpoxyController)
                            }

                            // This size check keeps it2[1] from throwing when only one row exists.
                            if(model.mainProducts.mainProductItem.size > 1) {
                                it2[1].takeIf { it.isNotEmpty() }?.apply {
                                    EpoxyModelGroup(R.layout.adapter_main_product_second_row, this.map { MainProductItemModel().id(index).item(it).clickListener(HomepageListeners()).apply { index++ } })
                                        .id("mainProductRow2${index++}")
                                        .addTo(this@EpoxyController)
                                }
                            }
                        }
                    }
                    // The index is incremented even when addIf leaves the card out, so later ids
                    // do not change with the card's visibility. ActionCardVisibility receives the
                    // card's show condition, id, show count and dismissive flag, all null when
                    // actionCard is null.
                    ActionCard::class.simpleName -> {
                        // Added only when the card's show condition currently holds
                        ActionCardModel()
                            .id(index++)
                            .actionCard(model.actionCard)
                            .clickListener(clickListener)
                            .addIf(
                                ActionCardVisibility.show(
                                    showCondition = model.actionCard?.showCondition,
                                    cardId = model.actionCard?.id,
                                    showCount = model.actionCard?.showCount,
                                    dismissive = model.actionCard?.dismissive
                                ),
                                this@EpoxyController
                            )
                    }
                }
            }
        }
    }
}
