/*
 * Access and refresh tokens kept in SharedPreferences: each get reads the store, each set writes
 * asynchronously through apply, and setting null removes the key.
 */
package tokens

import android.content.SharedPreferences
import javax.inject.Inject

class TokenRepository @Inject constructor(private val prefs: SharedPreferences) {
    var accessToken: String?
        get() = prefs.getString("access_token", null)
        set(value) = prefs.edit().putString("access_token", value).apply()
    var refreshToken: String?
        get() = prefs.getString("refresh_token", null)
        set(value) = prefs.edit().putString("refresh_token", value).apply()
}
