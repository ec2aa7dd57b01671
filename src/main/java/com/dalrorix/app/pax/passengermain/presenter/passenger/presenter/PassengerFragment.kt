/*
 * A passenger details form screen. The first time its view model is used, it copies the navigation
 * arguments into that view model. It then builds one form item per configured field, prefilled
 * from the passenger, and shows them in a RecyclerView through a single adapter. View model
 * LiveData drives what is shown: changes to items, adapter items and the result action reach
 * observers that get this fragment. The host reads state through the onResult and onStateChanged
 * callbacks, which it assigns itself. Date selections and place picks change items held by the
 * view model, and then the list is shown again.
 */
package com.dalrorix.app.pax.passengermain.presenter.passenger.presenter

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalrorix.app.databinding.FragmentPassengerBinding
import com.dalrorix.app.pax.passengermain.presenter.passenger.presenter.model.PassengerFiledEnum
import com.dalrorix.app.pax.passengermain.presenter.passenger.presenter.model.navigation.PassengerFragmentNavigationModel
import com.dalrorix.app.pax.passengermain.presenter.passenger.presenter.model.navigation.PassengerFragmentResultNavigationModel
import ir.jalvetix.R
import java.util.Date
import org.koin.androidx.viewmodel.ext.android.viewModel
import androidx.viewbinding.ViewBindings
import tracking.ScreenTracker
import logging.Logger

