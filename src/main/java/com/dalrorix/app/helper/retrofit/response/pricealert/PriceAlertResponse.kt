/*
 * Adds no members of its own; all fields come from IndraApiRoot.
 */
package com.dalrorix.app.helper.retrofit.response.pricealert

import androidx.annotation.Keep
import com.dalrorix.app.helper.retrofit.response.IndraApiRoot

@Keep
class PriceAlertResponse : IndraApiRoot()
