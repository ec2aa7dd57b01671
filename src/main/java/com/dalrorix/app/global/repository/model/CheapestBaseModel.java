/*
 * Declares an empty class with no fields or methods, usable only as a type or as a base to extend.
 */
package com.dalrorix.app.global.repository.model;

public class CheapestBaseModel {
}
