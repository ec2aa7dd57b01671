/*
 * Shows a scrollable Persian or Gregorian month calendar for picking one date or a date range,
 * marks days with cheapest domestic flight prices, and hands the picked dates back through a
 * fragment result. onCreateView inflates the binding, then onViewCreated reads the CalendarConfig
 * argument, wires the buttons and calls setupViews, which builds the view model, month adapter and
 * two price requests. The calendarConfig field is shared by every step: the switch button swaps
 * its calendar types and rebuilds, and its startDate/endDate (0 meaning unset) drive
 * collectSelectedDates. Departure prices are painted onto matching day cells through the month
 * adapter's day adapters.
 */
package dalrorix.calendar.view.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.core.os.bundleOf
import androidx.core.util.forEach
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import dalrorix.calendar.adapters.MonthAdapter
import dalrorix.calendar.adapters.WeekDaysAdapter
import com.google.android.material.button.MaterialButton
import dalrorix.calendar.databinding.CalendarBinding
import dalrorix.calendar.dates.CalendarDate
import dalrorix.calendar.dates.CalendarUtils
import dalrorix.calendar.dates.GregorianDate
import dalrorix.calendar.dates.PersianDate
import dalrorix.calendar.dateutils.DateUtils
import org.koin.java.KoinJavaComponent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import ir.jalvetix.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import dalrorix.calendar.listeners.DayRangeListener
import dalrorix.calendar.listeners.DaySelectListener
import dalrorix.calendar.listeners.ErrorFallback
import dalrorix.calendar.listeners.MonthChangeListener
import dalrorix.calendar.listeners.MonthScrollListener
import dalrorix.calendar.model.CalendarConfig
import dalrorix.calendar.repository.CheapestPriceHolder
import dalrorix.calendar.repository.data.entity.DomesticFlightCheapestResponseEntity
import dalrorix.calendar.repository.domian.model.DomesticFlightCheapestRequestBodyModel
import dalrorix.calendar.screen.ScreenMeasures
import dalrorix.calendar.tracking.ScreenTracker
import dalrorix.calendar.viewmodels.CalendarViewModel
import dalrorix.calendar.viewmodels.GregorianCalendarViewModel
import dalrorix.calendar.viewmodels.PersianCalendarViewModel
import dalrorix.calendar.viewstate.CalendarViewState

class CalendarFragment : Fragment(R.layout.fragment_calendar) {

    /**
     * Assigned in onCreateView, which runs before onViewCreated, so every later use finds it
     * initialized.
     */
    private lateinit var binding: CalendarBinding
    private lateinit var viewState: CalendarViewState
    /**
     * Holds the price subscriptions so onDestroyView can dispose any still pending or delayed.
     */
    private val disposables = CompositeDisposable()
    private var calendarConfig = CalendarConfig()
    /**
     * Resolved from Koin only on the first .value access in fetchCheapestPrices.
     */
    private val serviceLazy: Lazy<CheapestPriceHolder> = KoinJavaComponent.inject(CheapestPriceHolder::class.java)

    private var monthAdapter: MonthAdapter? = null
    private var pageSize: Int = 4

    /**
     * departureResponse holds the origin-to-destination result and returnResponse the reversed
     * route.
     */
    private var departureResponse: DomesticFlightCheapestResponseEntity? = null
    private var returnResponse: DomesticFlightCheapestResponseEntity? = null

    private var selectedDates = listOf<CalendarDate>()
    /**
     * Incremented once per successful price response, before the one-second delay.
     */
    private var completedRequests = 0
    private lateinit var bottomUp: Animation
    private lateinit var topDownAnimation: Animation

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        ScreenTracker.trackScreen(activity)
        // When the argument is absent, navigateUp is requested but the rest of this method still
        // runs with the default CalendarConfig.
        arguments?.getParcelable<CalendarConfig>("KEY_CALENDER_CONFIG")?.let {
            calendarConfig = it
        } ?: run {
            findNavController().navigateUp()
        }
        // The == true check also covers a null flag; the top margin pushes content below the
        // status bar.
        if (calendarConfig.isFullScreen == true) {
            val params = binding.root.layoutParams as ViewGroup.MarginLayoutParams
            params.topMargin = ScreenMeasures.getStatusBarHeight(requireContext())
        }

