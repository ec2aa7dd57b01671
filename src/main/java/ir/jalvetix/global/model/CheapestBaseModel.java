/*
 * Declares an empty model type with no fields or methods of its own.
 */
package ir.jalvetix.global.model;

public class CheapestBaseModel {
}
