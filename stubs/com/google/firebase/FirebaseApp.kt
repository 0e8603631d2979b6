// Stand-in for FirebaseApp (served only as an Android AAR): keeps the context it is given.
package com.google.firebase

import android.content.Context

object FirebaseApp {
    var context: Context? = null

    fun initializeApp(context: Context) = run { this.context = context }
}
