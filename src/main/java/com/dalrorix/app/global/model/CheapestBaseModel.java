/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.dalrorix.app.global.model;

public class CheapestBaseModel {
}
