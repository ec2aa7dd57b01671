/*
 * Checked exception type that adds no fields, constructors or message of its own.
 */
package com.dalrorix.app.exception;

public class RetrofitNoResultException extends Exception {
}