class PassengerFragment :
    Fragment(R.layout.fragment_passenger) {

    /**
     * Set in onCreateView and cleared in onDestroyView, so every use goes through ?. and does
     * nothing while there is no view.
     */
    private var binding: FragmentPassengerBinding? = null

    /**
     * The host must assign this before it is read, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var onResult: (PassengerFragmentResultNavigationModel) -> Unit
    /**
     * Unlike onResult, this may stay unassigned, because refresh checks isInitialized before
     * calling it.
     */
    lateinit var onStateChanged: (Boolean) -> Unit

    /**
     * Koin scopes this view model to the fragment, so it outlives a recreated view and keeps the
     * form state across that.
     */
    private val viewModel: PassengerViewModel by viewModel()
    /**
     * Built on first access, then reused by every view this fragment creates; onDestroyView only
     * detaches it.
     */
    private val itemAdapterPassengerList: PassengerAdapter by lazy {
        PassengerAdapter(viewModel.resourceProvider, ConfirmDialogAndQuitCallback(this), DoActionCallback(this))
    }

    /**
     * The dialog starts at the item's current date, or at now when it has none. ExpiryDate is also
     * built as a BirthDate item, so this picker serves both date fields.
     */
    fun showDatePicker(e: PassengerCardItem, un: DateUnitConfig, showYearList: Boolean) {
        val dialog: Dialog = DateSelectionDialog(
            requireContext(),
            e.fieldEnum.title,
            un,
            (e as BirthDate).date?.time ?: Date(),
            showYearList,
            DateSelectedListener(e, this),
            DateDismissListener.INSTANCE
        )
        dialog.show()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Tracking is recorded each time a view is created, before inflation.
        ScreenTracker.trackScreen(activity)
        val view = inflater.inflate(R.layout.fragment_passenger, container, false)
        // If the layout lacks this id, creation fails at once with the resource name instead of a
        // later null.
        val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recyclerView)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.recyclerView)
            )
        // The root must be a ConstraintLayout for this cast; also stores the new binding before
        // its root is logged and returned.
        Logger.log(FragmentPassengerBinding(view as ConstraintLayout, recyclerView).also { binding = it }.root)
        return binding?.root
    }

    override fun onDestroyView() {
        // The adapter outlives the view, so it is detached here to drop the old RecyclerView
        // before the binding is released.
        binding?.rv?.adapter = null
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Arguments are copied only once per view model. A recreated view therefore keeps the
        // edited state instead of resetting it. If the argument is absent, the flag is still set
        // and the view model keeps its own defaults.
        if (!viewModel.isInitialized) {
            viewModel.isInitialized = true
            val passengerFragmentNavigationModel = arguments?.getParcelable<PassengerFragmentNavigationModel>("passengerFragmentNavigationModel")
            if (passengerFragmentNavigationModel != null) {
                viewModel.apply {
                    passengerStateMode = passengerFragmentNavigationModel.passengerStateMode
                    passenger = passengerFragmentNavigationModel.passenger
                    segment = passengerFragmentNavigationModel.segment
                    fields = passengerFragmentNavigationModel.fields
                    fieldRules = passengerFragmentNavigationModel.fieldRules
                }
            }
        }

        // Observed with the view lifecycle, so the observer is removed with the view; the ?. skips
        // this when no LiveData is returned.
        getFragmentResultLiveData(ARGUMENT_KEY_COUNTRY_SEARCH_RESULT)?.observe(viewLifecycleOwner, CountrySearchResultObserver(this))

        // A new RecyclerView comes with each view, so the layout manager, decoration and adapter
        // are set again every time.
        binding?.rv?.apply {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(PassengerItemDecoration())
            adapter = itemAdapterPassengerList
        }

        // Each observer is tied to viewLifecycleOwner. A recreated view therefore adds fresh
        // observers without leaving old ones behind.
        viewModel.items?.observe(viewLifecycleOwner, CheckActionButtonObserver(this))
        viewModel.adapterItems?.observe(viewLifecycleOwner, SubmitListObserver(this))
        viewModel.resultAction?.observe(viewLifecycleOwner, QuitObserver(this))

        // Build the form items from the configured fields, prefilled with the passenger's data
        val passenger = viewModel.passenger
        val fields = viewModel.fields
        // Built once: a view made again (back from the country search) keeps what was typed in
        // them. If the list is null, nothing is built.
        viewModel.items.value?.takeIf { it.isEmpty() }?.let { list ->
            for (model in fields) {
                // Item order follows the fields list. TITLE, SUBTITLE and MESSAGE use model.value
                // as display text. FIELD uses it as a PassengerFieldType name, and unknown names
                // or other types add nothing.
                when (model.type) {
                    PassengerFiledEnum.TITLE -> list.add(TitleItem(PassengerFieldType.Title, model.value))

                    PassengerFiledEnum.SUBTITLE -> list.add(SubtitleItem(PassengerFieldType.Subtitle, model.value))

                    PassengerFiledEnum.MESSAGE -> list.add(MessageItem(PassengerFieldType.Message, model.value))

                    PassengerFiledEnum.FIELD -> when (model.value) {
                        // With a null passenger, each text form starts empty, because the ?. chain
                        // yields null.
                        PassengerFieldType.NamePersian.name -> list.add(
                            TextForm(
                                PassengerFieldType.NamePersian,
                                PassengerFieldType.NamePersian.title,
                                passenger?.namePersian,
                                null
                            )
                        )

                        PassengerFieldType.LastNamePersian.name -> list.add(
                            TextForm(
                                PassengerFieldType.LastNamePersian,
                                PassengerFieldType.LastNamePersian.title,
                                passenger?.lastNamePersian,
                                null
                            )
                        )

                        PassengerFieldType.Name.name -> list.add(
                            TextForm(
                                PassengerFieldType.Name,
                                PassengerFieldType.Name.title,
                                passenger?.name,
                                null
                            )
                        )

                        PassengerFieldType.LastName.name -> list.add(
                            TextForm(
                                PassengerFieldType.LastName,
                                PassengerFieldType.LastName.title,
                                passenger?.lastName,
                                null
                            )
                        )

                        PassengerFieldType.BirthDate.name -> list.add(
                            BirthDate(
                                PassengerFieldType.BirthDate,
                                PassengerFieldType.BirthDate.title,
                                passenger?.birthDate,
                                null
                            )
                        )

                        // New options are made for each build, with male as the default. For
                        // example, a passenger gender of "Female" selects female, while null or
                        // any other string selects male.
                        PassengerFieldType.Gender.name -> {
                            val male = SelectOption(
                                viewModel.resourceProvider.getString(R.string.passenger_male),
                                false,
                                "Male"
                            )
                            val female = SelectOption(
                                viewModel.resourceProvider.getString(R.string.passenger_female),
                                false,
                                "Female"
                            )
                            val options = listOf(male, female)
                            val gender = passenger?.gender
                            // Anything other than a female value falls back to male
                            val selected = when (gender) {
                                male.value -> male
                                female.value -> female
                                else -> male
                            }
                            list.add(
                                ListForm(
                                    PassengerFieldType.Gender,
                                    PassengerFieldType.Gender.title,
                                    options,
                                    male,
                                    selected,
                                    null
                                )
                            )
                        }

                        // Both identification codes are read through two optional levels, so a
                        // missing identification also leaves the form empty.
                        PassengerFieldType.NationalNumber.name -> list.add(
                            TextForm(
                                PassengerFieldType.NationalNumber,
                                PassengerFieldType.NationalNumber.title,
                                passenger?.nationalNumberIdentifications?.code,
                                null
                            )
                        )

                        PassengerFieldType.PassportNumber.name -> list.add(
                            TextForm(
                                PassengerFieldType.PassportNumber,
                                PassengerFieldType.PassportNumber.title,
                                passenger?.passportIdentifications?.code,
                                null
                            )
                        )

                        // Reuses the BirthDate item type, so the same date dialog and date
                        // handling apply to the passport expiry.
                        PassengerFieldType.ExpiryDate.name -> list.add(
                            BirthDate(
                                PassengerFieldType.ExpiryDate,
                                PassengerFieldType.ExpiryDate.title,
                                passenger?.passportIdentifications?.expiryDate,
                                null
                            )
                        )

                        // Both place items are PlaceForm, which placePicked later finds by field
                        // name.
                        PassengerFieldType.PlaceOfIssue.name -> list.add(
                            PlaceForm(
                                PassengerFieldType.PlaceOfIssue,
                                PassengerFieldType.PlaceOfIssue.title,
                                passenger?.passportIdentifications?.placeOfIssue,
                                null
                            )
                        )

                        PassengerFieldType.PlaceOfBirth.name -> list.add(
                            PlaceForm(
                                PassengerFieldType.PlaceOfBirth,
                                PassengerFieldType.PlaceOfBirth.title,
                                passenger?.passportIdentifications?.placeOfBirth,
                                null
                            )
                        )

                        else -> Unit
                    }

                    else -> Unit
                }
            }
        }
        // Runs whether or not the block above added anything, including on a recreated view.
        LiveDataUtils.notifyValueChanged(viewModel.items)
    }

    fun showItems(items: List<PassengerCardItem>) {
        // toList hands the adapter its own copy, so later changes to the view model's list show
        // only after another showItems.
        itemAdapterPassengerList.items = items.toList()
        refresh()
    }

    /** Tells the screen whether every required field has a value. */
    fun refresh() {
        // Nothing is reported until the host sets the callback.
        if (this::onStateChanged.isInitialized) onStateChanged(viewModel.isComplete())
    }

    /**
     * A null items value is shown as an empty list.
     */
    fun redraw() = showItems(viewModel.items.value.orEmpty())

    fun submit() = viewModel.submit()

    fun placePicked(field: String?, place: String) {
        // Only the first PlaceForm whose field name equals the argument is changed. For example,
        // field "PlaceOfIssue" and place "X" set that item's value to "X" and clear its message. A
        // null or unmatched field changes nothing.
        viewModel.items.value?.filterIsInstance<PlaceForm>()?.firstOrNull { it.fieldEnum.name == field }?.let {
            it.value = place
            it.message = null
        }
        // Runs even when no item matched, so the adapter and completion state are refreshed in
        // every case.
        redraw()
    }
}

/**
 * Key under which the country search result is observed in onViewCreated.
 */
private const val ARGUMENT_KEY_COUNTRY_SEARCH_RESULT = "Extra"
