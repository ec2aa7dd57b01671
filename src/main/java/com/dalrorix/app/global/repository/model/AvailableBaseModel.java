/*
 * Declares an empty marker interface; implementing it adds no methods or behavior.
 */
package com.dalrorix.app.global.repository.model;

public interface AvailableBaseModel {
}
