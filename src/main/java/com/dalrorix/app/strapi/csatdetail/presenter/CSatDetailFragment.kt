/*
 * Shows a full-screen dialog, built with Compose, that asks for a satisfaction rating and its
 * reasons. onCreateView reads the order id, business and starting rating from the fragment
 * arguments, then asks the view model once to load reasons for that business and rating.
 * ShowContent collects the view model's uiState and picks what to draw: a loading skeleton, a
 * retry button, the rating form, or a finish button. Star changes reload reasons for the new
 * rating, while reason taps and the send button report back to the view model. The finish button
 * closes the dialog.
 */
package com.dalrorix.app.strapi.csatdetail.presenter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.fragment.app.DialogFragment

import ir.jalvetix.R

import com.dalrorix.app.strapi.csatdetail.presenter.ratedesign.LocalRateTypography

import com.dalrorix.app.strapi.csatdetail.domain.model.CSatReason

import org.koin.androidx.viewmodel.ext.android.viewModel

import com.dalrorix.app.strapi.csatdetail.presenter.ratedesign.LocalRateColors
import com.dalrorix.app.strapi.csatdetail.presenter.ratedesign.LocalRateDimens
import com.dalrorix.app.strapi.csatdetail.presenter.ratedesign.RateDesignSystem
import com.dalrorix.app.strapi.csatdetail.presenter.ratedesign.RateScaffold

import com.dalrorix.app.strapi.csatdetail.presenter.ratingbar.RatingBar

import com.dalrorix.app.strapi.csatdetail.presenter.skeleton.SkeletonBox

import com.dalrorix.app.strapi.csatdetail.presenter.theme.AppSurface
import com.dalrorix.app.strapi.csatdetail.presenter.theme.appColors
import com.dalrorix.app.strapi.csatdetail.presenter.theme.appDimens
import com.dalrorix.app.strapi.csatdetail.presenter.theme.appTypography

class CSatDetailFragment : DialogFragment() {

    /**
     * Koin resolves this lazily, so the view model is first fetched when the composition reads it
     * inside setContent.
     */
    private val viewModel: CSatDetailViewModel by viewModel()
    lateinit var viewModelFactory: CSatDetailViewModelFactory

    @Composable
    private fun ShowContainer(dismiss: (Int) -> Unit) {
        // A 0 percent corner shape gives square corners, so the surface sits flush with the
        // full-screen window.
        AppSurface(shape = RoundedCornerShape(0)) {
            Button(
                onClick = { dismiss(0) },
                modifier = Modifier.fillMaxWidth().padding(16.dp)
            ) {
                Text(text = stringResource(R.string.finish))
            }
        }
    }

    @Composable
    private fun ShowContent(
        viewModel: CSatDetailViewModel,
        selectedIndex: Int,
        business: String,
        orderId: String,
        dismiss: (Int) -> Unit
    ) {
        RateScaffold {
            // collectAsState recomposes this block on each new uiState value; any state not
            // matched below draws nothing.
            when (val state = viewModel.uiState.collectAsState().value) {
                is CSatDetailViewModel.ViewState.Loading -> ShowLoadingSkeleton()
                is CSatDetailViewModel.ViewState.Error -> ShowActionButton(isFinished = false, isLoading = false) {
                    viewModel.loadData(business, selectedIndex)
                }
                is CSatDetailViewModel.ViewState.ShowRatingContents -> ShowRatingContent(
                    rates = state.rateResponse,
                    selectedIndex = selectedIndex,
                    orderId = orderId,
                    onRatingChanged = { viewModel.loadData(business, it) },
                    selectedReasons = { viewModel.selectReason(it) },
                    rateBus = { viewModel.rateBus(it) }
                )
                is CSatDetailViewModel.ViewState.Finish -> ShowContainer(dismiss)
                else -> Unit
            }
        }
    }

    @Composable
    fun ShowRatingItem(item: CSatReason?, selectedIndex: Int, onItemClicked: (Int) -> Unit) {
        Box(
            modifier = Modifier
                .wrapContentHeight()
                .defaultMinSize(minHeight = 58.dp)
                .clickable { onItemClicked(selectedIndex) }
                .border(
                    width = if (item != null && item.isSelected) {
                        2.dp
                    } else {
                        1.dp
                    },
                    color = if (item != null && item.isSelected) {
                        LocalRateColors.current.primary
                    } else {
                        LocalRateColors.current.border
                    },
                    shape = RoundedCornerShape(8)
                )
                .padding(horizontal = 12.dp, vertical = 9.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = item?.title.orEmpty(),
                modifier = Modifier.fillMaxWidth().wrapContentHeight(),
                color = LocalRateColors.current.textPrimary,
                textAlign = TextAlign.Center,
                style = LocalRateTypography.current.body
            )
        }
    }

