package com.dalrorix.app.pagesview.data.datasource.local

import com.dalrorix.app.helper.GlobalApplication

/** Reads the text of a raw resource that ships with the app (UTF-8). */
object FileUtils {

    fun readRawTextFile(resId: Int): String =
        GlobalApplication.appContext.resources.openRawResource(resId).bufferedReader(Charsets.UTF_8).use { it.readText() }
}
