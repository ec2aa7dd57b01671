package com.dalrorix.app.deeplink

import android.net.Uri
import com.dalrorix.app.domesticbus.model.SearchDomesticBusRequest
import com.dalrorix.app.global.repository.enums.LinkOpenType
import com.dalrorix.app.global.repository.model.ClientAvailableParams
import com.google.gson.Gson

/**
 * The in-app link of a product's results for a search (abtrvls://app/<product>/available?…), in the
 * query names the results' navigation graph declares; filter, sort and client go as JSON.
 */
object LoyaltyRouteBuilder {

    @JvmStatic
    fun build(product: String, request: SearchDomesticBusRequest, filter: Any?, sort: Any?, client: ClientAvailableParams): String {
        val link = Uri.parse("abtrvls://app/$product/available").buildUpon()
            .appendQueryParameter("origin-domain-code", request.origin.orEmpty())
            .appendQueryParameter("destination-domain-code", request.destination.orEmpty())
            .appendQueryParameter("origin-name", request.originShowName.orEmpty())
            .appendQueryParameter("destination-name", request.destinationShowName.orEmpty())
            .appendQueryParameter("departing", request.departureDate.orEmpty())
            .appendQueryParameter("client", Gson().toJson(client))
        filter?.let { link.appendQueryParameter("filter", Gson().toJson(it)) }
        sort?.let { link.appendQueryParameter("sort", Gson().toJson(it)) }
        return link.build().toString()
    }

    /**
     * The link a tapped item opens: an in-app link as it is; a web page in the app's web view
     * (WEBVIEW: the web app loads the link's url), else as it is.
     */
    @JvmStatic
    fun build(link: String?, openType: LinkOpenType): String {
        val uri = Uri.parse(link.orEmpty())
        if (uri.scheme == "abtrvls" || openType != LinkOpenType.WEBVIEW) return link.orEmpty()
        return Uri.parse("abtrvls://app/webview").buildUpon().appendQueryParameter("url", link).build().toString()
    }
}
