/*
 * Declares no fields, so Gson reads any JSON object into an empty instance.
 */
package ir.jalvetix.internationalflight.model;

public class SetFilterResponse {
}
