package com.dalrorix.app.global.enums

/** The HTTP status codes whose answers the sign-in screens tell apart. */
enum class HttpStatusCode(val code: Int) {
    STATUS_CODE_200(200),
    STATUS_CODE_400(400),
    STATUS_CODE_404(404),
    STATUS_CODE_409(409)
}
