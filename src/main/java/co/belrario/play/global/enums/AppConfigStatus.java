/*
 * Pairs each app configuration status with an HTTP status code, and OK reuses
 * HttpURLConnection.HTTP_OK.
 */
package co.belrario.play.global.enums;

import java.net.HttpURLConnection;

public enum AppConfigStatus {
    FORCE_UPDATE(426),
    USER_BLOCKED(423),
    OK(HttpURLConnection.HTTP_OK);

    private int value;

    AppConfigStatus(int value) {
        this.value = value;
    }
}
