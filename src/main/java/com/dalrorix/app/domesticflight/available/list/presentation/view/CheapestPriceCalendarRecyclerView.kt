/*
 * Scrolls a horizontal list so that a requested item position ends up at the view's horizontal
 * center. Requests go into a subject, and while the view is attached a subscription delivers them
 * on the main thread to scrollToCenter. That subscription has a 15-second idle timeout followed by
 * resubscription. Saved state wraps the RecyclerView's own state in a Bundle together with
 * scrollAmount, itemWidth and scrollState, and restoring it feeds scrollAmount back in as an
 * index. scrollToCenter tries three strategies in turn: measure the laid-out holder for the index,
 * estimate from position 0's width, or fall back on the first visible item or 72 dp.
 */
package com.dalrorix.app.domesticflight.available.list.presentation.view

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.BackpressureStrategy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import com.dalrorix.uikit.extensions.dpToPx

class CheapestPriceCalendarRecyclerView(context: Context, attrs: AttributeSet?) :
    RecyclerView(context, attrs, 0) {

    init {
        // Keeps state saving on, which the save and restore overrides below depend on.
        this.isSaveEnabled = true
    }

    companion object {

        /**
         * Position of the first item; the fallback branches scroll back to it.
         */
        private const val DEFAULT_INDEX = 0

        /**
         * Values of scrollState, which is only assigned, saved and restored; nothing in this class
         * branches on it.
         */
        private const val SCROLL_REQUEST_CENTER = "RequestCenter"
        private const val SCROLL_SRCROLL_TO_CENTER = "ScrolledToCenter"

    }

    private val disposables = CompositeDisposable()
    /**
     * A PublishSubject keeps no values, so an index emitted while detached, or before
     * onAttachedToWindow subscribes, is never delivered.
     */
    private val indexSubject = PublishSubject.create<Int>()
    private val indexStream = indexSubject.toFlowable(BackpressureStrategy.MISSING)

    override fun onAttachedToWindow() {
        // A new subscription is made on each attach and cleared on detach, so scrollToCenter only
        // runs on the main thread while attached.
        disposables.add(
            indexStream
                .timeout(15, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                // resubscribe after an error such as the idle timeout
                .retryWhen { errors -> errors }
                .subscribe { scrollToCenter(it) }
        )
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        disposables.clear()
        super.onDetachedFromWindow()
    }

    /**
     * Only ever reset to 0 or restored from a Bundle; the last fallback scrolls by its negation.
     */
    private var scrollAmount = 0
    /**
     * Last measured item width, refreshed by every branch of scrollToCenter and used to count how
     * many items fit.
     */
    private var itemWidth = 0
    private var scrollState: String = SCROLL_REQUEST_CENTER

    override fun onRestoreInstanceState(state: Parcelable?) {
        var s = state
        if (s is Bundle) {
            scrollAmount = s.getInt("amount", 0)
            scrollState = s.getString("scrollState") ?: SCROLL_REQUEST_CENTER
            itemWidth = s.getInt("itemWidth", 0)
            s = s.getParcelable("saveState")
        }
        // A state that is not a Bundle is passed to super unchanged.
        super.onRestoreInstanceState(s)
        // The restored scrollAmount is emitted as an item index for scrollToCenter.
        indexSubject.onNext(scrollAmount)
    }

    override fun onSaveInstanceState(): Parcelable? {
        val b = Bundle()
        b.putInt("amount", scrollAmount)
        b.putInt("itemWidth", itemWidth)
        b.putString("scrollState", scrollState)
        b.putParcelable("saveState", super.onSaveInstanceState())
        return b
    }

    private fun scrollToCenter(index: Int) {
        val calendarWidth = this.width
        val center = calendarWidth / 2
        val vh = this.findViewHolderForLayoutPosition(index)
        // Item's x relative to this view's left edge; it stays 0 when the holder is not laid out,
        // and is then unused.
        val loc = run {
            val arr = intArrayOf(0, 0)
            vh?.itemView?.getLocationOnScreen(arr)
            val own = intArrayOf(0, 0)
            this.getLocationOnScreen(own)
            arr[0] -= own[0]
            arr
        }
        val itemView = vh?.itemView
        val centeredOnHolder = if (itemView == null || vh == null) null else {
            this.itemWidth = itemView.width

            // For example, item x 700, item width 100 and center 500 give 700 + 50 - 500 = 250, a
            // scroll 250 px to the right.
            val offsetToCenter = loc[0] + itemWidth / 2 - center

            val currentFirstPosition = (layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()

            // Whole items fitting in half and in all of the width; with width 1000 and items 100
            // wide, half is 5 and full is 10.
            val half = width / 2 / itemWidth
            val full = width / itemWidth

            when {
                // An item among the first half-screen of positions cannot reach the center, so the
                // list goes back to the start instead.
                index <= half -> {
                    this.scrollState =
                        if (currentFirstPosition > full) SCROLL_REQUEST_CENTER else SCROLL_SRCROLL_TO_CENTER

                    if (parent != null) {
                        this.smoothScrollToPosition(DEFAULT_INDEX)
                    }
                    // Runs scrollToCenter again with index 0, unless the index is already 0.
                    if (index != DEFAULT_INDEX) this.indexSubject.onNext(DEFAULT_INDEX)
                }

                else -> {
                    this.scrollState = SCROLL_REQUEST_CENTER

                    this.smoothScrollBy(offsetToCenter, 0)
                }
            }

            this.scrollAmount = 0
            Unit
        }

        // The holder for index is not laid out, so its place is estimated from position 0's width.
        if (centeredOnHolder == null) {
            val vhForDefaultItem = this.findViewHolderForLayoutPosition(DEFAULT_INDEX)
            val defaultItemWidth = vhForDefaultItem?.itemView?.width
            val centeredOnDefaultItem = if (defaultItemWidth == null) null else {
                this.itemWidth = defaultItemWidth

                // For example, center 500, index 9 and item width 100 give 1000 - 50 - 500 = 450.
                val offsetToCenter = ((index + 1) * defaultItemWidth) - (defaultItemWidth / 2) - center

                // itemWidth was just set to defaultItemWidth; with width 1000, items 100 wide and
                // index 4, 500 <= 500 gives true.
                val fitsInLeftHalf = defaultItemWidth != 0 && (index + 1) * itemWidth <= width / 2

                when {
                    fitsInLeftHalf -> { // the item already lies within the left half
                        this.scrollState = SCROLL_REQUEST_CENTER
                        if (parent != null) {
                            this.smoothScrollToPosition(DEFAULT_INDEX)
                        }
                    }

                    else -> { // move the item to the center
                        this.scrollState = SCROLL_REQUEST_CENTER
                        if (parent != null) {
                            this.smoothScrollBy(offsetToCenter, 0)
                        }
                    }
                }

                this.scrollAmount = 0

                Unit
            }

            // Neither holder is laid out, so the width comes from the first visible item or 72 dp.
            if (centeredOnDefaultItem == null) {
                val firstPos = (layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                val vh = this.findViewHolderForLayoutPosition(firstPos)
                val firstItemView = vh?.itemView
                this.itemWidth = if (firstItemView == null || vh == null) dpToPx(context, 72) else {
                    firstItemView.width
                }

                val full = width / itemWidth
                val itemFits = width / 2 / itemWidth
                when {

                    index > itemFits -> {
                        // scrollAmount is only nonzero after a restore, so this scrolls back by a
                        // restored amount or not at all.
                        val newAmount = -this.scrollAmount

                        this.scrollState = SCROLL_REQUEST_CENTER

                        if (parent != null) {
                            this.smoothScrollBy(newAmount, 0)
                        }
                    }

                    else -> {
                        this.scrollState = if (firstPos > full) SCROLL_REQUEST_CENTER else SCROLL_SRCROLL_TO_CENTER

                        this.smoothScrollToPosition(DEFAULT_INDEX)
                        if (index != DEFAULT_INDEX) this.indexSubject.onNext(DEFAULT_INDEX)
                    }
                }
            }
        }
    }
}
