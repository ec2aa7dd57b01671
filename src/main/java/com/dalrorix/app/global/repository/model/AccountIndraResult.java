package com.dalrorix.app.global.repository.model;

import androidx.annotation.Keep;

/**
 * The result of the account calls (change and forgotten password); the screens read only the
 * envelope's success and error around it.
 */
@Keep
public class AccountIndraResult {
}
