/*
 * Empty class with no fields or methods; only its type is usable.
 */
package com.dalrorix.app.domesticflight.model;

public class CheapestRequestBodyBaseModel {
}
