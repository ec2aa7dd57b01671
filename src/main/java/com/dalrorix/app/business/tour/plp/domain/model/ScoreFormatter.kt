package com.dalrorix.app.business.tour.plp.domain.model

import java.util.Locale

/** A hotel's score as the tour list shows it: one decimal ("4.5"), empty when there is none. */
object ScoreFormatter {
    fun format(score: Float?): String =
        if (score == null || score <= 0f) "" else String.format(Locale.ENGLISH, "%.1f", score)
}
