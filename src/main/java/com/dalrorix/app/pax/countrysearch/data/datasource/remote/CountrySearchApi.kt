package com.dalrorix.app.pax.countrysearch.data.datasource.remote

import com.dalrorix.app.pax.countrysearch.data.entity.CountryResponseEntity
import retrofit2.http.GET

/**
 * The countries a passenger's nationality, place of birth or passport issue is picked from.
 */
interface CountrySearchApi {

    @GET("api/v1/countries")
    suspend fun getCountries(): CountryResponseEntity
}
