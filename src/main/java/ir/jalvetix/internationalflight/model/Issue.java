/*
 * Declares an empty class with no fields, methods or supertype beyond Object.
 */
package ir.jalvetix.internationalflight.model;

public class Issue {
}
