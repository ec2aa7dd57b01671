/*
 * Pairs a handful of HTTP status codes with their numeric values.
 */
package com.dalrorix.app.global.repository.enums

enum class HttpStatusCode(val code: Int) {
    STATUS_CODE_200(200),
    STATUS_CODE_400(400),
    STATUS_CODE_404(404),
    STATUS_CODE_409(409),
    STATUS_CODE_429(429)
}
