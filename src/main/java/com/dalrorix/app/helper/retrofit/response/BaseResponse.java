package com.dalrorix.app.helper.retrofit.response;

import androidx.annotation.Keep;

/** The API's common envelope under the name the product models extend (the same as IndraApiRoot). */
@Keep
public class BaseResponse extends IndraApiRoot {
}
