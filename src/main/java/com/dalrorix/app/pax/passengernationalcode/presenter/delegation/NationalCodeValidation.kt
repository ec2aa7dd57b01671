package com.dalrorix.app.pax.passengernationalcode.presenter.delegation

import android.content.res.Resources
import ir.jalvetix.R

/**
 * The Iranian national code rule: ten digits, the last the check digit of the nine before it
 * (their sum weighted 10 down to 2, modulo 11: below 2 the remainder itself, else 11 less it).
 * An empty code is asked for, a wrong one refused; each with the message the screen shows.
 */
fun String.validate(resources: Resources): ValidationResult {
    val code = trim()
    if (code.isEmpty()) {
        return ValidationResult(false, resources.getString(R.string.national_code_required))
    }
    if (!code.matches(Regex("\\d{10}"))) {
        return ValidationResult(false, resources.getString(R.string.invalid_national_code))
    }
    val rest = (0 until 9).sumOf { (code[it] - '0') * (10 - it) } % 11
    val check = code[9] - '0'
    val valid = if (rest < 2) check == rest else check == 11 - rest
    return if (valid) ValidationResult(true) else ValidationResult(false, resources.getString(R.string.invalid_national_code))
}
