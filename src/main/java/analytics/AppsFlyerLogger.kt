/*
 * Starts the AppsFlyer SDK with the injected Android context when initialize is called.
 */
package analytics

import android.content.Context
import com.appsflyer.AppsFlyerLib
import javax.inject.Inject

class AppsFlyerLogger @Inject constructor(private val context: Context) {
    fun initialize() = AppsFlyerLib.getInstance().start(context)
}
