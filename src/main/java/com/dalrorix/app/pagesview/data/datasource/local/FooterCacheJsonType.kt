/*
 * Subclass of Gson's TypeToken that captures List<Any>, so Gson can parse a JSON array into a
 * list.
 */
package com.dalrorix.app.pagesview.data.datasource.local

import com.google.gson.reflect.TypeToken

class FooterCacheJsonType : TypeToken<List<Any>>()
