// Stand-in for FirebaseApp (served only as an Android AAR): starts nothing.
package com.google.firebase

import android.content.Context

object FirebaseApp {
    fun initializeApp(context: Context) = Unit
}
