package com.dalrorix.app.utils

/** Digits and amounts as the screens show them: Persian digits, thousands separators. */
object NumberUtils {

    private const val PERSIAN = "۰۱۲۳۴۵۶۷۸۹"
    private const val ARABIC = "٠١٢٣٤٥٦٧٨٩"

    /** Western digits written as Persian ones; other characters stay. */
    @JvmStatic
    fun toPersianDigits(text: String?): String =
        text.orEmpty().map { if (it in '0'..'9') PERSIAN[it - '0'] else it }.joinToString("")

    @JvmStatic
    fun toPersianNumber(text: String?) = toPersianDigits(text)

    @JvmStatic
    fun toDisplayDigits(text: String?) = toPersianDigits(text)

    @JvmStatic
    fun formatDigits(text: String?) = toPersianDigits(text)

    @JvmStatic
    fun localizeDigits(text: String?) = toPersianDigits(text)

    @JvmStatic
    fun toLocalDigits(text: String?) = toPersianDigits(text)

    /** Persian and Arabic digits written as western ones, for parsing and for the server. */
    @JvmStatic
    fun toEnglishNumber(text: String?): String = text.orEmpty().map {
        when (it) {
            in PERSIAN -> '0' + PERSIAN.indexOf(it)
            in ARABIC -> '0' + ARABIC.indexOf(it)
            else -> it
        }
    }.joinToString("")

    @JvmStatic
    fun toLatinDigits(text: String?) = toEnglishNumber(text)

    @JvmStatic
    fun normalizeDigits(text: String?) = toEnglishNumber(text)

    /** An amount with thousands separators, in western digits ("1250000" -> "1,250,000"). */
    @JvmStatic
    fun formatPrice(amount: String?): String = ViewUtils.formatWithSeparator(amount)

    @JvmStatic
    fun formatNumber(amount: String?) = formatPrice(amount)

    @JvmStatic
    fun localize(text: String?) = toPersianDigits(text)

    @JvmStatic
    fun localizeNumber(text: String?) = toPersianDigits(text)

    /** An amount with thousands separators. */
    @JvmStatic
    fun format(amount: String?) = formatPrice(amount)
}
