/*
 * Declares an empty interface with no methods, so a class can implement it without adding any
 * code.
 */
package com.dalrorix.app.global.model;

public interface AvailableBaseModel {
}
