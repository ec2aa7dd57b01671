package com.dalrorix.app.hotel.presentation.detail.place

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import ir.jalvetix.R

class HotelDetailMapPlaceLayoutManager(
    context: Context,
    val edgeSpacing: Int,
    val itemSpacing: Int,
    val itemPadding: Int,
) : LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {


    val distanceStartPadding =
        context.resources.getDimensionPixelSize(R.dimen.spacing_m)

    // Shrinks every item by its spacing and padding; items at the edges use the edge spacing.
    override fun getDecoratedMeasuredWidth(child: View): Int {
        val position = getPosition(child)

        val isFirstOrLast = position == DEFAULT_VALUE || position == itemCount - 1

        val decoratedMeasurement = super.getDecoratedMeasuredWidth(child)

        // Example with a measurement of 300, edgeSpacing 16, itemSpacing 8 and itemPadding 8. A
        // middle item gives 300-4-4-16 = 276, and an edge item gives 300-4-16-8 = 272.
        return (decoratedMeasurement
                - itemSpacing / 2
                - (if (isFirstOrLast) edgeSpacing else itemSpacing / 2)
                - itemPadding * (if (isFirstOrLast) 1 else 2))
            .also { measurement ->

                // Moves the distance label by half of the width taken away from the item.
                val distanceView = child.findViewById<View>(R.id.distance)!!

                // The padding is recomputed from the measurement on every call, so it never builds
                // up. Every item must contain a view with the distance id, or this call fails on
                // null.
                distanceView.setPadding(
                    (decoratedMeasurement - measurement) / 2 + distanceStartPadding,
                    distanceView.paddingTop,
                    distanceView.paddingRight,
                    distanceView.paddingBottom
                )
            }

    }

    companion object {
        private const val DEFAULT_VALUE = 0
    }
}
