/*
 * Shows a list of passengers, each with meal options for the departing and returning trains.
 * onCreateView inflates the layout and builds the view binding by hand, throwing with the resource
 * name of the first required child that is not found. onViewCreated loads the navigation arguments
 * into the view model, reads any earlier result stored on the previous back stack entry, builds
 * one PassengerFoodItem per passenger with option labels and preselected titles, and replaces the
 * view model's list. It then wires the recycler view, the two observers and the action button, and
 * the binding exists only between onCreateView and onDestroyView.
 */
package com.dalrorix.app.food.presenter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalrorix.app.databinding.FragmentFoodBinding
import com.dalrorix.app.food.presenter.model.navigation.FoodFragmentResultNavigationModel
import com.dalrorix.uikit.component.button.AppButton
import com.dalrorix.uikit.component.stateview.StateViewComponent
import ir.jalvetix.R
import org.koin.androidx.viewmodel.ext.android.viewModel

class FoodFragment : Fragment(R.layout.fragment_food) {

    /**
     * Non-null only while the view exists, so every later use goes through a safe call.
     */
    private var binding: FragmentFoodBinding? = null
    private val argsDelegate by navArgs<FoodFragmentArgs>()
    private val viewModel: FoodViewModel by viewModel()
    /**
     * Built on first access from the view model's adapterConfig, then reused for the life of this
     * fragment instance.
     */
    private val adapter by lazy { FoodAdapter(viewModel.adapterConfig) }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        screenTracking(requireContext())
        val view = inflater.inflate(R.layout.fragment_food, container, false)
        // Looks up every required child view; the first missing one is reported by its resource name.
        var missingId = R.id.actionButton
        val actionButton = ViewFinder.findChildViewById(view, R.id.actionButton) as AppButton?
        if (actionButton != null) {
            missingId = R.id.bottomShadowView
            val bottomShadowView = ViewFinder.findChildViewById(view, R.id.bottomShadowView)
            if (bottomShadowView != null) {
                missingId = R.id.footerBackgroundView
                val footerBackgroundView = ViewFinder.findChildViewById(view, R.id.footerBackgroundView)
                if (footerBackgroundView != null) {
                    // missingId always holds the ID being looked up, so if the recycler view is
                    // absent, R.id.recyclerView is the one named in the exception.
                    missingId = R.id.recyclerView
                    val recyclerView = ViewFinder.findChildViewById(view, R.id.recyclerView) as RecyclerView?
                    if (recyclerView != null) {
                        missingId = R.id.stateView
                        val stateView = ViewFinder.findChildViewById(view, R.id.stateView) as StateViewComponent?
                        if (stateView != null) {
                            return FragmentFoodBinding(
                                view as ConstraintLayout,
                                actionButton,
                                bottomShadowView,
                                footerBackgroundView,
                                recyclerView,
                                stateView,
                                1
                            ).also { binding = it }.root
                        }
                    }
                }
            }
        }
        // Reached only after some lookup returned null; getResourceName yields the package, type
        // and entry name of that ID.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Null when there is no previous entry or nothing is stored under this key, and null
        // passengerFoods is then handed to selectedFoodTitle.
        val foodResultNavigationModel = findNavController().previousBackStackEntry
            ?.savedStateHandle
            ?.get<FoodFragmentResultNavigationModel>("ARGUMENT_KEY_FOOD_RESULT")

        viewModel.apply {
            // The view model's lists are overwritten only when the arguments carry a navigation
            // model; otherwise its current values are used.
            argsDelegate.navigationModel?.let {
                passengers = it.passengers
                departingTrainFoods = it.departingTrainFoods
                returningTrainFoods = it.returningTrainFoods
            }
            // Each option label is the service type name (empty if null), a space and the
            // formatted price, and every option starts unselected; a null food list stays null
            // rather than becoming empty.
            val models: List<PassengerFoodItem> = passengers.map { passenger ->
                PassengerFoodItem(
                    passenger,
                    departingTrainFoods?.map { food ->
                        FoodOption(
                            food.serviceTypeName.orEmpty() + " " + convertToPrice(food.showMoney),
                            false,
                            food.optionalServiceId
                        )
                    },
                    returningTrainFoods?.map { food ->
                        FoodOption(
                            food.serviceTypeName.orEmpty() + " " + convertToPrice(food.showMoney),
                            false,
                            food.optionalServiceId
                        )
                    },
                    FoodViewModel.selectedFoodTitle(
                        foodResultNavigationModel?.passengerFoods,
                        passenger,
                        departingTrainFoods,
                        DepartingFoodSelector
                    ),
                    FoodViewModel.selectedFoodTitle(
                        foodResultNavigationModel?.passengerFoods,
                        passenger,
                        returningTrainFoods,
                        ReturningFoodSelector
                    )
                )
            }

            // Replaced in place, clearing first so old items do not remain; if the value is null
            // nothing changes, but notify still runs.
            passengerFoodItems.value?.run {
                clear()
                addAll(models)
            }
            passengerFoodItems.notify()
        }

        binding?.recyclerView?.apply {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(FoodItemDecoration())
            adapter = this@FoodFragment.adapter
        }

        // Both observers are bound to the view's lifecycle, so they stop when the view is
        // destroyed rather than when the fragment is.
        viewModel.passengerFoodItems.observe(viewLifecycleOwner, PassengerFoodObserver(this))
        viewModel.stateLiveData.observe(viewLifecycleOwner, FoodStateObserver(1, this))
        binding?.actionButton?.setOnClickListener(FoodClickListener(5, this))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
