/*
 * Lets the user pick saved passengers for an international flight proposal, checks each pick
 * against the rules for that trip, and sends the chosen passengers to the basket API. The search
 * request and proposal come from the launching intent in onCreate, and every later check depends
 * on them. togglePassenger runs a chain of checks before it adds a passenger to the selection
 * state it shares with the base activity: selectedPassengerMap, selectedIdentificationTypes and
 * selectedAgeTypeCounts. submitPassengers reads that selection, turns each PhoneBook item into an
 * InternationalFlightPassengerInfo with an age class and documents, and enqueues an add-to-basket
 * call whose reply AddToBasketCallback handles.
 */
package com.dalrorix.app.internationalflight.view.activity.internationaladdpassenger

import addpassenger.AddPassengerListener
import analytics.AnalyticsTracker
import android.os.Bundle
import android.text.TextUtils
import basket.AddToBasketCallback
import com.google.android.material.snackbar.Snackbar
import com.dalrorix.app.global.repository.enums.AgeType
import com.dalrorix.app.global.repository.enums.BusinessType
import com.dalrorix.app.global.repository.enums.FlightAgeType
import com.dalrorix.app.global.repository.enums.IdentificationType
import com.dalrorix.app.global.repository.enums.NameTitle
import com.dalrorix.app.global.repository.model.PassengerValidation
import com.dalrorix.app.global.repository.model.ShapeShifterRequiredDataModel
import com.dalrorix.app.helper.GlobalApplication
import com.dalrorix.app.helper.restapi.trainservice.order.Identification
import com.dalrorix.app.helper.retrofit.model.internationalflight.InternationalFlightBasketParam
import com.dalrorix.app.helper.retrofit.model.internationalflight.InternationalFlightPassengerInfo
import com.dalrorix.app.helper.retrofit.model.internationalflight.NationalIdentification
import com.dalrorix.app.helper.retrofit.response.passenger.PhoneBook
import com.dalrorix.app.internationalflight.repository.model.Proposal
import com.dalrorix.app.internationalflight.repository.model.SearchInternationalFlightRequest
import com.dalrorix.app.room.database.AppDatabase
import common.AppUtils
import common.Constants
import common.DateUtils
import config.ConfigManager
import emaildialog.EnterEmailDialog
import flightapi.InternationalFlightApi
import ir.jalvetix.R
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import logging.ScreenLogger
import network.ApiClient
import passengeradapter.PassengerAdapter
import passengerbase.BaseAddPassengerActivity
import passengerrule.PassengerRule
import screentracker.BusScreenTracker
import tracking.AnalyticsProvider

