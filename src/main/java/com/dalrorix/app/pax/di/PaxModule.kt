/*
 * Registers with Koin a factory for each pax screen's view model. Each factory runs when its view
 * model is requested: it builds the API interface from the Retrofit client and reads strings or
 * resources from the Android context. androidContext must therefore be given to Koin before any of
 * these view models is resolved.
 */
package com.dalrorix.app.pax.di

import com.dalrorix.app.helper.retrofit.RetrofitClient
import com.dalrorix.app.pax.countrysearch.data.datasource.remote.CountrySearchApi
import com.dalrorix.app.pax.countrysearch.presentation.CountrySearchViewModel
import com.dalrorix.app.pax.passengernationalcode.presenter.NationalCodeViewModel
import com.dalrorix.app.pax.paxlist.data.datasource.remote.PassengerApi
import com.dalrorix.app.pax.paxlist.presenter.list.PaxListTrackingViewModel
import com.dalrorix.app.pax.paxlist.presenter.list.PaxListViewModel
import com.dalrorix.app.order.presenter.OrderViewModel
import com.dalrorix.app.order.data.datasource.remote.OrderApi
import com.dalrorix.app.invoice.presenter.InvoiceViewModel
import com.dalrorix.app.prepayment.data.datasource.remote.PrePaymentApi
import com.dalrorix.app.prepayment.presenter.PrePaymentTracker
import com.dalrorix.app.prepayment.presenter.PrePaymentViewModel
import com.dalrorix.app.pax.passengermain.presenter.PassengerViewModel
import com.dalrorix.app.pax.passengermain.presenter.passenger.presenter.PassengerViewModel as PassengerFormViewModel
import app.prefs.PrefsHolder
import com.dalrorix.app.pax.paxlistprofile.presenter.list.PaxListProfileViewModel
import com.dalrorix.app.pax.passengerfurtherinformation.presenter.PassengerFurtherInformationViewModel
import com.dalrorix.app.pax.roomlist.presenter.list.RoomListViewModel
import ir.jalvetix.R
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * The pax screens' view models, their calls made through the one client.
 */
object PaxModule {
    /**
     * Built once as a value; it has no effect until it is passed to Koin at startup or loaded into
     * it.
     */
    val module = module {
        viewModel {
            // The strings are read here, in the current locale, each time the view model is
            // created, and are passed on as plain text.
            PaxListProfileViewModel(
                RetrofitClient.getInstance().create(PassengerApi::class.java),
                androidContext().getString(R.string.pax_list_empty)
            )
        }
        viewModel {
            PaxListViewModel(
                RetrofitClient.getInstance().create(PassengerApi::class.java),
                androidContext().getString(R.string.pax_list_no_birth_date),
                androidContext().getString(R.string.pax_list_too_many)
            )
        }
        viewModel { PaxListTrackingViewModel() }
        viewModel {
            OrderViewModel(
                RetrofitClient.getInstance().create(OrderApi::class.java),
                androidContext().getString(R.string.order_failed)
            )
        }
        viewModel { InvoiceViewModel(RetrofitClient.getInstance().create(OrderApi::class.java)) }
        // Each PrePaymentViewModel gets its own PrePaymentTracker, built on the context given to
        // Koin.
        viewModel { PrePaymentViewModel(RetrofitClient.getInstance().create(PrePaymentApi::class.java), PrePaymentTracker(androidContext())) }
        viewModel { PassengerViewModel(RetrofitClient.getInstance().create(PassengerApi::class.java)) }
        // Two classes are named PassengerViewModel: the alias PassengerFormViewModel picks the
        // form's one, and the line above registers the main screen's.
        viewModel { PassengerFormViewModel(androidContext().resources) }
        // The preferences come from PrefsHolder when the view model is created.
        viewModel { NationalCodeViewModel(PrefsHolder.getPreferences()) }
        viewModel { PassengerFurtherInformationViewModel(androidContext().resources) }
        viewModel { RoomListViewModel() }
        // Each resolution calls create again, which builds a new proxy for CountrySearchApi.
        viewModel { CountrySearchViewModel(RetrofitClient.getInstance().create(CountrySearchApi::class.java)) }
    }
}
