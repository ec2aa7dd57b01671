/*
 * Empty base type with no fields or methods, so it adds nothing to a subclass's serialized form.
 */
package com.dalrorix.app.domesticflight.repository.model;

public class CheapestRequestBodyBaseModel {
}
