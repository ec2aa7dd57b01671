/*
 * Reified Gson helper that passes the full generic type through a TypeToken.
 */
package com.dalrorix.core.extension

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

inline fun <reified T> Gson.fromJson(json: String): T =
    fromJson(json, object : TypeToken<T>() {}.type)
