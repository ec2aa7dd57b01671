/*
 * An empty class with no fields or methods of its own.
 */
package ir.jalvetix.nationalflight.model;

public class CheapestRequestBodyBaseModel {
}
