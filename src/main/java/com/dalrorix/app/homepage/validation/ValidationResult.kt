package com.dalrorix.app.homepage.validation

/** A search field's check: valid, or the message to show under the field ("" when valid). */
data class ValidationResult(val isValid: Boolean, val message: String = "")