class InternationalAddPassengerActivity : BaseAddPassengerActivity(), AddPassengerListener {
    /**
     * Read from the intent in onCreate; the passenger counts and dates used by every check come
     * from it.
     */
    lateinit var searchRequest: SearchInternationalFlightRequest
    /**
     * Read from the intent in onCreate; its proposalId is the only provider item id sent with the
     * basket.
     */
    lateinit var proposal: Proposal
    /**
     * Comes from the "flightMappedSelectedAttr" intent extra and may be null when that extra is
     * absent.
     */
    var selectedFlightAttributes: Map<String, Any>? = null
    /**
     * Starts empty; a non-empty value lets submitPassengers go ahead even when the stored user has
     * no email.
     */
    var pendingEmail = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before anything else because the passenger-count and guard-rule lookups in
        // PassengerRule are keyed by businessType.
        businessType = BusinessType.InternationalFlight
        // The !! makes onCreate throw if the launching intent has no search request or proposal,
        // so both extras are required.
        searchRequest = intent.getParcelableExtra(Constants.EXTRA_SEARCH_REQUEST)!!
        proposal = intent.getParcelableExtra(Constants.EXTRA_PROPOSAL)!!
        // departureDate is the base-class value used for age classing, guard-rule ages and
        // passport expiry checks.
        departureDate = searchRequest.departureDate
        proposal.seat
        twoWays = searchRequest.isTwoWays
        // This is an unchecked cast of the serialized extra, so it is not type-checked here.
        selectedFlightAttributes = intent.getSerializableExtra("flightMappedSelectedAttr") as Map<String, Any>?
        if (twoWays) {
            // returnDate is copied only for a two-way search, so on one-way trips it keeps
            // whatever value the base class holds.
            returnDate = searchRequest.returnDate
            proposal.seat
        }
        ScreenLogger.log("internationalFlightAddPassenger")
    }

    /**
     * Sums the requested adults, children and infants step by step: child holds adult plus child,
     * and totalPax adds the infants. For example, 2 adults, 1 child and 1 infant give "4", which
     * is passed as a string together with both IATA codes and both dates from the search request.
     */
    override fun getShapeShifterData(): ShapeShifterRequiredDataModel {
        val adult = searchRequest.adult.toInt()
        val child = adult + searchRequest.child.toInt()
        val totalPax = child + searchRequest.infant.toInt()
        val originCity = searchRequest.originCityModel.iataCode
        val destinationCity = searchRequest.destinationCityModel.iataCode
        val departureDate = searchRequest.departureDate
        val returnDate = searchRequest.returnDate

        return ShapeShifterRequiredDataModel(
            originCity,
            destinationCity,
            departureDate,
            returnDate,
            totalPax.toString()
        )
    }

    /**
     * Gives the count the search asked for in one age group, parsed from the request's string
     * fields; any AgeType other than the three listed gives 0. Both caps in togglePassenger and
     * the size check in submitPassengers use this.
     */
    fun getRequestedCount(ageType: AgeType): Int {
        return when (ageType) {
            AgeType.ADULT -> searchRequest.adult.toInt()
            AgeType.CHILD -> searchRequest.child.toInt()
            AgeType.INFANT -> searchRequest.infant.toInt()
            else -> 0
        }
    }

    /**
     * Runs on every start, so the screen is tracked again each time the user comes back to this
     * activity.
     */
    override fun onStart() {
        super.onStart()
        BusScreenTracker.trackScreen(BusScreenTracker.Screen.INTERNATIONAL_FLIGHT_ADD_PASSENGER)
    }

    companion object {
        @JvmField
        val DEFAULT_INDEX = 0
    }

    /**
     * Refreshes the selection state after the base class handles a count change.
     */
    override fun onItemCountChanged(position: Long) {
        super.onItemCountChanged(position)
        updateSelectionState()
    }

    /**
     * Checks the selection and then either builds the basket request or asks for an email. The
     * order is: count rules, a match against the requested total, email presence, then
     * per-passenger conversion. A date that cannot be parsed ends the whole submit, so nothing is
     * sent for any passenger.
     */
    override fun submitPassengers() {
        // The !! reads below throw if the map from getAgeTypeCounts has no entry for ADULT, CHILD
        // or INFANT.
        val requestedPassengerCount = getAgeTypeCounts()
        val adultCount = requestedPassengerCount[AgeType.ADULT]!!.toInt()
        val childCount = requestedPassengerCount[AgeType.CHILD]!!.toInt()
        val infantCount = requestedPassengerCount[AgeType.INFANT]!!.toInt()

        // Config-driven rules check the mix of adults, children and infants for this business
        // type. When they fail, the rule's own message is shown and the method stops.
        val validation = PassengerRule
            .getInstance(ConfigManager.getInstance().getConfig().paxRules)
            .validatePassengerCount(adultCount, childCount, infantCount, businessType)
        if (!validation.isValid) showError(validation.message)
        if (!validation.isValid) return

        var selectedPassengers = getSelectedPassengerList()
        // Adults and children are added together here. The check only needs the requested total,
        // e.g. 2+1+1 = 4, to equal the number of selected passengers.
        val selectedAdultPassengerCount: Int = getRequestedCount(AgeType.ADULT) + getRequestedCount(AgeType.CHILD)
        val selectedInfantPassengerCount: Int = getRequestedCount(AgeType.INFANT)
        if (selectedAdultPassengerCount + selectedInfantPassengerCount != selectedPassengers.size) {
            showError(getString(R.string.passenger_no_is_invalid))
            // Makes the submit button clickable again before returning, so the user can retry
            // after fixing the selection.
            submitButton.isClickable = true
            return
        }
        // An email is needed before the basket call: either the one stored on the database user or
        // pendingEmail. Without one, the email dialog opens instead.
        if (!AppDatabase.getInstance().userDao().getUser().email.isNullOrEmpty() || !pendingEmail.isEmpty()) {
            // An empty selection sends nothing and shows no message.
            if (selectedPassengers.size > 0) {
                val basket = InternationalFlightBasketParam()
                val passengerInfoList: ArrayList<InternationalFlightPassengerInfo> = ArrayList(selectedPassengers.size)

                for (phoneBookPassenger in selectedPassengers) {
                    val nationalCode = NationalIdentification()
                    // Scans every identification without stopping, so if a passenger has more than
                    // one NationalNumber entry, the last one is kept.
                    run {
                        var i = 0
                        while (i < phoneBookPassenger.identifications.size) {
                            if (phoneBookPassenger.identifications[i].identificationType === IdentificationType.NationalNumber) {
                                nationalCode.code = phoneBookPassenger.identifications[i].code
                                nationalCode.id = phoneBookPassenger.identifications[i].id
                                nationalCode.type = phoneBookPassenger.identifications[i].identificationType
                            }
                            i++
                        }
                    }
                    val passengerInfo_flight = InternationalFlightPassengerInfo()
                    passengerInfo_flight.name = phoneBookPassenger.name
                    passengerInfo_flight.lastName = phoneBookPassenger.lastName
                    passengerInfo_flight.namePersian = phoneBookPassenger.namePersian
                    passengerInfo_flight.lastNamePersian = phoneBookPassenger.lastNamePersian
                    var birthday = phoneBookPassenger.birthDate
                    var departureDate = this.departureDate
                    // Uses the pattern yyyy-MM-dd with the default locale. The same formatter
                    // parses both dates and writes them back out for splitting.
                    val simpleDateFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd")
                    // With no departure date, today's date stands in, so the age class is taken as
                    // of the submit day.
                    if (departureDate == null) {
                        departureDate = simpleDateFormat.format(Date())
                    }
                    // ISO date-time strings keep only the part before the T. For example, a value
                    // with a time suffix becomes its yyyy-MM-dd prefix, which the formatter can
                    // parse.
                    if (birthday.uppercase(Locale.getDefault()).contains("T")) birthday =
                        birthday.split("T").toTypedArray()[0]
                    if (departureDate.uppercase(Locale.getDefault()).contains("T"))
                        departureDate =
                            departureDate.split("T").toTypedArray()[0]
                    var departure: Date? = null
                    var birthDay: Date? = null
                    try {
                        // Slashes become dashes, so a yyyy/MM/dd value parses the same as
                        // yyyy-MM-dd.
                        birthDay = simpleDateFormat.parse(birthday.replace("/", "-"))
                        departure = simpleDateFormat.parse(departureDate.replace("/", "-"))
                    } catch (e: Exception) {
                        // A bad birth or departure date shows the error, makes the button
                        // clickable again and leaves submitPassengers without a request.
                        showError(getString(R.string.please_enter_passenger_info_correctly))
                        submitButton.isClickable = true
                        return
                    }
                    // Formatting the parsed Date back to yyyy-MM-dd before splitting gives three
                    // numeric parts for year, month and day.
                    val birth_date = simpleDateFormat.format(birthDay).split("-")
                    val departure_date = simpleDateFormat.format(departure).split("-")
                    val DepartureYear = departure_date[0].toInt()
                    val DepartureMonth = departure_date[1].toInt()
                    val DepartureDay = departure_date[2].toInt()
                    val BirthYear = birth_date[0].toInt()
                    val BirthMonth = birth_date[1].toInt()
                    val BirthDay = birth_date[2].toInt()
                    var PaxAge: String? = null
                    // Age is compared by calendar fields, and the birthday must fall strictly
                    // before the departure day. Someone who turns 12 exactly on departure day
                    // falls to Child, and one day later is Adult. Over 2 years works the same way.
                    // A passenger who turns 2 on departure day is still an Infant.
                    PaxAge = if ((DepartureYear - BirthYear > 12) ||
                        (DepartureYear - BirthYear == 12 &&
                                (BirthMonth < DepartureMonth || (BirthMonth == DepartureMonth && BirthDay < DepartureDay)))
                    ) {
                        "Adult"
                    } else if ((DepartureYear - BirthYear > 2) ||
                        (DepartureYear - BirthYear == 2 && BirthMonth < DepartureMonth) ||
                        (DepartureYear - BirthYear == 2 && BirthMonth == DepartureMonth && BirthDay < DepartureDay)
                    ) {
                        "Child"
                    } else {
                        "Infant"
                    }

                    // Maps the age string computed above to the enum the API request uses,
                    // ignoring case.
                    passengerInfo_flight.flightAgeType =
                        if (PaxAge.lowercase(Locale.getDefault()) == "adult") {
                            FlightAgeType.ADULT
                        } else if (PaxAge.lowercase(Locale.getDefault()) == "child") {
                            FlightAgeType.CHILD
                        } else if (PaxAge.lowercase(Locale.getDefault()) == "infant") {
                            FlightAgeType.INFANT
                        } else {
                            FlightAgeType.INVALID
                        }
                    passengerInfo_flight.id = phoneBookPassenger.id
                    val gender = phoneBookPassenger.gender
                    // Gender is matched without regard to case: "male" gives MR, "female" gives
                    // MS, and any other value gives INVALID.
                    passengerInfo_flight.title =
                        if (gender.lowercase(Locale.getDefault()) == "male") {
                            NameTitle.MR
                        } else if (gender.lowercase(Locale.getDefault()) == "female") {
                            NameTitle.MS
                        } else {
                            NameTitle.INVALID
                        }
                    // The raw birthDate from the phone book is sent, not the trimmed string used
                    // for the age calculation.
                    passengerInfo_flight.birthdate = phoneBookPassenger.birthDate

                    // for find passport
                    var passportIdentification: Identification? = null
                    var i = 0

                    // Only the first Passport entry is copied, because of the break. A passenger
                    // without one is sent with a null identification.
                    while (i < phoneBookPassenger.identifications.size) {
                        if (phoneBookPassenger.identifications[i].identificationType === IdentificationType.Passport) {

                            val passportIdentification_flight = Identification()
                            passportIdentification_flight.code =
                                phoneBookPassenger.identifications[i].code
                            passportIdentification_flight.expiryDate =
                                phoneBookPassenger.identifications[i].expiryDate
                            passportIdentification_flight.id =
                                phoneBookPassenger.identifications[i].id
                            passportIdentification_flight.placeOfIssue =
                                phoneBookPassenger.identifications[i].placeOfIssue
                            passportIdentification_flight.type =
                                phoneBookPassenger.identifications[i].identificationType
                            passportIdentification = passportIdentification_flight
                            break
                        }
                        i++
                    }
                    // Place of birth goes on the passport copy; with no passport this does
                    // nothing.
                    passportIdentification?.placeOfBirth = phoneBookPassenger.placeOfBirth

                    // The national identification is attached only when
                    // Constants.SHAPESHIFTER_HACK is on and the place of birth is "iran" or "irn",
                    // ignoring case. Otherwise the passenger info keeps its default value.
                    if (Constants.SHAPESHIFTER_HACK && (phoneBookPassenger.placeOfBirth != null) && (phoneBookPassenger.placeOfBirth!!.lowercase(Locale.getDefault()) == "iran" || phoneBookPassenger.placeOfBirth!!.lowercase(Locale.getDefault()) == "irn")) {
                        passengerInfo_flight.nationalIdentification = nationalCode
                    }

                    passengerInfo_flight.identification = passportIdentification
                    passengerInfoList.add(passengerInfo_flight)
                }
                basket.passengers = passengerInfoList
                // The basket carries a single provider item, the proposal chosen before this
                // screen.
                val providerItemIds: ArrayList<String> = ArrayList()
                providerItemIds.add(proposal.proposalId)
                basket.providerItemIds = providerItemIds
                // The begin_checkout event is logged before the loading view appears and before
                // the request is enqueued.
                AnalyticsTracker.logEvent(
                    AnalyticsProvider.FIREBASE,
                    BusinessType.InternationalFlight,
                    "begin_checkout",
                    null
                )
                AppUtils.showLoading(submitLoadingView, true)

                AnalyticsTracker.logEvent(
                    AnalyticsProvider.FIREBASE,
                    BusinessType.InternationalFlight,
                    "add_passenger_international_flight",
                    null
                )
                // The call is asynchronous; success, failure and hiding the loading view are left
                // to AddToBasketCallback, which gets this activity.
                ApiClient
                    .getInstance()
                    .create(InternationalFlightApi::class.java)
                    .addToBasket(basket)
                    .enqueue(AddToBasketCallback(this))
            }
        } else {

            // The activity is passed twice, as host and as listener, so the dialog can report the
            // entered email back here.
            val dialog = EnterEmailDialog(this, this)
            dialog.show()
        }

    }

    /**
     * Refreshes the selection state after the base class handles an item change.
     */
    override fun onItemChanged(position: Long) {
        super.onItemChanged(position)
        updateSelectionState()
    }

    /**
     * Selects or deselects one passenger. An unselected passenger goes through ordered checks:
     * birth date, guard rules, names, passport completeness and expiry, duplicate documents,
     * duplicate names, age-group cap, total cap, then national code. The first failure shows its
     * message and returns without touching the selection, so later checks never run.
     */
    override fun togglePassenger(phoneBookPassenger: PhoneBook.Item, viewId: PassengerAdapter.ViewHolder) {
        // A null entry means the passenger is not selected yet, so this branch adds and the else
        // branch removes.
        if (selectedPassengerMap[phoneBookPassenger.id] == null) {
            if (TextUtils.isEmpty(phoneBookPassenger.birthDate)) {
                showError(getString(R.string.edit_birthday_date))
                return
            }
            val passengerRule = PassengerRule.getInstance(ConfigManager.getInstance().getConfig().paxRules)
            // Age in days is measured to the departure date and is only used in the guard-rule
            // expressions below.
            val ageInDays = phoneBookPassenger.getAgeInDays(departureDate)
            val genderType = phoneBookPassenger.genderType
            var validation = PassengerValidation(true)
            // The first guard rule whose condition evaluates to true rejects the passenger
            for (rule in passengerRule.getGuardRules(businessType)) {
                // The rule text is filled by plain string replacement before evaluation. For
                // example, "AgeInDays < 8" for a 5-day-old becomes "5 < 8", which is true, so the
                // passenger is rejected with that rule's message.
                val expression = rule.condition
                    .replace("Gender", genderType.value.toString(), false)
                    .replace("AgeInDays", ageInDays.toString(), false)
                try {
                    if (!(passengerRule.scriptEngine.eval(expression) as Boolean)) continue
                    validation = PassengerValidation(false, rule.message)
                    break
                } catch (ignored: Exception) {
                }
            }
            if (!validation.isValid) showError(validation.message)
            if (!validation.isValid) return
            var isValidPersonName = false
            // Both Latin names must be non-empty and match the name regex from string resources.
            isValidPersonName = if (!TextUtils.isEmpty(phoneBookPassenger.name) && !TextUtils.isEmpty(
                    phoneBookPassenger.lastName
                ) &&
                phoneBookPassenger.name.matches(
                    getString(
                        R.string.name_familyname_regex_validator
                    ).toRegex()
                ) &&
                phoneBookPassenger.lastName.matches(getString(R.string.name_familyname_regex_validator).toRegex())
            ) {
                true
            } else {
                showError(getString(R.string.please_enter_passenger_info_correctly))
                false
            }
            if (!isValidPersonName) return

            var isValidPersassportVerify = false

            val identifications: MutableMap<IdentificationType?, PhoneBook.Identification?> =
                HashMap()

            isValidPersassportVerify = if (phoneBookPassenger.identifications == null
                || phoneBookPassenger.identifications.size == 0
            ) {
                false
            } else {
                // The map keeps one entry per type, so a later identification of the same type
                // replaces an earlier one. Completeness is checked on the last passport entry.
                for (i in phoneBookPassenger.identifications) {
                    identifications[i.identificationType] = i
                }
                // A passport needs a code, an expiry date and a place of issue, and the passenger
                // needs a place of birth.
                identifications[IdentificationType.Passport] != null &&
                        !TextUtils.isEmpty(identifications[IdentificationType.Passport]?.code) &&
                        !TextUtils.isEmpty(identifications[IdentificationType.Passport]?.expiryDate) &&
                        !TextUtils.isEmpty(identifications[IdentificationType.Passport]?.placeOfIssue) &&
                        !TextUtils.isEmpty(phoneBookPassenger.placeOfBirth)
            }

            if (!isValidPersassportVerify) {
                showError(getString(R.string.please_enter_passenger_info_correctly))
                return
            }

            // Only the first passport counts; it must be complete and valid long enough after departure
            var isValidPassportExpiration = false
            if (phoneBookPassenger.identifications != null && phoneBookPassenger.identifications.size != 0) {
                var a = 0
                while (a < phoneBookPassenger.identifications.size) {
                    if (phoneBookPassenger.identifications[a].identificationType == IdentificationType.Passport) {
                        // If the first passport is incomplete, the loop stops and the expiry flag
                        // stays false, so the expiry error is shown.
                        if (TextUtils.isEmpty(phoneBookPassenger.identifications[a].code) ||
                            TextUtils.isEmpty(phoneBookPassenger.identifications[a].expiryDate) ||
                            TextUtils.isEmpty(phoneBookPassenger.identifications[a].placeOfIssue) ||
                            TextUtils.isEmpty(phoneBookPassenger.placeOfBirth)
                        )
                            break
                        if (!TextUtils.isEmpty(phoneBookPassenger.identifications[a].code)) {
                            // Uses the day difference between passport expiry and departure. The
                            // rule is strictly greater, so a difference equal to
                            // Constants.Minimum_Passport_Expiration_Days still fails.
                            isValidPassportExpiration = DateUtils.getDayDifference(
                                phoneBookPassenger.identifications[a].expiryDate,
                                departureDate
                            ) > Constants.Minimum_Passport_Expiration_Days
                            break
                        }
                    }
                    a++
                }
            }
            if (!isValidPassportExpiration) {
                showError(getString(R.string.passport_expiration_date_invalid))
                return
            }
            // The age group comes from birth date and departure date and decides which per-group
            // cap applies below.
            val selectedAgeType = getAgeType(
                phoneBookPassenger.birthDate,
                departureDate
            )
            var isValidIdentifications = true
            // Compares the candidate with each selected passenger. Only NationalNumber or Passport
            // entries with the same type and code count as duplicates. The candidate is not in the
            // map yet, so it is never compared with itself.
            for ((_, value) in selectedPassengerMap) {
                val selectedPassenger: PhoneBook.Item = value as PhoneBook.Item
                var identificationType: IdentificationType? = null
                // The labelled break ends both loops at the first match, so one shared document is
                // enough to report.
                outer@ for (i in phoneBookPassenger.identifications) {
                    for (j in selectedPassenger.identifications) {
                        if (i.identificationType == j.identificationType && i.code.equals(j.code) &&
                            (i.identificationType == IdentificationType.NationalNumber || i.identificationType == IdentificationType.Passport)
                        ) {
                            identificationType = i.identificationType
                            break@outer
                        }
                    }
                }
                if (identificationType == null) continue
                if (identificationType == IdentificationType.NationalNumber) {
                    showError(getString(R.string.DoubleNationalId))
                } else if (identificationType == IdentificationType.Passport) {
                    showError(getString(R.string.DoublePassportId))
                } else {
                    continue
                }
                isValidIdentifications = false
                break
            }
            if (!isValidIdentifications) return
            var isNotSamePersian = true
            // For each selected passenger, Persian first and last names are compared first,
            // ignoring case. Only when that pair does not match are the Latin names compared.
            // Either match with a different id blocks the selection.
            for ((_, value) in selectedPassengerMap) {
                val selectedPassenger =
                    value as PhoneBook.Item
                if (!TextUtils.isEmpty(phoneBookPassenger.namePersian) && !TextUtils.isEmpty(
                        phoneBookPassenger.lastNamePersian
                    ) &&
                    !TextUtils.isEmpty(selectedPassenger.namePersian) && !TextUtils.isEmpty(
                        selectedPassenger.lastNamePersian
                    ) &&
                    phoneBookPassenger.namePersian.lowercase(Locale.getDefault()) == selectedPassenger.namePersian.lowercase(Locale.getDefault()) &&
                    phoneBookPassenger.lastNamePersian.lowercase(Locale.getDefault()) == selectedPassenger.lastNamePersian.lowercase(Locale.getDefault()) &&
                    phoneBookPassenger.id != selectedPassenger.id
                ) {
                    // This message goes to a Snackbar on the root view rather than through
                    // showError.
                    Snackbar.make(
                        findViewById(R.id.root),
                        getString(R.string.DoublePersianNameAndLastName),
                        Snackbar.LENGTH_LONG
                    ).n()
                    isNotSamePersian = false
                    break
                } else {
                    val selectedPassengerEng = value as PhoneBook.Item
                    if (!TextUtils.isEmpty(phoneBookPassenger.name) && !TextUtils.isEmpty(
                            phoneBookPassenger.lastName
                        ) &&
                        !TextUtils.isEmpty(selectedPassengerEng.name) && !TextUtils.isEmpty(
                            selectedPassengerEng.lastName
                        ) &&
                        phoneBookPassenger.name.lowercase(Locale.getDefault()) == selectedPassengerEng.name.lowercase(Locale.getDefault()) &&
                        phoneBookPassenger.lastName.lowercase(Locale.getDefault()) == selectedPassengerEng.lastName.lowercase(Locale.getDefault()) &&
                        phoneBookPassenger.id != selectedPassengerEng.id
                    ) {
                        Snackbar.make(
                            findViewById(R.id.root),
                            getString(R.string.DoubleEnglishNameAndLastName),
                            Snackbar.LENGTH_LONG
                        ).n()
                        isNotSamePersian = false
                        break
                    }
                }
            }
            if (!isNotSamePersian) return

            // Counting this passenger, the group must stay within what was requested. For example,
            // with 1 child requested and 1 already selected, 1+1 > 1 rejects a second child. The
            // message names the group by its farsiLabel.
            if (getSelectedCount(selectedAgeType) + 1 > getRequestedCount(
                    selectedAgeType
                )
            ) {
                showError(
                    String.format(
                        getString(R.string.selected_passengers_exceeded_from_requested_by_agetype),
                        selectedAgeType.farsiLabel()
                    )
                )
                return
            }
            val selectedAdultPassengerCount: Int =
                getRequestedCount(AgeType.ADULT) + getRequestedCount(
                    AgeType.CHILD
                )
            val selectedInfantPassengerCount: Int =
                getRequestedCount(AgeType.INFANT)
            // Rejects when the selection already holds the requested total. For example, with 2
            // adults, 1 child and 1 infant requested, a fifth pick is refused once the map has 4.
            if (selectedAdultPassengerCount + selectedInfantPassengerCount == selectedPassengerMap.size) {
                showError(getString(R.string.selected_passengers_exceeded_from_requested))
                return
            }
            // Under the same flag and place-of-birth match used when the basket is built, the
            // passenger must already have a national code.
            if (Constants.SHAPESHIFTER_HACK && (phoneBookPassenger.placeOfBirth != null) && (phoneBookPassenger.placeOfBirth!!.lowercase(Locale.getDefault()) == "iran" || phoneBookPassenger.placeOfBirth!!.lowercase(Locale.getDefault()) == "irn") && !BaseAddPassengerActivity.hasNationalCode(
                    phoneBookPassenger
                )
            ) {
                showError(getString(R.string.edit_select_passenger_edit_national_code))
                return
            }
            val ageType = getAgeType(
                phoneBookPassenger.birthDate,
                departureDate
            )
            // The three maps change together so that the selection, the document type and the
            // per-group counts stay in step for the caps above.
            selectedPassengerMap[phoneBookPassenger.id] = phoneBookPassenger
            // The recorded type is NationalNumber when the passenger has a national code and
            // Passport otherwise.
            selectedIdentificationTypes[phoneBookPassenger.id] = if (BaseAddPassengerActivity.hasNationalCode(phoneBookPassenger)) IdentificationType.NationalNumber else IdentificationType.Passport
            selectedAgeTypeCounts.put(
                ageType,
                getSelectedCount(ageType) + 1
            )
            // The row icon changes to a tick on a success circle to mark the passenger as
            // selected.
            viewHelper.setCircleIcon(
                GlobalApplication.context,
                viewId.iconView,
                R.drawable.shape_circle_success_300_white,
                R.drawable.ic_tick
            )
        } else {
            // The age group is computed again from the same birth date and departure date, so the
            // decrement goes to the group that was incremented when the passenger was added.
            val ageType = getAgeType(
                phoneBookPassenger.birthDate,
                departureDate
            )
            // Removal runs no checks, so deselecting always succeeds.
            selectedPassengerMap.remove(phoneBookPassenger.id)
            selectedIdentificationTypes.remove(phoneBookPassenger.id)
            selectedAgeTypeCounts.put(
                ageType,
                getSelectedCount(ageType) - 1
            )
            // The row icon goes back to the person icon on a neutral circle.
            viewHelper.setCircleIcon(
                GlobalApplication.context,
                viewId.iconView,
                R.drawable.shape_circle_secondary_100,
                R.drawable.ic_person
            )
        }
        // Reached after a successful add or a removal; early returns from failed checks skip this
        // refresh.
        updateSelectionState()
    }
}
