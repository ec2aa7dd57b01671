package dalrorix.calendar.manager

import android.content.Context
import com.dalrorix.app.helper.GlobalApplication

/** The application context the calendar's lists are built with. */
object ContextHolder {
    @JvmStatic
    fun getAppContext(): Context = GlobalApplication.appContext
}
