/*
 * Declares a checked exception type that carries no state or message.
 */
package com.dalrorix.app.splash.configurerepositorylegacy.exception;

public class RetrofitNoResultException extends Exception {
}