        // Forcing the mode here means setupViews always takes its DEFAULT_MODE branch and loads
        // the persian_week_days array.
        calendarConfig.mode = DEFAULT_MODE

        // Swapping the two types and rerunning setupViews rebuilds the view model, adapter and
        // both price requests for the other calendar.
        binding.tvSwitchCalendar.setOnClickListener {
            val temp = calendarConfig.calendarType
            calendarConfig.calendarType = calendarConfig.otherCalendarType
            calendarConfig.otherCalendarType = temp
            setupViews()
        }

        // collectSelectedDates runs again here, so a complete selection also replays the button
        // animation before the result is sent.
        binding.btnSelect.setOnClickListener {
            setFragmentResult(
                CALENDAR_RESULT_KEY, bundleOf(
                    EXTRA_SELECTED_DATES to collectSelectedDates(),
                    EXTRA_DEEP_LINK to calendarConfig.deepLink
                )
            )
            findNavController().navigateUp()
        }

        binding.imgClose.setOnClickListener {
            findNavController().navigateUp()
        }
        setupViews()
        setSelectedDateText(formatSelectedDates(collectSelectedDates()))
    }

    /**
     * Each call replaces bottomUp with a freshly loaded animation whose end listener re-enables
     * the given button.
     */
    private fun animateButton(button: MaterialButton) {
        bottomUp = AnimationUtils.loadAnimation(context, R.anim.item_animation_bottom_to_top).apply {
            // Re-enable the button once the slide-in animation ends
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {}
                override fun onAnimationRepeat(animation: Animation?) {}
                override fun onAnimationEnd(animation: Animation?) {
                    button.isEnabled = true
                }
            })
        }

        button.startAnimation(bottomUp)
    }


    /**
     * Rebuilds the selection from calendarConfig rather than from the selectedDates field: a
     * nonzero startDate, then a nonzero endDate, each wrapped as PersianDate when the type is
     * "SHAMSI" and GregorianDate otherwise. As a side effect it animates the select button once
     * the selection is complete, for example a range with only startDate set yields one date and
     * no animation.
     */
    internal fun collectSelectedDates(): ArrayList<CalendarDate> {
        val selectedDates = arrayListOf<CalendarDate>()
        if (calendarConfig.startDate != 0L) {
            selectedDates.add(
                if (calendarConfig.calendarType == "SHAMSI") PersianDate(calendarConfig.startDate)
                else GregorianDate(
                    calendarConfig.startDate
                )
            )
        }
        if (calendarConfig.endDate != 0L) {
            selectedDates.add(
                if (calendarConfig.calendarType == "SHAMSI") PersianDate(calendarConfig.endDate)
                else GregorianDate(
                    calendarConfig.endDate
                )
            )
        }
        // A range counts as complete at two dates, a single pick at one.
        if (calendarConfig.isRange) {
            if (selectedDates.size == 2) {
                animateButton(binding.btnSelect)
            }
        } else {
            if (selectedDates.size == 1) {
                animateButton(binding.btnSelect)
            }
        }
        return selectedDates
    }

    @SuppressLint("CheckResult")
    private fun fetchCheapestPrices(isReturnFlight: Boolean) {
        if (calendarConfig.origin.isNullOrEmpty() || calendarConfig.destination.isNullOrEmpty()) return

        val origin = if (isReturnFlight) calendarConfig.destination!! else calendarConfig.origin!!
        val destination = if (isReturnFlight) calendarConfig.origin!! else calendarConfig.destination!!
        // Produces a timestamp with milliseconds and a numeric zone offset such as +0330;
        // Locale.ENGLISH keeps the digits ASCII.
        val currentDateTime =
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.ENGLISH).format(Date())

        val model = DomesticFlightCheapestRequestBodyModel(
            origin = origin, destination = destination, referenceDate = currentDateTime,
            forwardDay = 60,
            backwardDay = 0
        )
        // Shared with ErrorFallback; set true when no entry has isCompleted == false, so two
        // completed entries or an empty list give true, any incomplete entry gives false, and a
        // null result gives false.
        val shouldRetry = Ref.BooleanRef()
        disposables.add(
            serviceLazy.value.getCheapestPrices(model)
                .doOnSuccess { result ->
                    shouldRetry.element = result?.result?.none { it.isCompleted == false } == true
                    completedRequests++
                }.delay(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .onErrorReturn(ErrorFallback(shouldRetry, this))
                .subscribe({
                    // Only the departure response is painted onto the calendar; the return
                    // response is kept in its field.
                    it?.let {
                        if (isReturnFlight) returnResponse = it else {
                            departureResponse = it
                            applyCheapestPrices(departureResponse)
                        }
                    }
                }, { })
        )
    }

    /**
     * An empty result list returns early. The lowest flight is chosen treating a zero or null
     * adultPrice as Int.MAX_VALUE, so only real prices compete.
     */
    private fun applyCheapestPrices(response: DomesticFlightCheapestResponseEntity?) {
        if (response?.result?.isEmpty() == true) return
        val cheapest = response?.result
        val lowestFlight = cheapest?.minByOrNull {
            if (it.adultPrice == 0) Int.MAX_VALUE else it.adultPrice ?: Int.MAX_VALUE
        }
        // Each flight's departure time is parsed and reduced to year, month and day; entries that
        // fail to parse are skipped by the return@forEach.
        cheapest?.forEach { flight ->
            val flightDate = DateUtils.parse(flight.departureDateTime.orEmpty())
            val calendarDate = flightDate?.let {
                Calendar.getInstance().apply {
                    time = it
                }
            }?.let {
                // Calendar.MONTH is zero-based, hence the +1; the Persian date is then built from
                // the same instant's millis.
                val dateValue = GregorianDate(
                    it.get(Calendar.YEAR),
                    it.get(Calendar.MONTH) + 1,
                    it.get(Calendar.DAY_OF_MONTH)
                )
                if (calendarConfig.calendarType == "SHAMSI") PersianDate(dateValue.millis()) else dateValue
            } ?: return@forEach
            // Scans every day of every month for an equal date, so one flight can mark at most the
            // days equal to it.
            monthAdapter?.months?.forEach { month ->
                month.days.forEach { day ->
                    if (day.date == calendarDate) {
                        val ranges = flight.adultPrice?.let { price ->
                            if ((flight.capacity ?: 0) == 0) {
                                day.priceColor =
                                    context?.resources?.getString(R.color.gray_400)
                                return@let "-"
                            }
                            // Prices above 110% of the lowest turn gray, others green: with a
                            // lowest of 1,000,000 the cutoff is 1,100,000, so 1,050,000 is green
                            // and 1,200,000 gray. A zero lowest makes every positive price gray.
                            day.priceColor = if (lowestFlight?.adultPrice?.times(1.1)?.let { price > it } == true)
                                context?.resources?.getString(R.color.gray_400)
                            else context?.resources?.getString(R.color.success_400)
                            (price / 10000).toString()
                        }
                        // A null adultPrice leaves the day's price text empty.
                        day.priceText = ranges.orEmpty()
                    }
                }
            }
        }
        // Every day adapter is refreshed over its full range because any day may have changed.
        monthAdapter?.holders?.forEach { _, dayAdapter ->
            dayAdapter.notifyItemRangeChanged(0, dayAdapter.itemCount)
        }
    }

    private fun setupViews() {
        val isPersian = calendarConfig.calendarType == "SHAMSI"

        if (isPersian) {
            binding.tvSwitchCalendar.text = getString(R.string.gregorian_calendar)
            binding.tvTitleCalendar.text = getString(R.string.persian_calendar)
        } else {
            binding.tvSwitchCalendar.text = getString(R.string.persian_calendar)
            binding.tvTitleCalendar.text = getString(R.string.gregorian_calendar)
        }
        val viewModel: CalendarViewModel = if (isPersian) {
            // ViewModelProvider keys instances by class, so each calendar type keeps its own view
            // model for this fragment, and initialize runs again on every rebuild.
            ViewModelProvider(this)[PersianCalendarViewModel::class.java]
        } else {
            ViewModelProvider(this)[GregorianCalendarViewModel::class.java]
        }


        viewModel.initialize(context!!, calendarConfig)

        val weekDays =
            if (calendarConfig.mode == DEFAULT_MODE) context!!.resources.getStringArray(
                R.array.persian_week_days
            ).toMutableList() else context!!.resources.getStringArray(R.array.gregorian_week_days)
                .toMutableList()

        binding.rcDaysTitle.apply {
            // Seven columns give one title cell per weekday.
            layoutManager = GridLayoutManager(context, 7)
            adapter = WeekDaysAdapter(context, weekDays)
        }

        // A null or empty month list becomes a new empty list, so the adapter is still built.
        val months = viewModel.months.let { if (it.isNullOrEmpty()) arrayListOf() else it }
        // Days beyond the first three head days of a month are moved to its tail
        repeat(months.size) { monthIndex ->
            val newHeadDays = arrayListOf<CalendarDate?>()
            // With five head days, indices 3 and 4 are appended to tailDays and removed from the
            // head, leaving three.
            if (months[monthIndex].headDays.size > 3) {
                for (headIndex in 3 until months[monthIndex].headDays.size) {
                    newHeadDays.add(months[monthIndex].headDays[headIndex])
                }
                months[monthIndex].headDays.subList(3, months[monthIndex].headDays.size).clear()
                months[monthIndex].tailDays.addAll(newHeadDays)
            }
        }

        // All four listeners receive this fragment.
        monthAdapter = MonthAdapter(
            months = months, daySelectListener = DaySelectListener(this),
            dayRangeListener = DayRangeListener(this), calendarConfig = calendarConfig,
            monthChangeListener = MonthChangeListener(this),
            monthScrollListener = MonthScrollListener(this)
        )

        binding.rcRoot.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = monthAdapter
        }
        // Both directions are requested on every setup, including after each calendar switch.
        fetchCheapestPrices(false)
        fetchCheapestPrices(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The layout is inflated explicitly and bound here, so binding is ready before
        // onViewCreated.
        binding = CalendarBinding.bind(
            inflater.inflate(
                R.layout.fragment_calendar,
                container,
                false
            )
        )
        return binding.root
    }

    /**
     * An empty list returns the departure prompt. In range mode one date gives day, formatted text
     * and year, two dates give "day text - day text" without years, and any other count gives an
     * empty string; single mode formats only the first date. The given list is also stored in the
     * selectedDates field.
     */
    internal fun formatSelectedDates(selectedDates: List<CalendarDate>): String {
        if (selectedDates.isEmpty()) return getString(R.string.selec_departure_date)
        return when {
            calendarConfig.isRange -> when (selectedDates.size) {
                1 -> "${selectedDates[0].day} ${
                    CalendarUtils.format(
                        context, selectedDates[0], calendarConfig.calendarType, calendarConfig
                    )
                } ${selectedDates[0].year}"

                2 -> "${selectedDates[0].day} " + "${
                    CalendarUtils.format(
                        context, selectedDates[0], calendarConfig.calendarType, calendarConfig
                    )
                } - ${selectedDates[1].day} " + CalendarUtils.format(
                    context, selectedDates[1], calendarConfig.calendarType, calendarConfig
                )

                else -> ""
            }

            else -> "${selectedDates[0].day} ${
                CalendarUtils.format(
                    context, selectedDates[0], calendarConfig.calendarType, calendarConfig
                )
            } ${selectedDates[0].year}"
        }.also { this.selectedDates = selectedDates }
    }

    internal fun setSelectedDateText(selectedDate: String) {
        // The composed string is passed through CalendarUtils.formatHeader with the current config
        // before display.
        binding.tvSelectedDate.text = CalendarUtils.formatHeader(selectedDate, calendarConfig)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear disposes pending price subscriptions while leaving the container usable for a
        // later view.
        disposables.clear()
    }

    companion object {
        /**
         * Mode value set in onViewCreated and tested in setupViews.
         */
        private const val DEFAULT_MODE = 0
        /**
         * Key under which the selected dates and deep link are delivered to the fragment-result
         * listener.
         */
        private const val CALENDAR_RESULT_KEY = "CALENDAR_RESULT_KEY"
        private const val EXTRA_SELECTED_DATES = "EXTRA_SELECTED_DATES"
        private const val EXTRA_DEEP_LINK = "EXTRA_DEEP_LINK"
    }
}