    @Composable
    private fun ShowRatingContent(
        rates: List<CSatReason>,
        selectedIndex: Int,
        orderId: String = "",
        onRatingChanged: (Int) -> Unit,
        selectedReasons: (Int) -> Unit,
        rateBus: (String) -> Unit
    ) {
        Column(
            modifier = Modifier
                .padding(appDimens.medium)
                .fillMaxWidth()
                .wrapContentWidth(Alignment.CenterHorizontally)
        ) {
            // The remembered value takes selectedIndex only when it first enters the composition.
            // If ShowContent switches to another state and back, this block leaves the composition
            // and starts again from selectedIndex.
            val rating = remember { mutableStateOf(selectedIndex) }
            Row {
                // IntrinsicSize.Max makes the column as wide as its widest text, so the two lines
                // share one width.
                Column(modifier = Modifier.width(IntrinsicSize.Max)) {
                    Text(
                        text = stringResource(R.string.your_overall_satisfaction),
                        color = appColors.textPrimary,
                        style = appTypography.title
                    )
                    Spacer(modifier = Modifier.height(appDimens.small))
                    val context = LocalContext.current
                    // Only 1 to 4 have their own labels. Any other value, including 5 and 0, shows
                    // the totally-happy text; for example, rating 3 gives somewhat_unhappy.
                    val textId = when (rating.value) {
                        1 -> R.string.totally_unhappy
                        2 -> R.string.unhappy
                        3 -> R.string.somewhat_unhappy
                        4 -> R.string.happy
                        else -> R.string.totally_happy
                    }
                    Text(
                        text = context.getString(textId),
                        color = appColors.textSecondary,
                        style = appTypography.body.copy(fontWeight = FontWeight.Bold)
                    )
                }
            }
            Spacer(modifier = Modifier.height(appDimens.medium))

            RatingBar(
                rating = rating,
                enabled = true,
                isIndicator = false,
                activeColor = Color(0xFFFFDC00.toInt()),
                inactiveColor = Color.LightGray,
                onRatingChanged = { rating.value = it; onRatingChanged(it) }
            )
            Spacer(modifier = Modifier.height(appDimens.large))

            // The prompt appears only when there are reasons to pick. Ratings below 4 ask for
            // dissatisfaction reasons, and 4 or more ask for satisfaction reasons; for example, 3
            // stars asks about dissatisfaction.
            if (rates.isNotEmpty()) {
                Text(
                    text = if (rating.value < 4) {
                        stringResource(R.string.please_select_reason_of_your_dissatisfaction)
                    } else {
                        stringResource(R.string.please_select_reason_of_your_satisfaction)
                    },
                    color = appColors.textPrimary,
                    style = appTypography.subtitle
                )
            }

            // Two fixed columns lay the reasons out in pairs.
            LazyVerticalGrid(
                columns = GridCells.Fixed(2),
                contentPadding = PaddingValues(top = 16.dp, bottom = 16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // The grid index is what selectReason receives, so it refers to a position in
                // rates.
                itemsIndexed(rates) { index, rate ->
                    ShowRatingItem(item = rate, selectedIndex = index, onItemClicked = selectedReasons)
                }
                // maxLineSpan stretches the send button across both columns. It is drawn even when
                // rates is empty.
                item(span = { GridItemSpan(maxLineSpan) }) {
                    Button(
                        onClick = { rateBus(orderId) },
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        Text(text = stringResource(R.string.send_score))
                    }
                }
            }
        }
    }

    @Composable
    private fun ShowActionButton(isFinished: Boolean, isLoading: Boolean, action: () -> Unit) {
        AppSurface(shape = RoundedCornerShape(0)) {
            Button(
                onClick = action,
                modifier = Modifier.fillMaxWidth().padding(16.dp),
                enabled = !isLoading
            ) {
                if (isLoading) {
                    CircularProgressIndicator(modifier = Modifier.size(20.dp), strokeWidth = 2.dp)
                } else {
                    Text(text = stringResource(id = if (isFinished) R.string.finish else R.string.retry))
                }
            }
        }
    }

    @Composable
    private fun ShowLoadingSkeleton() {
        // The placeholder follows the rating form's layout: a title block, a label line, five star
        // circles, and six reason boxes in two columns.
        Column(modifier = Modifier.padding(LocalRateDimens.current.medium)) {
            Spacer(modifier = Modifier.height(LocalRateDimens.current.medium))
            SkeletonBox(height = 100.dp)
            Spacer(modifier = Modifier.height(LocalRateDimens.current.small))
            SkeletonBox(height = 40.dp)
            Spacer(modifier = Modifier.height(LocalRateDimens.current.medium))
            Row {
                repeat(5) {
                    // A corner radius equal to the 50dp size turns each box into a circle,
                    // standing in for one star.
                    SkeletonBox(height = 50.dp, width = 50.dp, cornerRadius = 50.dp)
                    Spacer(modifier = Modifier.width(8.dp))
                }
            }
            Spacer(modifier = Modifier.height(LocalRateDimens.current.medium))
            LazyVerticalGrid(
                columns = GridCells.Fixed(2),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                items(6) {
                    SkeletonBox(height = 58.dp)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is created, which is why it sits in onCreate.
        // STYLE_NO_TITLE drops the dialog's title area.
        super.setStyle(STYLE_NO_TITLE, R.style.DialogWithoutMarginTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Missing arguments fall back to empty strings. Bundle.getInt returns 0 for an absent key,
        // so 5 is used only when there are no arguments at all. With arguments but no rating, the
        // rating is 0, which shows the totally-happy label while asking for dissatisfaction
        // reasons.
        val orderId = arguments?.getString("orderId").orEmpty()
        val business = arguments?.getString("business").orEmpty()
        val selectedIndex = arguments?.getInt("selectedRating") ?: 5

        return ComposeView(requireContext()).apply {
            setContent {
                RateDesignSystem {
                    // Requests the reasons for the product and the chosen rating, once, as the
                    // composition applies (not on the frame clock's dispatcher)
                    DisposableEffect(business, selectedIndex) {
                        viewModel.loadData(business, selectedIndex)
                        // Nothing needs releasing, but DisposableEffect requires an onDispose
                        // result as its last expression.
                        onDispose { }
                    }
                    ShowContent(
                        viewModel = viewModel,
                        selectedIndex = selectedIndex,
                        business = business,
                        orderId = orderId,
                        dismiss = { dismiss() }
                    )
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // super.onStart shows the dialog, so its window exists at this point. MATCH_PARENT on both
        // axes then stretches it to fill the screen.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }
}
