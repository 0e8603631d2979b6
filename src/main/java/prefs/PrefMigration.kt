/*
 * If the stored version code is missing or differs from AppInfo's, deletes all translation update
 * times, so later loads ask from 0, and then records the current code.
 */
package prefs

import android.content.SharedPreferences
import appinfo.AppInfo
import javax.inject.Inject
import translations.TranslationsFeature

class PrefMigration @Inject constructor(private val prefs: SharedPreferences, private val appInfo: AppInfo) {
    fun migrate() {
        if (prefs.getInt("version_code", -1) == appInfo.versionCode) return
        val editor = prefs.edit()
        prefs.all.keys.filter { it.startsWith(TranslationsFeature.LAST_UPDATE) }.forEach { editor.remove(it) }
        editor.putInt("version_code", appInfo.versionCode).apply()
    }
}
