package com.dalrorix.app.business.tour.pdp.presenter.list

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dalrorix.app.business.tour.TourApi
import com.dalrorix.app.business.tour.homesearch.search.domain.model.RoomModel
import com.dalrorix.app.business.tour.pdp.data.entity.TourPdpResponseEntity
import com.dalrorix.app.business.tour.pdp.domain.model.TourPdpAvailableSearchModel
import com.dalrorix.app.business.tour.pdp.domain.model.TourPdpFiltersModel
import com.dalrorix.app.business.tour.pdp.domain.model.TourPdpItemModel
import com.dalrorix.app.business.tour.pdp.presenter.list.model.SearchPdpNavigationModel
import com.dalrorix.app.helper.retrofit.RetrofitClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * A tour's packages for the search: the pages loaded so far (a later page appended to the
 * earlier ones) of the lines checked on the filter, whether a page is loading, and a failed call's message.
 */
class PdpListViewModel : ViewModel() {

    lateinit var navigationModel: SearchPdpNavigationModel
    var nights = 0L
    var initialized = false
    var pageIndex = 1
    var sort: String? = null
    var filter: TourPdpFiltersModel? = null
    var totalPages = 0
        private set
    /** The server's key of these packages, which their details are asked for with. */
    var searchKey = ""
        private set
    val resultLiveData = MutableLiveData<List<TourPdpItemModel>>()
    val errorLiveData = MutableLiveData<String?>()
    val loadingLiveData = MutableLiveData(false)
    private var requestId = 0

    fun searchNavigation() = navigationModel

    fun loadList(model: SearchPdpNavigationModel, page: Int, append: Boolean) {
        loadingLiveData.value = true
        errorLiveData.value = null
        val id = ++requestId
        val checked = filter?.translines.orEmpty().filter { it.isSelected == true }.map { it.id }
        RetrofitClient.getInstance().create(TourApi::class.java)
            .packages(model.key, model.date.from, model.date.to, RoomModel.formatRooms(model.rooms), page, sort, checked.joinToString(",").ifEmpty { null })
            .enqueue(object : Callback<TourPdpResponseEntity> {
                override fun onResponse(call: Call<TourPdpResponseEntity>, response: Response<TourPdpResponseEntity>) {
                    if (id != requestId) return
                    loadingLiveData.value = false
                    val result: TourPdpAvailableSearchModel? =
                        response.body()?.takeIf { response.isSuccessful && it.isSuccess }?.result?.toModel()
                    if (result == null) {
                        errorLiveData.value = response.takeUnless { it.isSuccessful }?.message().orEmpty()
                        return
                    }
                    pageIndex = page
                    totalPages = result.totalPages
                    searchKey = result.searchKey
                    filter = result.pdpFilters.apply { translines.forEach { it.isSelected = it.id in checked } }
                    resultLiveData.value = (if (append) resultLiveData.value.orEmpty() else emptyList()) + result.pdpItems
                }

                override fun onFailure(call: Call<TourPdpResponseEntity>, t: Throwable) {
                    if (id != requestId) return
                    loadingLiveData.value = false
                    errorLiveData.value = t.message.orEmpty()
                }
            })
    }

    /** The next page, while there is one and none is loading. */
    fun loadMore() {
        if (loadingLiveData.value != true && pageIndex < totalPages) loadList(navigationModel, pageIndex + 1, true)
    }

    /** The first page again, in another order or with another filter. */
    fun reload() = loadList(navigationModel, 1, false)
}
