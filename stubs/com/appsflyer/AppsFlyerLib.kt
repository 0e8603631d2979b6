// Stand-in for the AppsFlyer SDK (not served): start() keeps the context; nothing is sent.
package com.appsflyer

import android.content.Context

object AppsFlyerLib {
    var context: Context? = null

    fun getInstance() = this

    fun start(context: Context) = run { this.context = context }
}
